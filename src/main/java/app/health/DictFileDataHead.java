/*
 * Describes the header of a data file: the time span it covers, a summary object, the length of
 * the detail data and a reserved string. Fields are public, and the setters store their arguments
 * as given with no check that endTime follows startTime.
 */
package app.health;

/**
 * <p>Class describes file headers.</p>
 */
public class DictFileDataHead {
    /**
     * mStartTime:Start time of the data.
     */
    public long startTime;
    /**
     * mEndTime:End time of data.
     */
    public long endTime;
    /**
     * mSummaryDataInfo:Summary data information.
     */
    public SummaryDataInfo summaryDataInfo;
    /**
     * mDetailDataLen:Length of the measured data.
     */
    public int detailDataLen;
    /**
     * mReserve:Reserved field.
     */
    public String reserve;

    /**
     * Both times start at 0, the same as the long default, so a header that was never filled
     * reports a 0-to-0 span. summaryDataInfo and reserve stay null and detailDataLen stays 0.
     */
    public DictFileDataHead(){
        startTime = 0;
        endTime = 0;
    }

    public int getDetailDataLen() {
        return detailDataLen;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public SummaryDataInfo getSummaryDataInfo() {
        return summaryDataInfo;
    }

    public void setDetailDataLen(int detailDataLen) {
        this.detailDataLen = detailDataLen;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSummaryDataInfo(SummaryDataInfo summaryDataInfo) {
        this.summaryDataInfo = summaryDataInfo;
    }

    @Override
    public String toString() {
        // The labels keep the m prefix, unlike the field names. summaryDataInfo is printed through
        // string concatenation inside quotes, so an unset one shows as 'null'.
        return "DictFileDataHead{" + "mStartTime=" + startTime + ", mEndTime=" + endTime + ", mSummaryDataInfo='" + summaryDataInfo + '\'' + ", mDetailDataLen=" + detailDataLen + ", mReserve='" + reserve + '\'' + '}';
    }
}

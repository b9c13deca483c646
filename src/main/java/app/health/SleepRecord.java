/*
 * Holds one sleep record: time points for the session, score, efficiency, latency, deep sleep part
 * count, snore frequency, a per-minute state string, an error code and a count of wake-ups. A
 * second group of fields describes a segment with its own start and end, a merged count, a
 * status-five flag, a duplicate mark and a fixed set of summary items. Fields are public and set
 * one by one; nothing links the two groups or checks that times are ordered.
 */
package app.health;

public class SleepRecord {
    /**
     * startTime, endTime, goBedTime, sleepScore, sleepScoreOrigin and errCode start at -1, while
     * fallAsleepTime and wakeUpTime start at 0.
     */
    public long startTime = -1;
    public long endTime = -1;
    public long goBedTime = -1;
    public long fallAsleepTime;
    public long wakeUpTime;
    public int sleepScore = -1;
    public int sleepScoreOrigin = -1;
    public int deepSleepPartCnt;
    public int sleepEfficiency;
    public int sleepLatency;
    public float validData;
    /**
     * stateInMinute is also read and written through getStatus and setStatus, so both pairs change
     * the same string.
     */
    public String stateInMinute;

    /**
     * getErrCode and getErrorCode both return this field.
     */
    public int errCode = -1;

    /**
     * wakeUpTimes counts up from 0 through incrementWakeUpTimes; setWakeUpTimes overwrites the
     * count, so setting 0 restarts it.
     */
    public int wakeUpTimes = 0;

    public int snoreFreq;

    public boolean sporadicNaps = false;

    /**
     * Adds one per call; for example three calls on a fresh record make wakeUpTimes 3.
     */
    public void incrementWakeUpTimes() {
        this.wakeUpTimes++;
    }

    public long getEndTime() {
        return endTime;
    }


    public int getErrCode() {
        return errCode;
    }


    public long getFallAsleepTime() {
        return fallAsleepTime;
    }

    public long getStartTime() {
        return startTime;
    }


    public String getStateInMinute() {
        return stateInMinute;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public int getWakeUpTimes() {
        return wakeUpTimes;
    }


    public boolean isSporadicNaps() {
        return sporadicNaps;
    }


    public void setDeepSleepPartCnt(int paramDeepSleepPartCnt) {
        deepSleepPartCnt = paramDeepSleepPartCnt;
    }

    public void setEndTime(long paramEndTime) {
        endTime = paramEndTime;
    }


    public void setErrCode(int paramErrCode) {
        errCode = paramErrCode;
    }

    public void setFallAsleepTime(long paramFallAsleepTime) {
        fallAsleepTime = paramFallAsleepTime;
    }

    public void setSleepEfficiency(int paramSleepEfficiency) {
        sleepEfficiency = paramSleepEfficiency;
    }

    public void setSleepLatency(int paramSleepLatency) {
        sleepLatency = paramSleepLatency;
    }

    public void setSleepScore(int paramSleepScore) {
        sleepScore = paramSleepScore;
    }

    public void setSnoreFreq(int snoreFreq) {
        this.snoreFreq = snoreFreq;
    }

    public void setSporadicNaps(boolean sporadicNaps) {
        this.sporadicNaps = sporadicNaps;
    }

    public void setStartTime(long paramStartTime) {
        startTime = paramStartTime;
    }

    public void setStateInMinute(String stateInMinute) {
        this.stateInMinute = stateInMinute;
    }

    public void setValidData(float paramValidData) {
        validData = paramValidData;
    }

    public void setWakeUpTime(long paramWakeUpTime) {
        wakeUpTime = paramWakeUpTime;
    }

    public void setWakeUpTimes(int wakeUpTimes) {
        this.wakeUpTimes = wakeUpTimes;
    }

    // 分段睡眠（字典700013）：每段的起止时间、去重合并的次数、含状态5，及摘要项
    public long segmentStartTime;
    public long segmentEndTime;
    /**
     * mergedCount starts at 0 and changes only through setMergedCount.
     */
    public int mergedCount;
    public boolean hasStatusFive;
    /**
     * duplicate starts false; markDuplicate sets it and nothing here clears it.
     */
    public boolean duplicate;
    /**
     * Each summary item is stored as given by its setter; all are ints except
     * summaryItem700013786, a float.
     */
    public int summaryItem700013232;
    public int summaryItem700013245;
    public int summaryItem700013254;
    public int summaryItem700013679;
    public int summaryItem700013713;
    public int summaryItem700013721;
    public float summaryItem700013786;

    public long getSegmentStartTime() {
        return segmentStartTime;
    }

    public void setSegmentStartTime(long segmentStartTime) {
        this.segmentStartTime = segmentStartTime;
    }

    public long getSegmentEndTime() {
        return segmentEndTime;
    }

    public void setSegmentEndTime(long segmentEndTime) {
        this.segmentEndTime = segmentEndTime;
    }

    public int getMergedCount() {
        return mergedCount;
    }

    public void setMergedCount(int mergedCount) {
        this.mergedCount = mergedCount;
    }

    public void markDuplicate() {
        duplicate = true;
    }

    /** 含状态5的分段为零星小睡（结果中错误码100） */
    public boolean isErrorRecord() {
        return hasStatusFive;
    }

    public int getErrorCode() {
        return errCode;
    }

    public String getStatus() {
        return stateInMinute;
    }

    public void setStatus(String status) {
        stateInMinute = status;
    }

    /**
     * This flag is what isErrorRecord returns; it is separate from errCode, which only setErrCode
     * changes.
     */
    public void setHasStatusFive(boolean hasStatusFive) {
        this.hasStatusFive = hasStatusFive;
    }

    public void setSummaryItem700013232(int value) {
        summaryItem700013232 = value;
    }

    public void setSummaryItem700013245(int value) {
        summaryItem700013245 = value;
    }

    public void setSummaryItem700013254(int value) {
        summaryItem700013254 = value;
    }

    public void setSummaryItem700013679(int value) {
        summaryItem700013679 = value;
    }

    public void setSummaryItem700013713(int value) {
        summaryItem700013713 = value;
    }

    public void setSummaryItem700013721(int value) {
        summaryItem700013721 = value;
    }

    public void setSummaryItem700013786(float value) {
        summaryItem700013786 = value;
    }

    /**
     * toString leaves out endTime and every segment field, so those do not show in logs.
     */
    @Override
    public String toString() {
        return "DictSleepData{" +
                "startTime=" + startTime +
                ", goBedTime=" + goBedTime +
                ", fallAsleepTime=" + fallAsleepTime +
                ", wakeUpTIme=" + wakeUpTime +
                ", sleepScore=" + sleepScore +
                ", sleepScoreOrign=" + sleepScoreOrigin +
                ", deepSleepPartCnt=" + deepSleepPartCnt +
                ", sleepEfficiency=" + sleepEfficiency +
                ", sleepLatency=" + sleepLatency +
                ", snoreFreq=" + snoreFreq +
                ", validData=" + validData +
                ", stateInMinute='" + stateInMinute + '\'' +
                ", errCode=" + errCode +
                ", wakeUpTimes=" + wakeUpTimes +
                ", isSporadicNaps=" + sporadicNaps +
                '}';
    }
}

/*
 * Holds the three values BinaryReader.parseSummaryInfo reads from a summary string: hasData,
 * dataType and dataLength.
 */
package app.health;

public class SummaryDataInfo {
    /**
     * hasData starts at -1 and the others at 0; these stay in any field the parse did not reach.
     */
    public int hasData = -1;
    public int dataType = 0;
    public int dataLength = 0;

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHasData(int hasData) {
        this.hasData = hasData;
    }

    @Override
    public String toString() {
        return "CommonDictFileSummaryInfo{" +
                "mIsHasData=" + hasData +
                ", mDataType=" + dataType +
                ", mDataLength=" + dataLength +
                '}';
    }
}

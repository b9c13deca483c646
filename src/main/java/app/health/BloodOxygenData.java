/*
 * Holds one blood-oxygen summary: a start and end time, remindSpo2, the highest and lowest SpO2
 * values, and spo2RecordNum. Fields are public and set one by one through plain setters; nothing
 * checks that minSpo2 stays at or below maxSpo2 or that endTime follows startTime.
 */
package app.health;

public class BloodOxygenData {

    public long startTime;

    public long endTime;

    public int remindSpo2;

    public int maxSpo2;

    public int minSpo2;

    /**
     * spo2RecordNum has no getter; callers read the public field.
     */
    public int spo2RecordNum;

    public int getMinSpo2() {
        return minSpo2;
    }

    public int getRemindSpo2() {
        return remindSpo2;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpo2(int maxSpo2) {
        this.maxSpo2 = maxSpo2;
    }

    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public void setRemindSpo2(int remindSpo2) {
        this.remindSpo2 = remindSpo2;
    }

    public void setSpo2RecordNum(int spo2RecordNum) {
        this.spo2RecordNum = spo2RecordNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "TdGenMsgBloodOxygen{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", remindSpo2=" + remindSpo2 +
                ", maxSpo2=" + maxSpo2 +
                ", minSpo2=" + minSpo2 +
                ", spo2RecordNum=" + spo2RecordNum +
                '}';
    }
}

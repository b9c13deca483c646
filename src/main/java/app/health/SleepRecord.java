package app.health;

public class SleepRecord {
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
    public String stateInMinute;

    public int errCode = -1;

    public int wakeUpTimes = 0;

    public int snoreFreq;

    public boolean sporadicNaps = false;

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

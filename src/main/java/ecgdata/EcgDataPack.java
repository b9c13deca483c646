package ecgdata;

import com.google.gson.annotations.Expose;

/** 一段心电数据：起止时间、滤波数据长度与点、心电版本、心律失常类型与心率、用户症状 */
public class EcgDataPack {
    @Expose
    public long startTime;
    @Expose
    public long endTime;
    public int filterDataLen;
    @Expose
    public String ecgVersion;
    @Expose
    public int arrhyType;
    @Expose
    public int arrhyHeartRate;
    public String arrhyReserved;
    @Expose
    public long userSymptom;
    public String userSymptomHex;
    @Expose
    public int dataCount;
    @Expose
    public float[] filterDataList;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFilterDataLen() {
        return filterDataLen;
    }

    public void setFilterDataLen(int filterDataLen) {
        this.filterDataLen = filterDataLen;
    }

    public void setEcgVersion(String ecgVersion) {
        this.ecgVersion = ecgVersion;
    }

    public void setArrhyType(int arrhyType) {
        this.arrhyType = arrhyType;
    }

    public void setArrhyHeartRate(int arrhyHeartRate) {
        this.arrhyHeartRate = arrhyHeartRate;
    }

    public void setArrhyReserved(String arrhyReserved) {
        this.arrhyReserved = arrhyReserved;
    }

    public void setUserSymptom(long userSymptom) {
        this.userSymptom = userSymptom;
    }

    public void setUserSymptomHex(String userSymptomHex) {
        this.userSymptomHex = userSymptomHex;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setFilterDataList(float[] filterDataList) {
        this.filterDataList = filterDataList;
    }
}

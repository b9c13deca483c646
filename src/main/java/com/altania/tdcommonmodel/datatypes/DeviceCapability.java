package com.altania.tdcommonmodel.datatypes;

/**
 * 设备能力集：握手时按产品类型预置、按设备上报的命令列表和协商能力更新
 */
public class DeviceCapability {
    public String negotiateCapability;
    public boolean isSupportActivityType;
    public boolean isSupportAutoDetect;
    public boolean isSupportConnectStatusReport;
    public boolean isSupportContacts;
    public boolean isSupportContinueHeartRate;
    public boolean isSupportDateFormat;
    public boolean isSupportFootWear;
    public boolean isSupportGuideSettings;
    public boolean isSupportHeartRate;
    public boolean isSupportHuid;
    public boolean isSupportMiddleWear;
    public boolean isSupportNotification;
    public boolean isSupportNotificationType;
    public boolean isSupportProductFeature;
    public boolean isSupportRequestConnectSuccess;
    public boolean isSupportRunPaceCapability;
    public boolean isSupportSmartWatchInfo;
    public boolean isSupportSpo2NewProtocol;
    public boolean isSupportStress;

    public void setSupportActivityType(boolean isSupport) {
        this.isSupportActivityType = isSupport;
    }

    public void setSupportAutoDetect(boolean isSupport) {
        this.isSupportAutoDetect = isSupport;
    }

    public boolean isSupportConnectStatusReport() {
        return isSupportConnectStatusReport;
    }

    public boolean isSupportContacts() {
        return isSupportContacts;
    }

    public boolean isSupportContinueHeartRate() {
        return isSupportContinueHeartRate;
    }

    public boolean isSupportDateFormat() {
        return isSupportDateFormat;
    }

    public void setSupportFootWear(boolean isSupport) {
        this.isSupportFootWear = isSupport;
    }

    public boolean isSupportGuideSettings() {
        return isSupportGuideSettings;
    }

    public void setSupportHeartRate(boolean isSupport) {
        this.isSupportHeartRate = isSupport;
    }

    public boolean isSupportHuid() {
        return isSupportHuid;
    }

    public boolean isSupportMiddleWear() {
        return isSupportMiddleWear;
    }

    public boolean isSupportNotification() {
        return isSupportNotification;
    }

    public void setSupportNotificationType(boolean isSupport) {
        this.isSupportNotificationType = isSupport;
    }

    public void setSupportProductFeature(boolean isSupport) {
        this.isSupportProductFeature = isSupport;
    }

    public boolean isSupportRequestConnectSuccess() {
        return isSupportRequestConnectSuccess;
    }

    public boolean isSupportRunPaceCapability() {
        return isSupportRunPaceCapability;
    }

    public boolean isSupportSmartWatchInfo() {
        return isSupportSmartWatchInfo;
    }

    public void setSupportSmartWatchInfo(boolean isSupport) {
        this.isSupportSmartWatchInfo = isSupport;
    }

    public boolean isSupportSpo2NewProtocol() {
        return isSupportSpo2NewProtocol;
    }

    public boolean isSupportStress() {
        return isSupportStress;
    }

    /**
     * 协商能力：按位从低到高排列的二进制串
     */
    public void setNegotiateCapability(String negotiateCapability) {
        this.negotiateCapability = negotiateCapability;
    }

    /**
     * 设备断开后清空全部能力
     */
    public void resetDeviceCapability() {
        negotiateCapability = null;
        isSupportActivityType = false;
        isSupportAutoDetect = false;
        isSupportConnectStatusReport = false;
        isSupportContacts = false;
        isSupportContinueHeartRate = false;
        isSupportDateFormat = false;
        isSupportFootWear = false;
        isSupportGuideSettings = false;
        isSupportHeartRate = false;
        isSupportHuid = false;
        isSupportMiddleWear = false;
        isSupportNotification = false;
        isSupportNotificationType = false;
        isSupportProductFeature = false;
        isSupportRequestConnectSuccess = false;
        isSupportRunPaceCapability = false;
        isSupportSmartWatchInfo = false;
        isSupportSpo2NewProtocol = false;
        isSupportStress = false;
    }
}

package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息：标识、名称、蓝牙类型、连接/激活状态、产品类型及版本信息
 */
public class DeviceInfo implements Parcelable {
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
    public String deviceIdentify;
    public String deviceName;
    public int deviceBluetoothType;
    public int deviceConnectState;
    public int productType;
    public int deviceProtocol;
    public int deviceActiveState;
    public int workMode;
    public String deviceAddress;
    public String deviceModel;
    public String udid;
    public String softVersion;
    public String serialNumber;
    public String hilinkDeviceId;
    public String deviceVersion;
    public String certModel;
    public String btVersion;
    public String hiCoor;
    public String deviceUuid;
    public int deviceStatus;

    public DeviceInfo() {
    }

    public DeviceInfo(Parcel in) {
        deviceIdentify = in.readString();
        deviceName = in.readString();
        deviceBluetoothType = in.readInt();
        deviceConnectState = in.readInt();
        productType = in.readInt();
        deviceProtocol = in.readInt();
        deviceActiveState = in.readInt();
        workMode = in.readInt();
        deviceAddress = in.readString();
        deviceModel = in.readString();
        udid = in.readString();
        softVersion = in.readString();
        serialNumber = in.readString();
        hilinkDeviceId = in.readString();
        deviceVersion = in.readString();
        certModel = in.readString();
        btVersion = in.readString();
        hiCoor = in.readString();
        deviceUuid = in.readString();
        deviceStatus = in.readInt();
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    /**
     * 设备id即设备标识
     */
    public String getDeviceId() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceBluetoothType() {
        return deviceBluetoothType;
    }

    public void setDeviceBluetoothType(int deviceBluetoothType) {
        this.deviceBluetoothType = deviceBluetoothType;
    }

    public int getDeviceConnectState() {
        return deviceConnectState;
    }

    public void setDeviceConnectState(int deviceConnectState) {
        this.deviceConnectState = deviceConnectState;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getDeviceProtocol() {
        return deviceProtocol;
    }

    public void setDeviceProtocol(int deviceProtocol) {
        this.deviceProtocol = deviceProtocol;
    }

    public int getDeviceActiveState() {
        return deviceActiveState;
    }

    public void setDeviceActiveState(int deviceActiveState) {
        this.deviceActiveState = deviceActiveState;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getHilinkDeviceId() {
        return hilinkDeviceId;
    }

    public void setHilinkDeviceId(String hilinkDeviceId) {
        this.hilinkDeviceId = hilinkDeviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getCertModel() {
        return certModel;
    }

    public void setCertModel(String certModel) {
        this.certModel = certModel;
    }

    public String getBtVersion() {
        return btVersion;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public String getHiCoor() {
        return hiCoor;
    }

    public void setHiCoor(String hiCoor) {
        this.hiCoor = hiCoor;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceIdentify);
        dest.writeString(deviceName);
        dest.writeInt(deviceBluetoothType);
        dest.writeInt(deviceConnectState);
        dest.writeInt(productType);
        dest.writeInt(deviceProtocol);
        dest.writeInt(deviceActiveState);
        dest.writeInt(workMode);
        dest.writeString(deviceAddress);
        dest.writeString(deviceModel);
        dest.writeString(udid);
        dest.writeString(softVersion);
        dest.writeString(serialNumber);
        dest.writeString(hilinkDeviceId);
        dest.writeString(deviceVersion);
        dest.writeString(certModel);
        dest.writeString(btVersion);
        dest.writeString(hiCoor);
        dest.writeString(deviceUuid);
        dest.writeInt(deviceStatus);
    }
}

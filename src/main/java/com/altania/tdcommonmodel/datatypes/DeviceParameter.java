/*
 * Holds one device parameter entry (type, flags, key, value, unit, label) plus device and file
 * descriptors as public fields with accessors, and moves across process boundaries as a
 * Parcelable. Only the first six fields travel. writeToParcel and CREATOR exchange them in one
 * fixed order, and every other field arrives with its default value.
 */
package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的参数配置
 */
public class DeviceParameter implements Parcelable {
    public int type;
    public String key;
    public String value;
    public String unit;
    public int flags;
    public String label;
    public int bluetoothType;
    public int productType;
    public String deviceName;
    public String identify;
    public String filePath;
    public int fileType;
    public String version;

    /**
     * Reads two ints (type, flags) and then four strings (key, unit, value, label), exactly as
     * writeToParcel writes them; changing the order on only one side shifts every later field.
     */
    public static final Creator<DeviceParameter> CREATOR = new Creator<DeviceParameter>() {
        @Override
        public DeviceParameter createFromParcel(Parcel in) {
            // Starts from the no-arg state, so bluetoothType, productType, deviceName, identify,
            // filePath, fileType and version stay 0 or null after unparcelling.
            DeviceParameter param = new DeviceParameter();
            param.setType(in.readInt());
            param.setFlags(in.readInt());
            param.setKey(in.readString());
            param.setUnit(in.readString());
            param.setValue(in.readString());
            param.setLabel(in.readString());
            return param;
        }

        @Override
        public DeviceParameter[] newArray(int size) {
            return new DeviceParameter[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A field added here must also be read at the same position in CREATOR, or every read that
     * follows it picks up the wrong data.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeInt(flags);
        parcel.writeString(key);
        parcel.writeString(unit);
        parcel.writeString(value);
        parcel.writeString(label);
    }
}

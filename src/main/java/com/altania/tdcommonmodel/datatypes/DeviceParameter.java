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

    public static final Creator<DeviceParameter> CREATOR = new Creator<DeviceParameter>() {
        @Override
        public DeviceParameter createFromParcel(Parcel in) {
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

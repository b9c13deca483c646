/*
 * Carries a device dialog message across processes as a Parcelable. It holds a type, a cancelable
 * flag, a timestamp, text content and detail, a result code, and the device's identifier, name and
 * id, plus a rejected flag and a select id. writeToParcel and the Parcel constructor move these
 * fields in one fixed order, and Android rebuilds instances from a Parcel through CREATOR.
 */
package com.altania.tddevicemgr.dmsdatatype.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDialogMessage implements Parcelable {
    public int type;

    public boolean cancelable;

    public long timestamp;

    public String content;

    /**
     * 默认为-1
     */
    public int code = -1;
    public String detail;
    public String deviceIdentify;
    public String deviceName;
    public int deviceId;
    public boolean rejected;
    public long selectId;

    public DeviceDialogMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, byte, long, string,
     * int, string, string, string, int, byte, long. Adding, removing or reordering a field on only
     * one side shifts every later read.
     */
    public DeviceDialogMessage(Parcel in) {
        type = in.readInt();
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        cancelable = in.readByte() != 0;
        timestamp = in.readLong();
        content = in.readString();
        code = in.readInt();
        detail = in.readString();
        deviceIdentify = in.readString();
        deviceName = in.readString();
        deviceId = in.readInt();
        rejected = in.readByte() != 0;
        selectId = in.readLong();
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public void setSelectId(long selectId) {
        this.selectId = selectId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Writes true as 1 and false as 0, which matches the != 0 test used when reading back.
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeInt(code);
        dest.writeString(detail);
        dest.writeString(deviceIdentify);
        dest.writeString(deviceName);
        dest.writeInt(deviceId);
        dest.writeByte((byte) (rejected ? 1 : 0));
        dest.writeLong(selectId);
    }

    /**
     * Android looks up this public static CREATOR field when unparceling; newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<DeviceDialogMessage> CREATOR = new Creator<DeviceDialogMessage>() {
        @Override
        public DeviceDialogMessage createFromParcel(Parcel in) {
            return new DeviceDialogMessage(in);
        }

        @Override
        public DeviceDialogMessage[] newArray(int size) {
            return new DeviceDialogMessage[size];
        }
    };
}

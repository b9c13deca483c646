/*
 * Parcelable holder for one Bluetooth device: its address, name, BluetoothDevice object, signal
 * strength, timestamp and tag. writeToParcel and the Parcel constructor, reached through CREATOR,
 * carry the six fields across process boundaries. Both must keep the same field order.
 */
package com.altania.tdbtsdk.btdatatype.datatype;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothDeviceNode implements Parcelable {
    /**
     * The three strings start empty for nodes built with the no-argument constructor, but a parcel
     * can restore them as null.
     */
    public String address = "";
    public String name = "";
    public BluetoothDevice device;
    public int rssi;
    public long timestamp;
    public String tag = "";

    public static final Parcelable.Creator<BluetoothDeviceNode> CREATOR = new Creator<BluetoothDeviceNode>() {
        public BluetoothDeviceNode createFromParcel(Parcel source){
            return new BluetoothDeviceNode(source);
        }
        public BluetoothDeviceNode[] newArray(int size){
            return new BluetoothDeviceNode[size];
        }
    };

    public BluetoothDevice getBluetoothDevice() {
        return this.device;
    }

    public String getDeviceName() {
        return this.name;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    public int describeContents() {
        return 0;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return this.address;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public BluetoothDeviceNode(Parcel source) {
        this.address = source.readString();
        this.name = source.readString();
        // The BluetoothDevice class loader is passed so the nested parcelable can be rebuilt; a
        // null device written by writeParcelable comes back as null.
        this.device = ((BluetoothDevice)source.readParcelable(BluetoothDevice.class.getClassLoader()));
        this.rssi = source.readInt();
        this.timestamp = source.readLong();
        this.tag = source.readString();
    }

    public BluetoothDeviceNode() {}

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Order here is address, name, device, rssi, timestamp, tag; adding or moving a field
        // needs the same change in the Parcel constructor.
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.rssi);
        dest.writeLong(this.timestamp);
        dest.writeString(this.tag);
    }
}

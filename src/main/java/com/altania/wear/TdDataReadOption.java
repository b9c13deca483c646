/*
 * Parcelable holder of read parameters, namely flags, a mode, an offset and a length, with plain
 * getters and setters.
 */
package com.altania.wear;

import android.os.Parcel;
import android.os.Parcelable;

public class TdDataReadOption implements Parcelable {
    public int flags;

    public int mode;

    public long offset;

    public long length;

    /**
     * Reads fields in the exact order writeToParcel writes them (int, int, long, long); changing
     * one order without the other scrambles every field after the change.
     */
    public TdDataReadOption(Parcel in){
        flags = in.readInt();
        mode = in.readInt();
        offset = in.readLong();
        length = in.readLong();
    }

    public TdDataReadOption() {

    }

    public int getMode() {
        return mode;
    }

    public long getLength() {
        return length;
    }

    /**
     * Parcel and AIDL use this to rebuild instances; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<TdDataReadOption> CREATOR
            = new Parcelable.Creator() {
        @Override
        public TdDataReadOption[] newArray(int size) {
            return new TdDataReadOption[size];
        }
        @Override
        public TdDataReadOption createFromParcel(Parcel source) {
            return new TdDataReadOption(source);
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getFlags() {
        return flags;
    }

    public long getOffset() {
        return offset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags parameter is ignored; this.flags is the option's own field.
        dest.writeInt(this.flags);
        dest.writeInt(this.mode);
        dest.writeLong(this.offset);
        dest.writeLong(this.length);
    }
}

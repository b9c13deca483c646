/*
 * Describes a device's watch face capabilities: maximum version, screen width and height,
 * supported file types, other version, enabled flag, preset and non-preset resource lists, and the
 * current resource entry. The no-arg constructor starts with two empty lists and a fresh
 * WatchResourcesInfo, while the parcel constructor replaces them with whatever was written.
 * writeToParcel and the parcel constructor share one field order, and screen is not parcelled.
 */
package com.altania.tdcommonmodel.datatypes;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表表盘信息
 */
public class WatchFaceInfo implements Parcelable {
    /**
     * Capacity 20 is only an initial size. toString calls size() on both lists and toString() on
     * currentInfo, so all three must be non-null when it runs.
     */
    public List presetList = new ArrayList(20);
    public List noPresetList = new ArrayList(20);
    public String maxVersion;
    public int width;
    public int height;
    public String screen;
    public List supportFileTypes;
    public String otherVersion;
    public boolean enabled;
    /**
     * Holds a fresh instance after the no-arg constructor; the parcel constructor overwrites it.
     */
    public WatchResourcesInfo currentInfo = new WatchResourcesInfo();

    public static final Creator<WatchFaceInfo> CREATOR = new Creator<WatchFaceInfo>() {
        @Override
        public WatchFaceInfo createFromParcel(Parcel in) {
            return new WatchFaceInfo(in);
        }

        @Override
        public WatchFaceInfo[] newArray(int size) {
            return new WatchFaceInfo[size];
        }
    };

    /**
     * @param parcel 打包对象
     */
    public WatchFaceInfo(Parcel parcel) {
        this.maxVersion = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        // enabled travels as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.enabled = parcel.readByte() != 0;
        this.otherVersion = parcel.readString();
        // readList appends into an existing list, so one is created first; 20 is not a limit on
        // how many types are read.
        this.supportFileTypes = new ArrayList(20);
        parcel.readList(this.supportFileTypes, Integer.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so either list can be
        // null after unparcelling.
        this.presetList = parcel.createTypedArrayList(WatchResourcesInfo.CREATOR);
        this.noPresetList = parcel.createTypedArrayList(WatchResourcesInfo.CREATOR);
        // readParcelable gives null when a null value was written.
        this.currentInfo = (WatchResourcesInfo) parcel.readParcelable(WatchResourcesInfo.class.getClassLoader());
    }

    /**
     * 构造方法
     */
    public WatchFaceInfo() {
        //no need process
    }


    /**
     * 获取其他版本
     *
     * @return other version
     */
    public String getOtherVersion() {
        return this.otherVersion;
    }

    /**
     * 得到高度
     *
     * @return 高度
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * 返回内容
     *
     * @return 内容
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 得到最大的version
     *
     * @return 最大的version
     */
    public String getMaxVersion() {
        return this.maxVersion;
    }

    /**
     * 得到分辨率
     *
     * @return 分辨率
     */
    public String getResolution() {
        // Height comes first, so height 454 and width 390 give "454*390".
        return String.valueOf(this.height) + "*" + String.valueOf(this.width);
    }

    /**
     * 获取支持的文件类型
     *
     * @return 文件类型
     */
    public List getSupportFileTypes() {
        return this.supportFileTypes;
    }

    /**
     * 得到宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * 是否启动
     *
     * @return boolean值,是否启用
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 设置其他版本
     *
     * @param otherVersion other version to set
     */
    public void setOtherVersion(String otherVersion) {
        this.otherVersion = otherVersion;
    }

    /**
     * 设置高度
     *
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置最大version
     *
     * @param maxVersion 最大version
     */
    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    /**
     * 设置返回启用
     *
     * @param enabled 返回启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置支持文件类型
     *
     * @param supportFileTypes 支持文件类型
     */
    public void setSupportFileTypes(List supportFileTypes) {
        this.supportFileTypes = supportFileTypes;
    }

    /**
     * 设置宽度
     *
     * @param width 宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // The resolution is printed under the WatchFace_Sort label, and the two resource lists
        // appear only as their sizes.
        return "WatchFaceInfo{" + "WatchFace_MaxVersion=" + maxVersion + ", WatchFace_Width=" + width + ", WatchFace_Height="
                + height + ", WatchFace_Screen=" + screen + ", WatchFace_Sort=" + getResolution()
                + ", WatchFace_SupportFileType=" + supportFileTypes + ", watchFace_OtherWatchFace_Version="
                + otherVersion + ", mPresetList=" + presetList.size() + ", mNoPresetList=" + noPresetList.size()
                + ", mCurrentInfo=" + currentInfo.toString() + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any change in this order must be mirrored in the parcel constructor: string, two ints,
        // byte, string, list, two typed lists, then one Parcelable.
        parcel.writeString(this.maxVersion);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeString(this.otherVersion);
        parcel.writeList(this.supportFileTypes);
        parcel.writeTypedList(this.presetList);
        parcel.writeTypedList(this.noPresetList);
        parcel.writeParcelable(this.currentInfo, i);
    }
}

package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表盘资源信息：资源id与版本
 */
public class WatchResourcesInfo implements Parcelable {
    public static final Creator<WatchResourcesInfo> CREATOR = new Creator<WatchResourcesInfo>() {
        @Override
        public WatchResourcesInfo createFromParcel(Parcel in) {
            return new WatchResourcesInfo(in);
        }

        @Override
        public WatchResourcesInfo[] newArray(int size) {
            return new WatchResourcesInfo[size];
        }
    };

    public String hiTopId;
    public String version;

    public WatchResourcesInfo() {
    }

    public WatchResourcesInfo(Parcel in) {
        hiTopId = in.readString();
        version = in.readString();
    }

    public void setHiTopId(String hiTopId) {
        this.hiTopId = hiTopId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "WatchResourcesInfo{hiTopId=" + hiTopId + ", version=" + version + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hiTopId);
        dest.writeString(version);
    }
}

/*
 * Parcelable carrier for wear data: an int type, a ContentValues of float and int entries, and a
 * map of extras. writeToParcel writes values, then type, then extras, and the Parcel constructor
 * reads them back in that exact order. The two must stay in step, or fields come back shifted. The
 * typed getters return 0 for a missing key, so a stored zero cannot be told apart from an absent
 * one.
 */
package com.altania.wear;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class HiHealthWearData implements Parcelable {
    public static final Creator<HiHealthWearData> CREATOR = new Creator<HiHealthWearData>()
        {
            @Override
            public HiHealthWearData createFromParcel(Parcel source) {
                return new HiHealthWearData(source);
            }

            @Override
            public HiHealthWearData[] newArray(int size) {
                return new HiHealthWearData[size];
            }
        };
    public Map extras;
    public int type;
    public ContentValues values;

    public HiHealthWearData() {
        this.values = new ContentValues();
        // HashMap is given an initial capacity of 16.
        this.extras = new HashMap(16);
    }

    /**
     * Read order mirrors writeToParcel: values, then type, then extras.
     */
    public HiHealthWearData(Parcel parcel) {
        this.values = (ContentValues) parcel.readParcelable(ContentValues.class.getClassLoader());
        this.type = parcel.readInt();
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * getAsFloat yields null when the key is absent or the stored value cannot be converted to a
     * Float, and that case is turned into 0.0F.
     */
    public float getFloat(String key) {
        Float floatValue = this.values.getAsFloat(key);
        if (floatValue == null) {
            return 0.0F;
        }
        return floatValue.floatValue();
    }

    /**
     * Same fallback as getFloat: a missing key or an unconvertible value gives 0.
     */
    public int getInt(String key) {
        Integer integerValue = this.values.getAsInteger(key);
        if (integerValue == null) {
            return 0;
        }
        return integerValue.intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void putFloat(String key, float value) {
        this.values.put(key, Float.valueOf(value));
    }

    public void putInt(String key, int value) {
        this.values.put(key, Integer.valueOf(value));
    }

    /**
     * Changing this order requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.values, flags);
        parcel.writeInt(this.type);
        parcel.writeMap(this.extras);
    }
}

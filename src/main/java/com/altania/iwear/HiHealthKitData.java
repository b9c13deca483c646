/*
 * Bundles typed key/value pairs held in a ContentValues, a version int and a free-form extras map
 * into one Parcelable. putInt and putFloat store boxed values under a key, and the matching
 * getters read them back with a fallback of zero. writeToParcel and the Parcel constructor must
 * agree on the order values, version, extras.
 */
package com.altania.iwear;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class HiHealthKitData implements Parcelable {
    public Map extras;

    public int version;

    public ContentValues values = new ContentValues();

    public HiHealthKitData() {
        // Starts the extras as an empty HashMap with initial capacity 16; values comes from its
        // field initializer as an empty ContentValues, and version stays 0.
        this.extras = new HashMap(16);
    }

    public HiHealthKitData(Parcel in) {
        this.values = ((ContentValues) in.readParcelable(ContentValues.class.getClassLoader()));

        this.version = in.readInt();

        // Rebuilds the extras as a HashMap; their keys and values must be types that writeMap can
        // write on the sending side.
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public final void putFloat(String key, float value) {
        this.values.put(key, Float.valueOf(value));
    }

    public float getFloat(String key) {
        Float value = this.values.getAsFloat(key);
        // After putFloat("k", 1.5f), getFloat("k") returns 1.5; for a key never set it returns
        // 0.0, so a stored zero and a missing key look the same.
        return value == null ? 0.0F : value.floatValue();
    }

    public void putInt(String key, int value) {
        this.values.put(key, Integer.valueOf(value));
    }

    public int getInt(String key) {
        Integer value = this.values.getAsInteger(key);
        // Same fallback as getFloat: a missing key yields 0, which the caller cannot tell apart
        // from a stored 0.
        return value == null ? 0 : value.intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.values, flags);

        dest.writeInt(this.version);

        dest.writeMap(this.extras);
    }

    public static final Creator<HiHealthKitData> CREATOR = new Creator<HiHealthKitData>() {
        @Override
        public HiHealthKitData createFromParcel(Parcel in) {
            return new HiHealthKitData(in);
        }

        @Override
        public HiHealthKitData[] newArray(int size) {
            return new HiHealthKitData[size];
        }
    };
}

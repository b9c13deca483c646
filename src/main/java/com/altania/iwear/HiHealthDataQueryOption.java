/*
 * Holds three int settings, type, position and order, which travel nested inside a
 * HiHealthDataQuery and flatten themselves into the same Parcel. The Parcel constructor and
 * writeToParcel must keep the order type, position, order. All three are ints, so swapping any two
 * writes would not fail and would silently exchange the values on the receiving side.
 */
package com.altania.iwear;

import android.os.Parcel;
import android.os.Parcelable;

public class HiHealthDataQueryOption implements Parcelable
{
    public int type;
    
    public int position;
    
    public int order;
    
    public HiHealthDataQueryOption(final Parcel in)
    {
        this.type = in.readInt();
        this.position = in.readInt();
        this.order = in.readInt();
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public int getPosition()
    {
        return this.position;
    }
    
    /**
     * Stores the values exactly as given, with no range checks.
     */
    public HiHealthDataQueryOption(final int type, final int position, final int order)
    {
        this.type = type;
        this.position = position;
        this.order = order;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public int getOrder()
    {
        return this.order;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        dest.writeInt(this.order);
    }
    
    /**
     * readParcelable in HiHealthDataQuery reaches this creator to rebuild the nested option.
     */
    public static final Creator<HiHealthDataQueryOption> CREATOR = new Creator<HiHealthDataQueryOption>() {
        @Override
        public HiHealthDataQueryOption createFromParcel(final Parcel in) {
            return new HiHealthDataQueryOption(in);
        }
        
        @Override
        public HiHealthDataQueryOption[] newArray(final int size) {
            return new HiHealthDataQueryOption[size];
        }
    };
}

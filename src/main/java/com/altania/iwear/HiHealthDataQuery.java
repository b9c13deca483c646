/*
 * Carries a query request across process boundaries as an Android Parcelable: an int type, a start
 * time and an end time as longs, and an optional HiHealthDataQueryOption. The Parcel constructor
 * and writeToParcel must handle the same four values in the same order: type, startTime, endTime,
 * option. A Parcel holds no field names, so any mismatch shifts every later value. CREATOR is the
 * hook the framework calls to rebuild an instance on the receiving side.
 */
package com.altania.iwear;

import android.os.Parcel;
import android.os.Parcelable;

public class HiHealthDataQuery implements Parcelable
{
    public int type;
    
    public long startTime;
    
    public long endTime;
    
    public HiHealthDataQueryOption option;
    
    public HiHealthDataQuery(final Parcel in)
    {
        this.type = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        // The option was written with writeParcelable, so it is read back with readParcelable, and
        // the option's own CREATOR rebuilds it; a null option written on the sending side comes
        // back as null.
        this.option = ((HiHealthDataQueryOption)in.readParcelable(HiHealthDataQueryOption.class.getClassLoader()));
    }
    
    /**
     * Leaves every field at its Java default: type 0, both times 0 and option null.
     */
    public HiHealthDataQuery()
    {
    }
    
    public HiHealthDataQuery(final int type, final long startTime, final long endTime, final HiHealthDataQueryOption option)
    {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.option = option;
    }
    
    public long getEndTime()
    {
        return this.endTime;
    }
    
    public HiHealthDataQueryOption getOption()
    {
        return this.option;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public long getStartTime()
    {
        return this.startTime;
    }
    
    public void setEndTime(final long endTime)
    {
        this.endTime = endTime;
    }
    
    public void setType(final int type)
    {
        this.type = type;
    }
    
    public void setStartTime(final long startTime)
    {
        this.startTime = startTime;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // The same flags are passed down, so the nested option is flattened under the same
        // conditions as its container.
        dest.writeParcelable(this.option, flags);
    }
    
    public static final Creator<HiHealthDataQuery> CREATOR = new Creator<HiHealthDataQuery>() {
        @Override
        public HiHealthDataQuery createFromParcel(final Parcel in) {
            return new HiHealthDataQuery(in);
        }
        
        @Override
        public HiHealthDataQuery[] newArray(final int size) {
            return new HiHealthDataQuery[size];
        }
    };
}

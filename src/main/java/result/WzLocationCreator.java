package result;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallano.location.WzLocation;

/**
 * WzLocation 的 Parcelable.Creator：按 Location 的格式读回
 */
public class WzLocationCreator implements Parcelable.Creator<WzLocation> {
    @Override
    public WzLocation createFromParcel(Parcel source) {
        return new WzLocation(Location.CREATOR.createFromParcel(source));
    }

    @Override
    public WzLocation[] newArray(int size) {
        return new WzLocation[size];
    }
}

package result;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallano.location.WzLocation;

/**
 * Reads a {@link WzLocation} back from a parcel: it writes the fields of {@link Location}.
 */
public class WzLocationCreator implements Parcelable.Creator<WzLocation> {

    @Override
    public WzLocation createFromParcel(Parcel in) {
        return new WzLocation(Location.CREATOR.createFromParcel(in));
    }

    @Override
    public WzLocation[] newArray(int size) {
        return new WzLocation[size];
    }
}

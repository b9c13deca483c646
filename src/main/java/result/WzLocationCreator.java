package result;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallano.location.WzLocation;

/**
 * WzLocation 的 Parcelable.Creator：读回 Location 的字段及 WzLocation 自己的字段
 */
public class WzLocationCreator implements Parcelable.Creator<WzLocation> {
    @Override
    public WzLocation createFromParcel(Parcel source) {
        return new WzLocation(source);
    }

    @Override
    public WzLocation[] newArray(int size) {
        return new WzLocation[size];
    }
}

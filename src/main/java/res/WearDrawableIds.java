package res;

import com.evrabex.health.R;

/**
 * The wear screens' drawable resources: the app's.
 */
public final class WearDrawableIds {
    public static final int band_off = R.drawable.band_off;
    public static final int band_on = R.drawable.band_on;
    public static final int bluetooth_off = R.drawable.bluetooth_off;
    public static final int bluetooth_on = R.drawable.bluetooth_on;
    public static final int watch_off = R.drawable.watch_off;
    public static final int watch_on = R.drawable.watch_on;
}

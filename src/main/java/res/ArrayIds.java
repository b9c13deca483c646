package res;

import com.evrabex.health.R;

/**
 * The wear screens' array resources: the app's.
 */
public final class ArrayIds {
    public static final int td_band = R.array.td_band;
    public static final int td_watch = R.array.td_watch;
}

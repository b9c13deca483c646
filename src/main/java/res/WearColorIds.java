package res;

import com.evrabex.health.R;

/**
 * The wear screens' color resources: the app's.
 */
public final class WearColorIds {
    public static final int colorConDefault = R.color.colorConDefault;
    public static final int colorDisConProName = R.color.colorDisConProName;
    public static final int colorPrimary = R.color.colorPrimary;
}

package res;

import com.evrabex.health.R;

/**
 * The wear screens' drawable resources: the app's.
 */
public final class DrawableIds {
    public static final int circle_shape = R.drawable.circle_shape;
    public static final int red_circle_shape = R.drawable.red_circle_shape;
}

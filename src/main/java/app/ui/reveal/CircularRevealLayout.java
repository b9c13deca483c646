/*
 * Concrete BaseRevealLayout that adds no behaviour; both constructors end in the parent's
 * two-argument constructor.
 */
package app.ui.reveal;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.base.BaseRevealLayout;

public class CircularRevealLayout extends BaseRevealLayout {
    /**
     * Passes null attributes to the two-argument form.
     */
    public CircularRevealLayout(Context context) {
        this(context, null);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Subclass of the Material circular-reveal frame layout with the same simple name, adding no
 * behaviour; both constructors end in the parent's constructor.
 */
package app.ui.reveal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularRevealFrameLayout extends com.google.android.material.circularreveal.CircularRevealFrameLayout {

    /**
     * Construction from code, with null attributes passed to the two-argument constructor.
     */
    public CircularRevealFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CircularRevealFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;

public class BaseRevealLayout extends CircularRevealLinearLayout {
    public BaseRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.wz.location.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Stands in for the Wayz map SDK's map view (com.wz.location.map.view.WZMap, not served here): an empty view
// that the footprint and fence layouts can hold.
public class WZMap extends FrameLayout {
    public WZMap(Context context) {
        super(context);
    }

    public WZMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WZMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

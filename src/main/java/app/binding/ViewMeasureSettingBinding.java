/*
 * Binds the measurement settings view, Layout.view_measure_setting, to a toggle switch, two
 * interval text views and two LinearLayout containers. inflate inflates, attaches on request and
 * calls bind. bind checks the five child ids in order and returns a binding only when all are
 * present; otherwise it throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * 测量设置视图的ViewBinding
 */
public final class ViewMeasureSettingBinding implements ViewBinding {

    /**
     * The root shares the LinearLayout type with measureSwitchLayout and remindIntervalLayout but
     * is a different view, since those two are found by id below it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SwitchMaterial functionToggle;

    @NonNull
    public final TextView intervalTime;

    @NonNull
    public final TextView intervalUnit;

    /**
     * Found by id under the root, so it is a separate view from rootView even though both are
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout measureSwitchLayout;

    @NonNull
    public final LinearLayout remindIntervalLayout;

    public ViewMeasureSettingBinding(
            @NonNull LinearLayout rootView,
            @NonNull SwitchMaterial functionToggle,
            @NonNull TextView intervalTime,
            @NonNull TextView intervalUnit,
            @NonNull LinearLayout measureSwitchLayout,
            @NonNull LinearLayout remindIntervalLayout
    ) {
        this.rootView = rootView;
        this.functionToggle = functionToggle;
        this.intervalTime = intervalTime;
        this.intervalUnit = intervalUnit;
        this.measureSwitchLayout = measureSwitchLayout;
        this.remindIntervalLayout = remindIntervalLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMeasureSettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false and attaching is done below. attachToParent true with a
        // null parent makes addView throw NullPointerException.
        View root = inflater.inflate(Layout.view_measure_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMeasureSettingBinding bind(@NonNull View rootView) {
        int id;
        // Example: if functionToggle, intervalTime and intervalUnit are found but
        // measureSwitchLayout is null, id is ViewIds.measureSwitchLayout at the throw and
        // remindIntervalLayout is never looked up.
        missingId:
        {
            id = ViewIds.functionToggle;
            SwitchMaterial functionToggle = ViewBindings.findChildViewById(rootView, id);
            if (functionToggle != null) {
                id = ViewIds.intervalTime;
                TextView intervalTime = ViewBindings.findChildViewById(rootView, id);
                if (intervalTime != null) {
                    id = ViewIds.intervalUnit;
                    TextView intervalUnit = ViewBindings.findChildViewById(rootView, id);
                    if (intervalUnit != null) {
                        id = ViewIds.measureSwitchLayout;
                        LinearLayout measureSwitchLayout = ViewBindings.findChildViewById(rootView, id);
                        if (measureSwitchLayout != null) {
                            id = ViewIds.remindIntervalLayout;
                            LinearLayout remindIntervalLayout = ViewBindings.findChildViewById(rootView, id);
                            if (remindIntervalLayout != null) {
                                // All five arguments were checked non-null above. The root cast
                                // throws ClassCastException if the view passed to bind is a
                                // ViewGroup of another type.
                                return new ViewMeasureSettingBinding((LinearLayout) rootView, functionToggle,
                                        intervalTime, intervalUnit, measureSwitchLayout, remindIntervalLayout);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName runs only on this failure path, building the readable name used in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

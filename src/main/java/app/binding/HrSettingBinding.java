/*
 * Binds the fragment_m3_hr_setting layout: inflate builds the view tree and optionally attaches it
 * to a parent, then bind looks up two AlertRulerViews, a DetectMeasureSetView and two
 * MaterialButtons under the LinearLayout root. The public final fields expose those views, and the
 * binding holds no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.AlertRulerView;
import com.evrabex.health.view.DetectMeasureSetView;

public final class HrSettingBinding implements ViewBinding {
    public final LinearLayout root;
    public final AlertRulerView maxRulerView;
    public final MaterialButton measureNow;
    public final DetectMeasureSetView measureSet;
    public final AlertRulerView minRulerView;
    public final MaterialButton saveSetting;

    /**
     * Parameter names differ from field names: maxRuler and minRuler are stored in maxRulerView
     * and minRulerView.
     */
    public HrSettingBinding(LinearLayout root, AlertRulerView maxRuler, MaterialButton measureNow,
            DetectMeasureSetView measureSet, AlertRulerView minRuler, MaterialButton saveSetting) {
        this.root = root;
        this.maxRulerView = maxRuler;
        this.measureNow = measureNow;
        this.measureSet = measureSet;
        this.minRulerView = minRuler;
        this.saveSetting = saveSetting;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static HrSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Inflates with parent only to get layout params, then adds the view by hand when attachToParent
// is true, which needs a non-null parent.
View root = inflater.inflate(Layout.fragment_m3_hr_setting, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static HrSettingBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
// Lookups run in constructor-parameter order. If both measureSet and saveSetting are absent, id
// still holds measureSet when the break fires, so the exception names that one.
missingId: {
    id = ViewIds.maxRulerView;
    AlertRulerView maxRuler = ViewBindings.findChildViewById(rootView, id);
    if (maxRuler == null) {
        break missingId;
    }

    id = ViewIds.measureNow;
    MaterialButton measureNow = ViewBindings.findChildViewById(rootView, id);
    if (measureNow == null) {
        break missingId;
    }

    id = ViewIds.measureSet;
    DetectMeasureSetView measureSet = ViewBindings.findChildViewById(rootView, id);
    if (measureSet == null) {
        break missingId;
    }

    id = ViewIds.minRulerView;
    AlertRulerView minRuler = ViewBindings.findChildViewById(rootView, id);
    if (minRuler == null) {
        break missingId;
    }

    id = ViewIds.saveSetting;
    MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
    if (saveSetting == null) {
        break missingId;
    }

    // Arguments follow the constructor order. Swapping maxRuler and minRuler here would still
    // compile, since both have the same type, but would store each ruler in the other's field.
    return new HrSettingBinding((LinearLayout) rootView, maxRuler, measureNow, measureSet, minRuler,
            saveSetting);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

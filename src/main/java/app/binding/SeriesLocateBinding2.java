/*
 * Binds the fragment_m3_series_locate layout, whose root is a ConstraintLayout rather than a
 * LinearLayout. inflate builds the tree, optionally attaches it, and passes it to bind. bind first
 * resolves a nested AppBarBinding, then seven child views: a bottom sheet LinearLayout, two
 * FrameLayouts, two TextViews, a SwitchMaterial and a save button. Every field is final and set
 * once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SeriesLocateBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    public final AppBarBinding appBar;
    public final LinearLayout bottomSheet;
    public final FrameLayout locateImmediatelyLayout;
    public final TextView locationIntervalText;
    public final SwitchMaterial locationSwitch;
    public final TextView locationTypeText;
    public final FrameLayout remindIntervalLayout;
    /**
     * Filled from the constructor parameter saveButton; the id looked up is saveSetting.
     */
    public final MaterialButton saveSetting;

    public SeriesLocateBinding2(ConstraintLayout root, AppBarBinding appBar, LinearLayout bottomSheet,
            FrameLayout locateImmediatelyLayout, TextView locationIntervalText, SwitchMaterial locationSwitch,
            TextView locationTypeText, FrameLayout remindIntervalLayout, MaterialButton saveButton) {
        this.root = root;
        this.appBar = appBar;
        this.bottomSheet = bottomSheet;
        this.locateImmediatelyLayout = locateImmediatelyLayout;
        this.locationIntervalText = locationIntervalText;
        this.locationSwitch = locationSwitch;
        this.locationTypeText = locationTypeText;
        this.remindIntervalLayout = remindIntervalLayout;
        this.saveSetting = saveButton;
    }

@NonNull
@Override
public ConstraintLayout getRoot() {
    return root;
}

@NonNull
public static SeriesLocateBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Inflates against parent only to get layout params; when attachToParent is true the view is added
// explicitly, so parent must then be non-null.
View root = inflater.inflate(Layout.fragment_m3_series_locate, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static SeriesLocateBinding2 bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    id = ViewIds.appBar;
    View appBar = ViewBindings.findChildViewById(rootView, id);
    if (appBar == null) {
        break missingId;
    }
    // The app bar is bound through its own binding before any sibling lookup, so it is resolved
    // even if a later view turns out to be missing; that work is then discarded with the
    // exception.
    AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

    id = ViewIds.bottomSheet;
    LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
    if (bottomSheet == null) {
        break missingId;
    }

    id = ViewIds.locateImmediatelyLayout;
    FrameLayout locateImmediatelyLayout = ViewBindings.findChildViewById(rootView, id);
    if (locateImmediatelyLayout == null) {
        break missingId;
    }

    // The ids locationInterval and locationType are stored in fields with a Text suffix; the
    // layout must define the ids, not the field names.
    id = ViewIds.locationInterval;
    TextView locationIntervalText = ViewBindings.findChildViewById(rootView, id);
    if (locationIntervalText == null) {
        break missingId;
    }

    id = ViewIds.locationSwitch;
    SwitchMaterial locationSwitch = ViewBindings.findChildViewById(rootView, id);
    if (locationSwitch == null) {
        break missingId;
    }

    id = ViewIds.locationType;
    TextView locationTypeText = ViewBindings.findChildViewById(rootView, id);
    if (locationTypeText == null) {
        break missingId;
    }

    id = ViewIds.remindIntervalLayout;
    FrameLayout remindIntervalLayout = ViewBindings.findChildViewById(rootView, id);
    if (remindIntervalLayout == null) {
        break missingId;
    }

    id = ViewIds.saveSetting;
    MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
    if (saveButton == null) {
        break missingId;
    }

    // Both TextViews and both FrameLayouts have matching types, so the argument order must match
    // the constructor exactly. Putting remindIntervalLayout before locateImmediatelyLayout would
    // compile and quietly swap those fields.
    return new SeriesLocateBinding2((ConstraintLayout) rootView, binding_appBar, bottomSheet,
            locateImmediatelyLayout, locationIntervalText, locationSwitch, locationTypeText,
            remindIntervalLayout, saveButton);
}
String missingId = rootView.getResources().getResourceName(id);
// The message is the fixed prefix plus the package:type/entry name of the failed id, for example
// the locationSwitch id if the switch is the first view missing.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds the fragment_user_init2 layout: inflate builds and optionally attaches the tree, then bind
 * resolves twelve child views under the LinearLayout root. Nine form three groups, for height,
 * waist and weight, each with a Text TextView, a Unit TextView and a RulerView. The other three
 * are a back image, a waist tip image and a submit button. The binding holds no state beyond these
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.RulerView;

public final class UserInit2Binding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView appBackImage;
    public final TextView heightText;
    public final TextView heightUnit;
    public final RulerView rulerHeight;
    public final RulerView rulerWaist;
    public final RulerView rulerWeight;
    public final MaterialButton submit;
    public final TextView waistText;
    public final ImageView waistTipImage;
    public final TextView waistUnit;
    public final TextView weightText;
    public final TextView weightUnit;

    /**
     * Six TextViews and three RulerViews have the same types, so argument order, here and in bind,
     * is the only thing linking each view to its field.
     */
    public UserInit2Binding(LinearLayout root, ImageView appBackImage, TextView heightText, TextView heightUnit,
            RulerView rulerHeight, RulerView rulerWaist, RulerView rulerWeight, MaterialButton submitButton,
            TextView waistText, ImageView waistTipImage, TextView waistUnit, TextView weightText,
            TextView weightUnit) {
        this.root = root;
        this.appBackImage = appBackImage;
        this.heightText = heightText;
        this.heightUnit = heightUnit;
        this.rulerHeight = rulerHeight;
        this.rulerWaist = rulerWaist;
        this.rulerWeight = rulerWeight;
        this.submit = submitButton;
        this.waistText = waistText;
        this.waistTipImage = waistTipImage;
        this.waistUnit = waistUnit;
        this.weightText = weightText;
        this.weightUnit = weightUnit;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static UserInit2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Inflates against parent only to get layout params; when attachToParent is true the view is added
// by hand, so parent must then be non-null.
View root = inflater.inflate(Layout.fragment_user_init2, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static UserInit2Binding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    // Ids are checked in alphabetical order. With heightUnit and weightUnit both missing, the
    // exception reports heightUnit, and the appBack view already found is discarded.
    id = ViewIds.appBack;
    ImageView appBackImage = ViewBindings.findChildViewById(rootView, id);
    if (appBackImage == null) {
        break missingId;
    }

    id = ViewIds.heightText;
    TextView heightText = ViewBindings.findChildViewById(rootView, id);
    if (heightText == null) {
        break missingId;
    }

    id = ViewIds.heightUnit;
    TextView heightUnit = ViewBindings.findChildViewById(rootView, id);
    if (heightUnit == null) {
        break missingId;
    }

    // The three rulers are looked up one after another by id, not next to their texts, so a
    // missing ruler is reported only after both height TextViews have been found.
    id = ViewIds.rulerHeight;
    RulerView rulerHeight = ViewBindings.findChildViewById(rootView, id);
    if (rulerHeight == null) {
        break missingId;
    }

    id = ViewIds.rulerWaist;
    RulerView rulerWaist = ViewBindings.findChildViewById(rootView, id);
    if (rulerWaist == null) {
        break missingId;
    }

    id = ViewIds.rulerWeight;
    RulerView rulerWeight = ViewBindings.findChildViewById(rootView, id);
    if (rulerWeight == null) {
        break missingId;
    }

    id = ViewIds.submit;
    MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
    if (submitButton == null) {
        break missingId;
    }

    id = ViewIds.waistText;
    TextView waistText = ViewBindings.findChildViewById(rootView, id);
    if (waistText == null) {
        break missingId;
    }

    // waistTipImage is an ImageView, unlike the TextViews around it. If the layout gave it an
    // incompatible type, the assignment from the generic lookup would fail with
    // ClassCastException.
    id = ViewIds.waistTipImage;
    ImageView waistTipImage = ViewBindings.findChildViewById(rootView, id);
    if (waistTipImage == null) {
        break missingId;
    }

    id = ViewIds.waistUnit;
    TextView waistUnit = ViewBindings.findChildViewById(rootView, id);
    if (waistUnit == null) {
        break missingId;
    }

    id = ViewIds.weightText;
    TextView weightText = ViewBindings.findChildViewById(rootView, id);
    if (weightText == null) {
        break missingId;
    }

    id = ViewIds.weightUnit;
    TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
    if (weightUnit == null) {
        break missingId;
    }

    // Passing rulerWeight where rulerWaist is expected, or swapping the weight and waist texts,
    // would compile and put the views in the wrong fields, so keep this list aligned with the
    // constructor.
    return new UserInit2Binding((LinearLayout) rootView, appBackImage, heightText, heightUnit,
            rulerHeight, rulerWaist, rulerWeight, submitButton, waistText, waistTipImage, waistUnit,
            weightText, weightUnit);
}
String missingId = rootView.getResources().getResourceName(id);
// A missing layout view is reported as a NullPointerException. Its message carries the full
// resource name, for example the waistUnit id when that view is the first one missing.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds the fragment_user_init1 layout: inflate creates the tree and optionally attaches it, and
 * bind resolves eight child views under the LinearLayout root. These are a back image, a date
 * picker FrameLayout, an ImageView and LinearLayout pair for female and another for male, a
 * NestedScrollView and a MaterialButton. The views are exposed as public final fields, and the
 * binding adds no behaviour of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class UserInit1Binding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView appBackImage;
    public final FrameLayout datePickerLayout;
    public final ImageView femaleImage;
    public final LinearLayout femaleLayout;
    public final ImageView maleImage;
    public final LinearLayout maleLayout;
    public final NestedScrollView scrollView;
    /**
     * Stored from the button with id oneStepLeft; it is the only MaterialButton in this binding.
     */
    public final MaterialButton oneStepLeft;

    public UserInit1Binding(LinearLayout root, ImageView appBackImage, FrameLayout datePickerLayout,
            ImageView femaleImage, LinearLayout femaleLayout, ImageView maleImage, LinearLayout maleLayout,
            NestedScrollView scrollView, MaterialButton oneStepLeft) {
        this.root = root;
        this.appBackImage = appBackImage;
        this.datePickerLayout = datePickerLayout;
        this.femaleImage = femaleImage;
        this.femaleLayout = femaleLayout;
        this.maleImage = maleImage;
        this.maleLayout = maleLayout;
        this.scrollView = scrollView;
        this.oneStepLeft = oneStepLeft;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static UserInit1Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Inflates against parent only to get layout params; when attachToParent is true the view is added
// by hand, so parent must then be non-null.
View root = inflater.inflate(Layout.fragment_user_init1, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static UserInit1Binding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    // Lookups go in alphabetical id order, matching the constructor, and the first null stops the
    // chain. For a layout missing both maleImage and oneStepLeft, the exception names maleImage.
    id = ViewIds.appBack;
    ImageView appBackImage = ViewBindings.findChildViewById(rootView, id);
    if (appBackImage == null) {
        break missingId;
    }

    id = ViewIds.datePickerLayout;
    FrameLayout datePickerLayout = ViewBindings.findChildViewById(rootView, id);
    if (datePickerLayout == null) {
        break missingId;
    }

    id = ViewIds.femaleImage;
    ImageView femaleImage = ViewBindings.findChildViewById(rootView, id);
    if (femaleImage == null) {
        break missingId;
    }

    id = ViewIds.femaleLayout;
    LinearLayout femaleLayout = ViewBindings.findChildViewById(rootView, id);
    if (femaleLayout == null) {
        break missingId;
    }

    id = ViewIds.maleImage;
    ImageView maleImage = ViewBindings.findChildViewById(rootView, id);
    if (maleImage == null) {
        break missingId;
    }

    id = ViewIds.maleLayout;
    LinearLayout maleLayout = ViewBindings.findChildViewById(rootView, id);
    if (maleLayout == null) {
        break missingId;
    }

    // The id is nestedScrollView while the field is scrollView; renaming the id in the layout
    // means changing this line.
    id = ViewIds.nestedScrollView;
    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
    if (scrollView == null) {
        break missingId;
    }

    id = ViewIds.oneStepLeft;
    MaterialButton oneStepLeft = ViewBindings.findChildViewById(rootView, id);
    if (oneStepLeft == null) {
        break missingId;
    }

    // femaleImage and maleImage have the same type, as do femaleLayout and maleLayout, so
    // reordering these arguments would compile yet swap the female and male fields.
    return new UserInit1Binding((LinearLayout) rootView, appBackImage, datePickerLayout,
            femaleImage, femaleLayout, maleImage, maleLayout, scrollView, oneStepLeft);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds a view tree the caller has already inflated; there is no inflate method here. bind finds a
 * subtitle TextView, a title TextView and an ImageButton under a LinearLayout root and returns
 * them as final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class MaritalInfoBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView subtitle;
    public final TextView title;
    public final ImageButton removeButton;

    /**
     * No argument is checked; only bind guarantees the views are non-null.
     */
    public MaritalInfoBinding(LinearLayout root, TextView subtitle, TextView title, ImageButton removeButton) {
        this.root = root;
        this.subtitle = subtitle;
        this.title = title;
        this.removeButton = removeButton;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static MaritalInfoBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    // The subtitle is checked before the title, so when both are missing the exception names
    // maritalSubTitle.
    id = ViewIds.maritalSubTitle;
    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) {
        break missingId;
    }

    id = ViewIds.maritalTitle;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
        break missingId;
    }

    id = ViewIds.removeMaritalInfo;
    ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
    if (removeButton == null) {
        break missingId;
    }

    // Both TextViews have the same type, so the order subtitle then title must match the
    // constructor, or the two fields swap without any error.
    return new MaritalInfoBinding((LinearLayout) rootView, subtitle, title, removeButton);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

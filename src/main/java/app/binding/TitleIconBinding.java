/*
 * Binds a caller-inflated LinearLayout to its icon, title and subtitle; there is no inflate
 * method. The root view is stored twice, as root and as container, so both fields refer to the
 * same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class TitleIconBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;

    public TitleIconBinding(LinearLayout root, LinearLayout container, ImageView icon, TextView subtitle,
            TextView title) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static TitleIconBinding bind(@NonNull View rootView) {
// The root view also serves as the container; breaks out with the id of the first missing view.
LinearLayout root = (LinearLayout) rootView;
int id;
missingId: {
    id = ViewIds.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
        break missingId;
    }

    // The subtitle is checked before the title; if both are missing, the exception names subtitle.
    id = ViewIds.subtitle;
    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) {
        break missingId;
    }

    id = ViewIds.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
        break missingId;
    }

    // root here is the cast local, the same object as rootView, so the container argument and the
    // root argument are identical.
    return new TitleIconBinding((LinearLayout) rootView, root, icon, subtitle, title);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds the fg_test layout, whose LinearLayout root must contain a TwoLineMarqueeLabelView with id
 * rvLabel; inflate creates the tree, and bind finds that label or throws.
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

import com.evrabex.health.view.TwoLineMarqueeLabelView;

public final class FgTestBinding implements ViewBinding {
    public final LinearLayout root;
    public final TwoLineMarqueeLabelView label;

    public FgTestBinding(LinearLayout root, TwoLineMarqueeLabelView label) {
        this.root = root;
        this.label = label;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static FgTestBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
View root = inflater.inflate(Layout.fg_test, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static FgTestBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    // With only this one lookup, a failure always names rvLabel; the message is the fixed prefix
    // followed by the full resource name returned by getResourceName.
    id = ViewIds.rvLabel;
    TwoLineMarqueeLabelView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
        break missingId;
    }

    // The cast requires the layout root to be a LinearLayout; any other root type throws
    // ClassCastException here, after the label has been found.
    return new FgTestBinding((LinearLayout) rootView, label);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

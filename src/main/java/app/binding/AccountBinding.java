/*
 * Wraps the fragment_account layout as a ViewBinding: inflate builds the view tree and hands it to
 * bind, which looks up the three required children and stores them in final fields. Callers
 * therefore get either a binding whose views are all found or an exception.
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

import com.google.android.material.button.MaterialButton;

public final class AccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView phoneText;
    public final TextView setPwdText;
    public final MaterialButton unregisterButton;

    /**
     * Stores the given views as they are, without checks; bind calls it only after each lookup has
     * returned non-null.
     */
    public AccountBinding(LinearLayout root, TextView phoneText, TextView setPwdText,
            MaterialButton unregisterButton) {
        this.root = root;
        this.phoneText = phoneText;
        this.setPwdText = setPwdText;
        this.unregisterButton = unregisterButton;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static AccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
// Passing parent with attachToRoot false lets the inflater build layout params from parent without
// adding the view; attachment, if asked for, happens right after. When attachToParent is true,
// parent must be non-null.
View root = inflater.inflate(Layout.fragment_account, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static AccountBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    id = ViewIds.phoneNum;
    TextView phoneText = ViewBindings.findChildViewById(rootView, id);
    if (phoneText == null) {
        break missingId;
    }

    id = ViewIds.setPwd;
    TextView setPwdText = ViewBindings.findChildViewById(rootView, id);
    if (setPwdText == null) {
        break missingId;
    }

    id = ViewIds.unregister;
    MaterialButton unregisterButton = ViewBindings.findChildViewById(rootView, id);
    if (unregisterButton == null) {
        break missingId;
    }

    return new AccountBinding((LinearLayout) rootView, phoneText, setPwdText, unregisterButton);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

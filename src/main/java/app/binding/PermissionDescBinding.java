/*
 * Binds the activity_permission_desc layout, a LinearLayout holding a MaterialButton and a
 * RecyclerView. The one-argument inflate delegates to the three-argument form with no parent; that
 * form inflates, optionally attaches, and passes the tree to bind, which finds both views or
 * throws with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class PermissionDescBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton knowButton;
    /**
     * Only the RecyclerView itself is bound; its adapter and contents are left to the caller.
     */
    public final RecyclerView permissionList;

    public PermissionDescBinding(LinearLayout root, MaterialButton knowButton, RecyclerView permissionList) {
        this.root = root;
        this.knowButton = knowButton;
        this.permissionList = permissionList;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static PermissionDescBinding inflate(@NonNull LayoutInflater inflater) {
// With a null parent the inflater has no container to derive layout params from, and
// attachToParent false keeps addView from being called on the null parent.
return inflate(inflater, null, false);
}

@NonNull
public static PermissionDescBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
View root = inflater.inflate(Layout.activity_permission_desc, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static PermissionDescBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    // know is looked up first, so a layout missing both views reports know.
    id = ViewIds.know;
    MaterialButton knowButton = ViewBindings.findChildViewById(rootView, id);
    if (knowButton == null) {
        break missingId;
    }

    id = ViewIds.rvPermission;
    RecyclerView permissionList = ViewBindings.findChildViewById(rootView, id);
    if (permissionList == null) {
        break missingId;
    }

    return new PermissionDescBinding((LinearLayout) rootView, knowButton, permissionList);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

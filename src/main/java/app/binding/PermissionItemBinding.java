/*
 * Wraps one permission list item, with typed references to its two icons and three text views.
 * There is no inflate method, so the item view is inflated elsewhere and passed to bind. bind
 * looks up each child by id, in a fixed order, and builds the binding with the root. If a child is
 * missing, bind throws with that child's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and assigned once in the constructor.
 */
public final class PermissionItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView arrowIconView;
    @NonNull
    public final TextView permissionDescView;
    @NonNull
    public final ImageView permissionIconView;
    @NonNull
    public final TextView permissionNameView;
    @NonNull
    public final TextView permissionStatusView;

    /**
     * Arguments are stored as given; bind passes them in this parameter order.
     */
    public PermissionItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrowIconView,
                                 @NonNull TextView permissionDescView, @NonNull ImageView permissionIconView,
                                 @NonNull TextView permissionNameView, @NonNull TextView permissionStatusView) {
        this.root = root;
        this.arrowIconView = arrowIconView;
        this.permissionDescView = permissionDescView;
        this.permissionIconView = permissionIconView;
        this.permissionNameView = permissionNameView;
        this.permissionStatusView = permissionStatusView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a ConstraintLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static PermissionItemBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id holding the id whose lookup failed, for the message after the block.
        missingId: {
            id = ViewIds.arrowIcon;
            // A view with this id but of another class makes the cast throw ClassCastException
            // instead of reaching the missing-view error.
            ImageView arrowIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIconView == null) {
                break missingId;
            }

            id = ViewIds.permissionDesc;
            TextView permissionDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (permissionDescView == null) {
                break missingId;
            }

            id = ViewIds.permissionIcon;
            ImageView permissionIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (permissionIconView == null) {
                break missingId;
            }

            id = ViewIds.permissionName;
            TextView permissionNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (permissionNameView == null) {
                break missingId;
            }

            id = ViewIds.permissionStatus;
            TextView permissionStatusView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (permissionStatusView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded.
            return new PermissionItemBinding((ConstraintLayout) rootView, arrowIconView, permissionDescView,
                    permissionIconView, permissionNameView, permissionStatusView);
        }
        // Only the first missing view is named. For example, if permissionIcon is absent, the
        // message names that entry and the two later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

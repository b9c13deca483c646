/*
 * Holds typed references for a ConstraintLayout root with a ShapeableImageView and three
 * TextViews. There is no inflate here, so the caller supplies an already inflated view to bind.
 * bind finds the four children by ID and throws a NullPointerException naming the first missing
 * one. The layout field is not looked up: it is the root view itself, so layout and rootView
 * always refer to the same object.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.drawable.ViewIds;

public final class RelativeItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ShapeableImageView relativeAvatar;

    public final TextView relativeDesc;

    /**
     * This is the same object as rootView; bind fills it by casting the root rather than searching
     * for a child.
     */
    public final ConstraintLayout layout;

    public final TextView relativeName;

    public final TextView rightText;

    public RelativeItemBinding(ConstraintLayout rootView,
            ShapeableImageView relativeAvatar, TextView relativeDesc,
            ConstraintLayout layout, TextView relativeName, TextView rightText) {
        this.rootView = rootView;
        this.relativeAvatar = relativeAvatar;
        this.relativeDesc = relativeDesc;
        this.layout = layout;
        this.relativeName = relativeName;
        this.rightText = rightText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RelativeItemBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup writes id first, so a break leaves it naming the view that was not found.
        // The search order is relativeAvatar, relativeDesc, relativeName, rightText.
        missingId: {
            id = ViewIds.relativeAvatar;
            ShapeableImageView relativeAvatar = ViewBindings.findChildViewById(rootView, id);
            if (relativeAvatar == null) {
                break missingId;
            }

            id = ViewIds.relativeDesc;
            TextView relativeDesc = ViewBindings.findChildViewById(rootView, id);
            if (relativeDesc == null) {
                break missingId;
            }

            // No ID search is made here because the root itself fills this field. id keeps the
            // value from the previous lookup, which succeeded, and no break follows this step.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = ViewIds.relativeName;
            TextView relativeName = ViewBindings.findChildViewById(rootView, id);
            if (relativeName == null) {
                break missingId;
            }

            id = ViewIds.rightText;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            // Reaching here means all four children were found and the root is a ConstraintLayout,
            // since otherwise the cast above would already have thrown ClassCastException.
            return new RelativeItemBinding((ConstraintLayout) rootView, relativeAvatar,
                    relativeDesc, layout, relativeName, rightText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

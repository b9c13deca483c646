/*
 * Holds typed references to a ConstraintLayout root and its two TextViews and one ImageView. Only
 * bind is offered, so the caller must inflate the view elsewhere and pass it in. bind resolves the
 * three children by ID and fails with a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class ItemPagerGuidanceContentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView guidanceDesc;

    public final ImageView guidanceImage;

    public final TextView guidanceTitle;

    public ItemPagerGuidanceContentBinding(ConstraintLayout rootView, TextView guidanceDesc,
            ImageView guidanceImage, TextView guidanceTitle) {
        this.rootView = rootView;
        this.guidanceDesc = guidanceDesc;
        this.guidanceImage = guidanceImage;
        this.guidanceTitle = guidanceTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemPagerGuidanceContentBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so on a break it identifies the absent view. The
        // children are checked in the order description, image, title, and only the first missing
        // one is reported.
        missingId: {
            id = ViewIds.guidanceDesc;
            TextView guidanceDesc = ViewBindings.findChildViewById(rootView, id);
            if (guidanceDesc == null) {
                break missingId;
            }

            id = ViewIds.guidanceImage;
            ImageView guidanceImage = ViewBindings.findChildViewById(rootView, id);
            if (guidanceImage == null) {
                break missingId;
            }

            id = ViewIds.guidanceTitle;
            TextView guidanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (guidanceTitle == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the root is any
            // other type.
            return new ItemPagerGuidanceContentBinding((ConstraintLayout) rootView, guidanceDesc, guidanceImage, guidanceTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

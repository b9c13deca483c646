/*
 * Wraps a list-item layout for an entrance entry, with typed references to its three text views.
 * There is no inflate method here, so the item view has to be inflated elsewhere and passed to
 * bind. bind finds each text view by id and then builds the binding, using the root view itself
 * for both root and container.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * When built by bind, root and container refer to the same LinearLayout object.
 */
public final class EntranceItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView entranceDescView;
    @NonNull
    public final TextView entranceLabelView;
    @NonNull
    public final TextView entranceNameView;
    @NonNull
    public final LinearLayout root;

    /**
     * The parameter order differs from the field order: root comes first and container last, and
     * bind passes them that way.
     */
    public EntranceItemBinding(@NonNull LinearLayout root, @NonNull TextView entranceDescView,
                               @NonNull TextView entranceLabelView, @NonNull TextView entranceNameView,
                               @NonNull LinearLayout container) {
        this.root = root;
        this.entranceDescView = entranceDescView;
        this.entranceLabelView = entranceLabelView;
        this.entranceNameView = entranceNameView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a LinearLayout, because it is cast twice below, once for container and once
     * for root.
     */
    @NonNull
    public static EntranceItemBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id holding the lookup that failed, which the error message below uses.
        missingId: {
            id = ViewIds.entranceDesc;
            TextView entranceDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (entranceDescView == null) {
                break missingId;
            }

            id = ViewIds.entranceLabel;
            TextView entranceLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (entranceLabelView == null) {
                break missingId;
            }

            id = ViewIds.entranceName;
            TextView entranceNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (entranceNameView == null) {
                break missingId;
            }

            // container is the root view itself, not a looked-up child, so it can never trigger
            // the missing-view error.
            LinearLayout container = (LinearLayout) rootView;

            return new EntranceItemBinding((LinearLayout) rootView, entranceDescView, entranceLabelView,
                    entranceNameView, container);
        }
        // id is the first of the three lookups that returned null. For example, if only
        // entranceLabel is absent, the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_splash layout, a ConstraintLayout root holding an ImageView and two Guideline
 * views, to a holder with typed fields. inflate, with or without a parent, creates the tree and
 * passes it to bind. bind finds the three children by ID in order and either returns the holder or
 * throws a NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class SplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView appLogoCard;

    public final Guideline guide1;

    public final Guideline guide2;

    public SplashBinding(ConstraintLayout rootView, ImageView appLogoCard, Guideline guide1,
            Guideline guide2) {
        this.rootView = rootView;
        this.appLogoCard = appLogoCard;
        this.guide1 = guide1;
        this.guide2 = guide2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the returned root is detached and
     * gets no parent layout parameters.
     */
    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The order is appLogoCard, then guide1, then guide2, and id holds the ID being sought
        // when a break occurs. So a missing guide2, with the others present, is reported under its
        // own name.
        missingId: {
            id = ViewIds.appLogoCard;
            ImageView appLogoCard = ViewBindings.findChildViewById(rootView, id);
            if (appLogoCard == null) {
                break missingId;
            }

            id = ViewIds.guide1;
            Guideline guide1 = ViewBindings.findChildViewById(rootView, id);
            if (guide1 == null) {
                break missingId;
            }

            id = ViewIds.guide2;
            Guideline guide2 = ViewBindings.findChildViewById(rootView, id);
            if (guide2 == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, which throws ClassCastException if the layout
            // root is another type.
            return new SplashBinding((ConstraintLayout) rootView, appLogoCard, guide1, guide2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

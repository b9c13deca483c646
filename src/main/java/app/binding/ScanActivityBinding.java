/*
 * Binds the activity_scan layout, a FrameLayout root holding a FrameLayout and an ImageView, to a
 * holder with typed fields. The one-argument inflate creates a detached tree, while the
 * three-argument form can attach it to a parent. Both hand the tree to bind, which finds the two
 * children by ID or throws a NullPointerException naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class ScanActivityBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final FrameLayout barcodeView;

    public final ImageView close;

    public ScanActivityBinding(FrameLayout rootView, FrameLayout barcodeView,
            ImageView close) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.close = close;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so inflation gets no parent layout
     * parameters and the result is never attached.
     */
    public static ScanActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScanActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.activity_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScanActivityBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The FrameLayout is checked before the ImageView. If both are missing, only barcodeView
        // is reported, since id holds its ID at the break.
        missingId: {
            id = ViewIds.barcodeView;
            FrameLayout barcodeView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            id = ViewIds.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // The root must itself be a FrameLayout, or this cast throws ClassCastException.
            return new ScanActivityBinding((FrameLayout) rootView, barcodeView, close);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

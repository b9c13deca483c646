/*
 * Binds the activity_scan_device_qr layout to a holder exposing its ConstraintLayout root, two
 * FrameLayouts, an ImageView and two TextViews. The one-argument inflate produces a detached tree
 * through the three-argument form, which can also attach it to a parent, and both pass the tree to
 * bind. bind looks up the five children by ID in a fixed order and returns the holder only when
 * all exist, otherwise throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class ScanDeviceQrBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout barcodeView;

    public final ImageView close;

    public final FrameLayout scanStroke;

    public final TextView tip1;

    public final TextView tip2;

    public ScanDeviceQrBinding(ConstraintLayout rootView, FrameLayout barcodeView,
            ImageView close, FrameLayout scanStroke, TextView tip1, TextView tip2) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.close = close;
        this.scanStroke = scanStroke;
        this.tip1 = tip1;
        this.tip2 = tip2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent layout parameters are applied and nothing
     * is attached, so the caller must place the returned root itself.
     */
    public static ScanDeviceQrBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScanDeviceQrBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(Layout.activity_scan_device_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScanDeviceQrBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every lookup sets id before searching, so the break carries the missing view's ID. If
        // tip1 and tip2 are both absent, only tip1 is named because it is checked first.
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

            id = ViewIds.scanStroke;
            FrameLayout scanStroke = ViewBindings.findChildViewById(rootView, id);
            if (scanStroke == null) {
                break missingId;
            }

            id = ViewIds.tip1;
            TextView tip1 = ViewBindings.findChildViewById(rootView, id);
            if (tip1 == null) {
                break missingId;
            }

            id = ViewIds.tip2;
            TextView tip2 = ViewBindings.findChildViewById(rootView, id);
            if (tip2 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException even
            // after all five children were found.
            return new ScanDeviceQrBinding((ConstraintLayout) rootView, barcodeView, close,
                    scanStroke, tip1, tip2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

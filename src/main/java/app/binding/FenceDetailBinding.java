/*
 * Builds a typed view holder for the fragment_fence_detail layout. Its ConstraintLayout root
 * contains TextViews, an inner ConstraintLayout, a MaterialButton, a SwitchMaterial, a plain View,
 * a WZMap view and an included app bar. inflate produces the view tree, and bind resolves each
 * child by ID in turn. The app bar is found as a plain View and then wrapped by
 * AppBarBinding.bind, so callers reach its contents through the nested appBar binding. Any missing
 * ID ends bind with a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.wz.location.map.view.WZMap;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class FenceDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView addressName;

    /**
     * Holds the nested binding of the included app bar rather than the raw view, so its children
     * are reached as fields of appBar.
     */
    public final AppBarBinding appBar;

    public final ConstraintLayout bottomSheet;

    public final MaterialButton delete;

    public final TextView fenceRadius;

    public final View indicatorLine;

    public final SwitchMaterial ringTip;

    public final WZMap wzMap;

    public FenceDetailBinding(ConstraintLayout rootView, TextView addressName, AppBarBinding appBar,
            ConstraintLayout bottomSheet, MaterialButton delete, TextView fenceRadius,
            View indicatorLine, SwitchMaterial ringTip, WZMap wzMap) {
        this.rootView = rootView;
        this.addressName = addressName;
        this.appBar = appBar;
        this.bottomSheet = bottomSheet;
        this.delete = delete;
        this.fenceRadius = fenceRadius;
        this.indicatorLine = indicatorLine;
        this.ringTip = ringTip;
        this.wzMap = wzMap;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FenceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters during inflation; attaching is done
        // explicitly below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(Layout.fragment_fence_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FenceDetailBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups proceed in a fixed order, and the first null breaks out with id holding that
        // view's ID. Views after it are never searched.
        missingId: {
            id = ViewIds.addressName;
            TextView addressName = ViewBindings.findChildViewById(rootView, id);
            if (addressName == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // The app bar view is confirmed present before its own binding is built. Anything
            // thrown by AppBarBinding.bind leaves this method uncaught, before the remaining
            // lookups run.
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            id = ViewIds.bottomSheet;
            ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = ViewIds.delete;
            MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = ViewIds.fenceRadius;
            TextView fenceRadius = ViewBindings.findChildViewById(rootView, id);
            if (fenceRadius == null) {
                break missingId;
            }

            id = ViewIds.indicatorLine;
            View indicatorLine = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLine == null) {
                break missingId;
            }

            id = ViewIds.ringTip;
            SwitchMaterial ringTip = ViewBindings.findChildViewById(rootView, id);
            if (ringTip == null) {
                break missingId;
            }

            id = ViewIds.wzMap;
            WZMap wzMap = ViewBindings.findChildViewById(rootView, id);
            if (wzMap == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FenceDetailBinding((ConstraintLayout) rootView, addressName, binding_appBar,
                    bottomSheet, delete, fenceRadius, indicatorLine, ringTip, wzMap);
        }
        // Example: if every view up to fenceRadius is found but indicatorLine is absent, id still
        // holds ViewIds.indicatorLine and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the fragment_device_detail layout to an object exposing its LinearLayout root plus eight
 * child views: several TextViews, a ShapeableImageView, a MaterialButton and a RecyclerView.
 * inflate creates the view tree and passes it to bind, which looks up every child by ID in a fixed
 * sequence and builds the holder only if all eight are found. The fields are final and set once in
 * the constructor, so a binding stays tied to the tree it was built from, and a new tree needs a
 * new binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class DeviceDetailBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView connectState;

    public final TextView deviceBattery;

    public final TextView deviceExtraInfo;

    public final ShapeableImageView deviceFace;

    public final TextView deviceModel;

    public final MaterialButton disconnect;

    public final TextView lastSync;

    public final RecyclerView rvDeviceFun;

    /**
     * Stores the references as given without checking them; bind is the path that guarantees none
     * of them are null.
     */
    public DeviceDetailBinding(LinearLayout rootView, TextView connectState, TextView deviceBattery,
            TextView deviceExtraInfo, ShapeableImageView deviceFace, TextView deviceModel,
            MaterialButton disconnect, TextView lastSync, RecyclerView rvDeviceFun) {
        this.rootView = rootView;
        this.connectState = connectState;
        this.deviceBattery = deviceBattery;
        this.deviceExtraInfo = deviceExtraInfo;
        this.deviceFace = deviceFace;
        this.deviceModel = deviceModel;
        this.disconnect = disconnect;
        this.lastSync = lastSync;
        this.rvDeviceFun = rvDeviceFun;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so inflation can derive layout parameters. The explicit
        // addView below does the attaching, and it needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(Layout.fragment_device_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceDetailBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup sets id before searching, so when a break leaves the block, id names the
        // view that was missing. Across the eight lookups, only the first absent view in this
        // order is ever reported, even if several are missing.
        missingId: {
            id = ViewIds.connectState;
            TextView connectState = ViewBindings.findChildViewById(rootView, id);
            if (connectState == null) {
                break missingId;
            }

            id = ViewIds.deviceBattery;
            TextView deviceBattery = ViewBindings.findChildViewById(rootView, id);
            if (deviceBattery == null) {
                break missingId;
            }

            id = ViewIds.deviceExtraInfo;
            TextView deviceExtraInfo = ViewBindings.findChildViewById(rootView, id);
            if (deviceExtraInfo == null) {
                break missingId;
            }

            id = ViewIds.deviceFace;
            ShapeableImageView deviceFace = ViewBindings.findChildViewById(rootView, id);
            if (deviceFace == null) {
                break missingId;
            }

            id = ViewIds.deviceModel;
            TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
            if (deviceModel == null) {
                break missingId;
            }

            id = ViewIds.disconnect;
            MaterialButton disconnect = ViewBindings.findChildViewById(rootView, id);
            if (disconnect == null) {
                break missingId;
            }

            id = ViewIds.lastSync;
            TextView lastSync = ViewBindings.findChildViewById(rootView, id);
            if (lastSync == null) {
                break missingId;
            }

            id = ViewIds.rvDeviceFun;
            RecyclerView rvDeviceFun = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceFun == null) {
                break missingId;
            }

            // All eight references are non-null at this point. The root is cast to LinearLayout,
            // which throws ClassCastException if the layout's root is some other type.
            return new DeviceDetailBinding((LinearLayout) rootView, connectState, deviceBattery,
                    deviceExtraInfo, deviceFace, deviceModel, disconnect, lastSync, rvDeviceFun);
        }
        // This runs only when a lookup broke out. For instance, a layout lacking the disconnect
        // button yields a message ending in that button's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

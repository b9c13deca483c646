/*
 * Wraps the fragment_device_alert layout in an object holding typed references to its LinearLayout
 * root, a RecyclerView, a FrameLayout and two TextViews. Callers either use inflate, which creates
 * the view tree and passes it to bind, or pass an existing view straight to bind. bind finds each
 * child by ID once and fails with a NullPointerException naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class DeviceAlertBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final RecyclerView alertRecyclerView;

    public final FrameLayout fallSensitiveLayout;

    public final TextView iw36FallAlertLevelTip;

    public final TextView level;

    public DeviceAlertBinding(LinearLayout rootView, RecyclerView alertRecyclerView,
            FrameLayout fallSensitiveLayout, TextView iw36FallAlertLevelTip, TextView level) {
        this.rootView = rootView;
        this.alertRecyclerView = alertRecyclerView;
        this.fallSensitiveLayout = fallSensitiveLayout;
        this.iw36FallAlertLevelTip = iw36FallAlertLevelTip;
        this.level = level;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceAlertBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false lets inflation use the parent's layout
        // parameters while leaving the attach to the explicit addView below. That call needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(Layout.fragment_device_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceAlertBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in a fixed order, and each failure breaks out of this block with id
        // still holding the ID that was not found. For example, if the RecyclerView is present but
        // the FrameLayout is not, id is ViewIds.fallSensitiveLayout and that name appears in the
        // exception.
        missingId: {
            id = ViewIds.alertRecyclerView;
            RecyclerView alertRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (alertRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.fallSensitiveLayout;
            FrameLayout fallSensitiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (fallSensitiveLayout == null) {
                break missingId;
            }

            id = ViewIds.iw36FallAlertLevelTip;
            TextView iw36FallAlertLevelTip = ViewBindings.findChildViewById(rootView, id);
            if (iw36FallAlertLevelTip == null) {
                break missingId;
            }

            id = ViewIds.level;
            TextView level = ViewBindings.findChildViewById(rootView, id);
            if (level == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DeviceAlertBinding((LinearLayout) rootView, alertRecyclerView,
                    fallSensitiveLayout, iw36FallAlertLevelTip, level);
        }
        // This is reached only through a break, so id always names the missing view.
        // getResourceName turns that numeric ID into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

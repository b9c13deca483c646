/*
 * Wraps the fragment_notify_set layout, a LinearLayout root with two MaterialSwitch children, in a
 * holder with typed fields. inflate creates the tree and forwards it to bind. bind finds both
 * switches by ID and either returns the holder or throws a NullPointerException naming the switch
 * it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class NotifySetBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final MaterialSwitch notifySwitch;

    public final MaterialSwitch sportNotifySwitch;

    public NotifySetBinding(LinearLayout rootView, MaterialSwitch notifySwitch,
            MaterialSwitch sportNotifySwitch) {
        this.rootView = rootView;
        this.notifySwitch = notifySwitch;
        this.sportNotifySwitch = sportNotifySwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotifySetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done explicitly below and
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(Layout.fragment_notify_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotifySetBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The first switch is checked before the second. If both are missing, id holds
        // ViewIds.notifySwitch at the break, so only that one is named.
        missingId: {
            id = ViewIds.notifySwitch;
            MaterialSwitch notifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (notifySwitch == null) {
                break missingId;
            }

            id = ViewIds.sportNotifySwitch;
            MaterialSwitch sportNotifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (sportNotifySwitch == null) {
                break missingId;
            }

            // Both switches are non-null here. The root must be a LinearLayout, or the cast throws
            // ClassCastException.
            return new NotifySetBinding((LinearLayout) rootView, notifySwitch, sportNotifySwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

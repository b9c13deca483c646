/*
 * Binds the device type selection dialog, inflated from Layout.dialog_fragment_device_types, to a
 * close icon and a RecyclerView. Both inflate overloads end in bind, which looks up the two ids in
 * order and throws naming whichever is absent first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

/**
 * 设备类型选择对话框的ViewBinding
 */
public final class DialogDeviceTypesBinding implements ViewBinding {

    /**
     * bind casts the root to LinearLayout, so the layout's top element must be one, or a
     * ClassCastException follows.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView rvDeviceType;

    public DialogDeviceTypesBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView close,
            @NonNull RecyclerView rvDeviceType
    ) {
        this.rootView = rootView;
        this.close = close;
        this.rvDeviceType = rvDeviceType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeviceTypesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is attached and the
        // caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeviceTypesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToRoot false and attaches by hand. attachToParent true with a null
        // parent makes addView throw NullPointerException.
        View root = inflater.inflate(Layout.dialog_fragment_device_types, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeviceTypesBinding bind(@NonNull View rootView) {
        int id;
        // Example: if close is found and rvDeviceType is null, id is left at ViewIds.rvDeviceType
        // and the exception message names the list.
        missingId:
        {
            id = ViewIds.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close != null) {
                id = ViewIds.rvDeviceType;
                RecyclerView rvDeviceType = ViewBindings.findChildViewById(rootView, id);
                if (rvDeviceType != null) {
                    return new DialogDeviceTypesBinding((LinearLayout) rootView, close, rvDeviceType);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a dialog layout whose LinearLayout root holds a title, a FrameLayout for a picker, and
 * cancel and confirm buttons. inflate without a parent forwards to the full inflate, which
 * inflates the layout, optionally adds it to the parent and calls bind. bind resolves cancel,
 * confirm, pickerContainer and title in that order. The binding only exists once all four are
 * found, so callers may use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

/**
 * dialog，标题、picker容器、取消和确定按钮
 */
public final class DateSetDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton cancel;

    @NonNull
    public final MaterialButton confirm;

    @NonNull
    public final FrameLayout pickerContainer;

    @NonNull
    public final TextView title;

    /**
     * cancelButton and confirmButton are stored as the fields cancel and confirm.
     */
    public DateSetDialogBinding(
            @NonNull LinearLayout rootLayout, @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton, @NonNull FrameLayout pickerContainer,
            @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.cancel = cancelButton;
        this.confirm = confirmButton;
        this.pickerContainer = pickerContainer;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DateSetDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the three-argument form with no parent and attachToParent false, so the root
        // comes back detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DateSetDialogBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(Layout.dialog_fragment_date_set, parent, false);
        // A true attachToParent requires a non-null parent; the root is then added as its last
        // child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateSetDialogBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the thrown message reports the first view not
        // found. For example, a layout with cancel and confirm but no pickerContainer fails there,
        // and title is never searched.
        int id;
        id = ViewIds.cancel;
        MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = ViewIds.confirm;
            MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = ViewIds.pickerContainer;
                FrameLayout pickerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (pickerContainer != null) {
                    id = ViewIds.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        // Reachable only with all four views non-null. The root must be a
                        // LinearLayout or this cast throws a ClassCastException.
                        return new DateSetDialogBinding((LinearLayout) rootView, cancelButton,
                                                        confirmButton, pickerContainer, title);
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

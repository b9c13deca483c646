/*
 * Binds the calendar selection dialog layout: a CalendarView plus cancel and confirm
 * MaterialButtons under a LinearLayout root. The one-argument inflate delegates to the
 * three-argument form, which inflates the layout and passes its root to bind. bind looks up the
 * three children in order. It returns a binding only when all are present and otherwise throws
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

/**
 * 日期选择dialog
 */
public final class CalendarDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CalendarView calendarView;

    @NonNull
    public final MaterialButton cancel;

    @NonNull
    public final MaterialButton confirm;

    /**
     * The parameters cancelButton and confirmButton fill the fields cancel and confirm. Argument
     * order must match the call in bind.
     */
    public CalendarDialogBinding(
            @NonNull LinearLayout rootLayout, @NonNull CalendarView calendarView,
            @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton) {
        this.rootLayout = rootLayout;
        this.calendarView = calendarView;
        this.cancel = cancelButton;
        this.confirm = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CalendarDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and false, the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CalendarDialogBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; attaching happens through addView. That way bind
        // always receives the inflated root itself rather than the parent.
        View root = layoutInflater.inflate(Layout.dialog_fragment_calendar_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarDialogBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.calendarView;
        CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, id);
        if (calendarView != null) {
            id = ViewIds.cancel;
            MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = ViewIds.confirm;
                MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    // This cast throws a ClassCastException if the root is not a LinearLayout.
                    return new CalendarDialogBinding((LinearLayout) rootView, calendarView,
                                                     cancelButton, confirmButton);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

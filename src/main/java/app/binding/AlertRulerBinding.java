/*
 * Holds typed references to the views of the alert ruler layout so callers skip repeated id
 * lookups. inflate builds the layout and hands its root to bind. bind finds six child views by id,
 * one after another, and wraps them with the root in an immutable instance. The first missing
 * child stops the lookups and raises a NullPointerException that names its id, so a returned
 * binding always has every field set. The root must be a ConstraintLayout for the cast in bind to
 * succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.evrabex.health.view.RulerView;
import androidx.viewbinding.ViewBindings;

public final class AlertRulerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView alertName;

    @NonNull
    public final TextView alertValue;

    @NonNull
    public final FrameLayout rulerLayout;

    @NonNull
    public final TextView rulerTip;

    @NonNull
    public final RulerView rulerView;

    @NonNull
    public final TextView valueUnit;

    /**
     * Stores the given views as they are; bind is the path that checks they exist before calling
     * this.
     */
    public AlertRulerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView alertName,
            @NonNull TextView alertValue, @NonNull FrameLayout rulerLayout,
            @NonNull TextView rulerTip, @NonNull RulerView rulerView,
            @NonNull TextView valueUnit) {
        this.rootLayout = rootLayout;
        this.alertName = alertName;
        this.alertValue = alertValue;
        this.rulerLayout = rulerLayout;
        this.rulerTip = rulerTip;
        this.rulerView = rulerView;
        this.valueUnit = valueUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AlertRulerBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, yet receives parent, so the root can still get
        // layout params from parent. The manual addView then attaches it, which needs a non-null
        // parent when attachToParent is true.
        View root = layoutInflater.inflate(Layout.view_alert_ruler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertRulerBinding bind(@NonNull View rootView) {
        // id always holds the most recently looked-up id, so the exception below reports exactly
        // the view that was missing. For example, if rulerTip is absent, alertName, alertValue and
        // rulerLayout were found and the message names rulerTip.
        int id;
        id = ViewIds.alertName;
        TextView alertName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (alertName != null) {
            id = ViewIds.alertValue;
            TextView alertValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alertValue != null) {
                id = ViewIds.rulerLayout;
                FrameLayout rulerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (rulerLayout != null) {
                    id = ViewIds.rulerTip;
                    TextView rulerTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (rulerTip != null) {
                        id = ViewIds.rulerView;
                        RulerView rulerView = (RulerView) ViewBindings.findChildViewById(rootView, id);
                        if (rulerView != null) {
                            id = ViewIds.valueUnit;
                            TextView valueUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueUnit != null) {
                                // Reached only when all six children were found. A root of another
                                // type fails here with a ClassCastException instead.
                                return new AlertRulerBinding((ConstraintLayout) rootView, alertName,
                                                             alertValue, rulerLayout, rulerTip,
                                                             rulerView, valueUnit);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

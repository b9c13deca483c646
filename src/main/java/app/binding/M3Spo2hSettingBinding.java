/*
 * Gives typed access to the four views of the M3Spo2h setting layout. inflate builds the tree from
 * Layout.fragment_m3_spo2h_setting, attaches it to a parent if asked, and passes the root to bind.
 * bind looks up each required child by id and constructs the binding. A missing child makes bind
 * throw with the resource name of that id, so a binding it returns has all four views set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.AlertRulerView;
import com.evrabex.health.view.DetectMeasureSetView;

/**
 * Every field is final and assigned once in the constructor.
 */
public final class M3Spo2hSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final MaterialButton measureNowButton;
    @NonNull
    public final DetectMeasureSetView measureSetView;
    @NonNull
    public final MaterialButton saveSetting;
    @NonNull
    public final AlertRulerView spo2hRulerView;

    /**
     * bind passes the views in exactly this parameter order.
     */
    public M3Spo2hSettingBinding(@NonNull LinearLayout root, @NonNull MaterialButton measureNowButton,
                                 @NonNull DetectMeasureSetView measureSetView,
                                 @NonNull MaterialButton saveSettingButton,
                                 @NonNull AlertRulerView spo2hRulerView) {
        this.root = root;
        this.measureNowButton = measureNowButton;
        this.measureSetView = measureSetView;
        // The parameter saveSettingButton is stored in the field named saveSetting.
        this.saveSetting = saveSettingButton;
        this.spo2hRulerView = spo2hRulerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static M3Spo2hSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root for bind; the parent, if
        // given, only shapes the root's layout params.
        View root = inflater.inflate(Layout.fragment_m3_spo2h_setting, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static M3Spo2hSettingBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id at the lookup that just failed, for the error message after the block.
        missingId: {
            id = ViewIds.measureNow;
            MaterialButton measureNowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (measureNowButton == null) {
                break missingId;
            }

            id = ViewIds.measureSet;
            // This cast, and the AlertRulerView cast below, throw ClassCastException if a view of
            // another class carries the id.
            DetectMeasureSetView measureSetView = (DetectMeasureSetView) ViewBindings.findChildViewById(rootView, id);
            if (measureSetView == null) {
                break missingId;
            }

            id = ViewIds.saveSetting;
            MaterialButton saveSettingButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (saveSettingButton == null) {
                break missingId;
            }

            id = ViewIds.spo2hRulerView;
            AlertRulerView spo2hRulerView = (AlertRulerView) ViewBindings.findChildViewById(rootView, id);
            if (spo2hRulerView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded.
            return new M3Spo2hSettingBinding((LinearLayout) rootView, measureNowButton, measureSetView,
                    saveSettingButton, spo2hRulerView);
        }
        // Example: if measureNow is found but measureSet is missing, the message names the
        // measureSet entry, and saveSetting and spo2hRulerView are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

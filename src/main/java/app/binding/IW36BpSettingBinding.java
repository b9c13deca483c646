/*
 * Binds the blood pressure settings panel, Layout.fragment_iw36_bp_setting, to a ruler view, a
 * measurement settings view and two buttons. inflate inflates under the optional parent, attaches
 * by hand when asked and passes the root to bind. bind looks up four ids in order and either
 * builds the binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.AlertRulerView;
import com.evrabex.health.view.DetectMeasureSetView;

/**
 * 血压体征设置面板ViewBinding
 */
public final class IW36BpSettingBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AlertRulerView maxRulerView;

    /**
     * Constructor parameters are named differently from the fields: measureNowButton is stored
     * here and saveSettingButton in saveSetting.
     */
    @NonNull
    public final MaterialButton measureNow;

    /**
     * Resolved from ViewIds.measureSet rather than an id matching this field name, so a change to
     * that layout id must be reflected in bind.
     */
    @NonNull
    public final DetectMeasureSetView measureSetView;

    @NonNull
    public final MaterialButton saveSetting;

    public IW36BpSettingBinding(
            @NonNull LinearLayout rootView,
            @NonNull AlertRulerView maxRulerView,
            @NonNull MaterialButton measureNowButton,
            @NonNull DetectMeasureSetView measureSetView,
            @NonNull MaterialButton saveSettingButton
    ) {
        this.rootView = rootView;
        this.maxRulerView = maxRulerView;
        this.measureNow = measureNowButton;
        this.measureSetView = measureSetView;
        this.saveSetting = saveSettingButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument inflate exists. attachToParent true needs a non-null parent, or
     * addView throws NullPointerException.
     */
    @NonNull
    public static IW36BpSettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(Layout.fragment_iw36_bp_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IW36BpSettingBinding bind(@NonNull View rootView) {
        int id;
        // Example: if maxRulerView and measureNowButton resolve but the measureSet lookup returns
        // null, id holds ViewIds.measureSet and saveSetting is never looked up.
        missingId:
        {
            id = ViewIds.maxRulerView;
            AlertRulerView maxRulerView = ViewBindings.findChildViewById(rootView, id);
            if (maxRulerView != null) {
                id = ViewIds.measureNow;
                MaterialButton measureNowButton = ViewBindings.findChildViewById(rootView, id);
                if (measureNowButton != null) {
                    id = ViewIds.measureSet;
                    DetectMeasureSetView measureSetView = ViewBindings.findChildViewById(rootView, id);
                    if (measureSetView != null) {
                        id = ViewIds.saveSetting;
                        MaterialButton saveSettingButton = ViewBindings.findChildViewById(rootView, id);
                        if (saveSettingButton != null) {
                            return new IW36BpSettingBinding(
                                    (LinearLayout) rootView,
                                    maxRulerView,
                                    measureNowButton,
                                    measureSetView,
                                    saveSettingButton
                            );
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

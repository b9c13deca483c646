/*
 * Binds the relative care settings screen: a LinearLayout root with an included app bar, start and
 * end picker FrameLayouts, a TextView and a commit button. inflate creates the layout and calls
 * bind. bind first finds the app bar view and hands it to AppBarBinding.bind, then looks up the
 * remaining four children in order. Any absent view ends the process with a NullPointerException
 * naming its id, so a returned binding is complete, nested app bar included.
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
 * 亲属关怀设置界面，整体就是有两个picker
 */
public final class RelativeCareSettingBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Nested binding for the included app bar; it reaches that bar's back, close, title and
     * right-side views.
     */
    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final MaterialButton commitButton;

    @NonNull
    public final FrameLayout endPickerLayout;

    @NonNull
    public final FrameLayout startPickerLayout;

    @NonNull
    public final TextView toText;

    public RelativeCareSettingBinding(
            @NonNull LinearLayout rootLayout, @NonNull AppBarBinding appBar,
            @NonNull MaterialButton commitButton,
            @NonNull FrameLayout endPickerLayout, @NonNull FrameLayout startPickerLayout,
            @NonNull TextView toText) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.commitButton = commitButton;
        this.endPickerLayout = endPickerLayout;
        this.startPickerLayout = startPickerLayout;
        this.toText = toText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RelativeCareSettingBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(Layout.fragment_relative_care_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeCareSettingBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.appBar;
        // The app bar is fetched as a plain View because its own binding checks and types its
        // children.
        View appBarView = ViewBindings.findChildViewById(rootView, id);
        if (appBarView != null) {
            // If the included layout lacks one of its children, AppBarBinding.bind throws here
            // with that child's id, before commit is searched.
            AppBarBinding appBarBinding = AppBarBinding.bind(appBarView);
            // Looks up the id commit; the result is stored as commitButton.
            id = ViewIds.commit;
            MaterialButton commitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (commitButton != null) {
                id = ViewIds.endPickerLayout;
                FrameLayout endPickerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (endPickerLayout != null) {
                    id = ViewIds.startPickerLayout;
                    FrameLayout startPickerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (startPickerLayout != null) {
                        id = ViewIds.toText;
                        TextView toText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (toText != null) {
                            // The root must be a LinearLayout for this cast to succeed; otherwise
                            // a ClassCastException is thrown.
                            return new RelativeCareSettingBinding((LinearLayout) rootView, appBarBinding,
                                                                  commitButton, endPickerLayout,
                                                                  startPickerLayout, toText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

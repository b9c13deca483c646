/*
 * Holds typed references to the views of the app upgrade screen so callers reach them without
 * repeated id lookups. inflate and inflateAndAttach inflate Layout.activity_app_upgrade and pass
 * the new root to bind. bind resolves nine child views by id and either builds the binding or
 * throws. All fields are final and set once in the constructor, so a binding always refers to the
 * single view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * APP升级界面的ViewBinding
 */
public final class ActivityAppUpgradeBinding implements ViewBinding {

    /**
     * bind casts the view it is given to ConstraintLayout, so a root of another ViewGroup type
     * fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView content;

    @NonNull
    public final FrameLayout downloadLayout;

    @NonNull
    public final LinearProgressIndicator downloadProgress;

    @NonNull
    public final TextView downloadTitle;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialButton upgrade;

    @NonNull
    public final TextView versionCode;

    /**
     * Stores the views as given. bind passes only views it has already checked against null, so
     * instances built through bind keep the NonNull annotations true.
     */
    public ActivityAppUpgradeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView close,
            @NonNull TextView content,
            @NonNull FrameLayout downloadLayout,
            @NonNull LinearProgressIndicator downloadProgress,
            @NonNull TextView downloadTitle,
            @NonNull TextView subtitle,
            @NonNull TextView title,
            @NonNull MaterialButton upgrade,
            @NonNull TextView versionCode
    ) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.downloadLayout = downloadLayout;
        this.downloadProgress = downloadProgress;
        this.downloadTitle = downloadTitle;
        this.subtitle = subtitle;
        this.title = title;
        this.upgrade = upgrade;
        this.versionCode = versionCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the narrower ConstraintLayout type, which the ViewBinding interface permits as a
        // covariant return.
        return rootView;
    }

    @NonNull
    public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and attach false, so the root is not added anywhere and gets no
        // layout params from a container; the caller must add getRoot() itself.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityAppUpgradeBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {
        // attachToRoot is always false here. Passing parent still lets the inflater build layout
        // params for the root from it, while attaching is left to the explicit addView below.
        View root = inflater.inflate(Layout.activity_app_upgrade, parent, false);
        // When attach is true, parent must be non-null or addView throws NullPointerException.
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppUpgradeBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each successful lookup nests one level deeper, and the first null falls
        // out of the block with id still holding the id that failed. For example, if close,
        // content and downloadLayout resolve but downloadProgress is null, id equals
        // ViewIds.downloadProgress when control reaches the throw.
        missingId:
        {
            // id is assigned before each lookup so the failure message can name the absent view.
            // This order decides which id is reported when several are missing.
            id = ViewIds.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close != null) {
                id = ViewIds.content;
                TextView content = ViewBindings.findChildViewById(rootView, id);
                if (content != null) {
                    id = ViewIds.downloadLayout;
                    FrameLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
                    if (downloadLayout != null) {
                        id = ViewIds.downloadProgress;
                        LinearProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
                        if (downloadProgress != null) {
                            id = ViewIds.downloadTitle;
                            TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
                            if (downloadTitle != null) {
                                id = ViewIds.subtitle;
                                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                if (subtitle != null) {
                                    id = ViewIds.title;
                                    TextView title = ViewBindings.findChildViewById(rootView, id);
                                    if (title != null) {
                                        id = ViewIds.upgrade;
                                        MaterialButton upgrade = ViewBindings.findChildViewById(rootView, id);
                                        if (upgrade != null) {
                                            id = ViewIds.versionCode;
                                            TextView versionCode = ViewBindings.findChildViewById(rootView, id);
                                            if (versionCode != null) {
                                                return new ActivityAppUpgradeBinding((ConstraintLayout) rootView,
                                                        close, content, downloadLayout, downloadProgress,
                                                        downloadTitle, subtitle, title, upgrade, versionCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on failure. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

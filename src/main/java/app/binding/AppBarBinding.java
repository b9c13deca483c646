/*
 * Wraps an already inflated app bar view and exposes its back, close, title, right icon and right
 * text views as fields. Only bind is offered, so the view is supplied by a caller.
 * RelativeCareSettingBinding is one such caller: it finds the included app bar and passes it here.
 * bind checks five children in order and throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class AppBarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView appBack;

    @NonNull
    public final ImageView appClose;

    @NonNull
    public final TextView appTitle;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView rightText;

    public AppBarBinding(
            @NonNull ConstraintLayout rootLayout, @NonNull ImageView appBack,
            @NonNull ImageView appClose, @NonNull TextView appTitle, @NonNull ImageView rightIcon,
            @NonNull TextView rightText) {
        this.rootLayout = rootLayout;
        this.appBack = appBack;
        this.appClose = appClose;
        this.appTitle = appTitle;
        this.rightIcon = rightIcon;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        // Each step overwrites id before its lookup, so after a failed lookup id names the missing
        // view. With appBack, appClose and appTitle present but rightIcon absent, the message
        // names rightIcon and rightText is never searched.
        int id;
        id = ViewIds.appBack;
        ImageView appBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (appBack != null) {
            id = ViewIds.appClose;
            ImageView appClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appClose != null) {
                id = ViewIds.appTitle;
                TextView appTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (appTitle != null) {
                    id = ViewIds.rightIcon;
                    ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (rightIcon != null) {
                        id = ViewIds.rightText;
                        TextView rightText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (rightText != null) {
                            // rootView itself must be a ConstraintLayout; only its children are
                            // checked for null.
                            return new AppBarBinding((ConstraintLayout) rootView, appBack, appClose,
                                                     appTitle, rightIcon, rightText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Holds typed references to a layout with its own app bar (a back icon and a title) and a
 * FrameLayout that serves as the web view container. inflate builds the tree from
 * Layout.fragment_web_tran_view_x, attaches it to a parent if asked, and passes the root to bind.
 * bind finds the four required children by id and builds the binding, or throws with the resource
 * name of the first child it cannot find.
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
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor.
 */
public final class WebTranViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ImageView appBackIcon;
    /**
     * The app bar is held directly as a FrameLayout here, not as a nested binding.
     */
    @NonNull
    public final FrameLayout appBarLayout;
    @NonNull
    public final TextView appTitleView;
    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Arguments are stored as given; bind passes them in this parameter order.
     */
    public WebTranViewBinding(@NonNull FrameLayout root, @NonNull ImageView appBackIcon,
                              @NonNull FrameLayout appBarLayout, @NonNull TextView appTitleView,
                              @NonNull FrameLayout webViewContainer) {
        this.root = root;
        this.appBackIcon = appBackIcon;
        this.appBarLayout = appBarLayout;
        this.appTitleView = appTitleView;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebTranViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is returned and handed to
        // bind.
        View root = inflater.inflate(Layout.fragment_web_tran_view_x, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static WebTranViewBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id holding the id that was not found, for the error message after the
        // block.
        missingId: {
            id = ViewIds.appBack;
            ImageView appBackIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appBackIcon == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            // The id ViewIds.appBar is cast straight to FrameLayout; a view of another class under
            // that id throws ClassCastException.
            FrameLayout appBarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ViewIds.appTitle;
            TextView appTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appTitleView == null) {
                break missingId;
            }

            id = ViewIds.webViewContainer;
            FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded.
            return new WebTranViewBinding((FrameLayout) rootView, appBackIcon, appBarLayout, appTitleView,
                    webViewContainer);
        }
        // For example, if appTitle is the first view missing, the message names that entry and
        // webViewContainer is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

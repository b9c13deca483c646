/*
 * Holds typed references to a LinearLayout root and the FrameLayout web view container inside it.
 * inflate builds the tree from Layout.fragment_web_view_x, attaches it to a parent if asked, and
 * passes the root to bind. bind finds the container by id and builds the binding, or throws with
 * the container's resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * Both fields are final and set once in the constructor.
 */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout webViewContainer;

    public WebViewBinding(@NonNull LinearLayout root, @NonNull FrameLayout webViewContainer) {
        this.root = root;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not the parent, reaches bind; the
        // parent only shapes the root's layout params.
        View root = inflater.inflate(Layout.fragment_web_view_x, parent, false);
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
    public static WebViewBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the error below.
        int id;
        missingId: {
            id = ViewIds.webViewContainer;
            FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            // Reached only when the container was found.
            return new WebViewBinding((LinearLayout) rootView, webViewContainer);
        }
        // With just one lookup, this message can only name the webViewContainer entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.evrabex.health.view.UserStatusHead;

public final class FragmentHomeBinding implements ViewBinding {
    public final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final NestedScrollView emptyView;
    public final UserStatusHead headStatusLayout;
    public final FrameLayout webViewContainer;

    private FragmentHomeBinding(SwipeRefreshLayout rootView, SwipeRefreshLayout swipeRefresh,
            NestedScrollView emptyView, UserStatusHead headStatusLayout, FrameLayout
            webViewContainer) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.emptyView = emptyView;
        this.headStatusLayout = headStatusLayout;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.nestedScrollView;
            NestedScrollView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = ViewIds.headStatusLayout;
            UserStatusHead headStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (headStatusLayout == null) {
                break missingId;
            }

            id = ViewIds.webViewContainer;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            return new FragmentHomeBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout)
                    rootView, emptyView, headStatusLayout, webViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

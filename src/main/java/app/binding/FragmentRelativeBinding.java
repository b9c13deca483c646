package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class FragmentRelativeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialButton add;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView rvRelative;

    private FragmentRelativeBinding(LinearLayout rootView, MaterialButton add, SwipeRefreshLayout
            refreshLayout, RecyclerView rvRelative) {
        this.rootView = rootView;
        this.add = add;
        this.refreshLayout = refreshLayout;
        this.rvRelative = rvRelative;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRelativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.fragment_relative_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRelativeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.add;
            MaterialButton add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = ViewIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.rvRelative;
            RecyclerView rvRelative = ViewBindings.findChildViewById(rootView, id);
            if (rvRelative == null) {
                break missingId;
            }

            return new FragmentRelativeBinding((LinearLayout) rootView, add, refreshLayout,
                    rvRelative);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

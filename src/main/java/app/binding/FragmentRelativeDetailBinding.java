package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentRelativeDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ShapeableImageView avatar;
    public final MaterialButton cancelBinding;
    public final TextView relation;
    public final LinearLayout relationLayout;
    public final RecyclerView relativeFunctions;

    private FragmentRelativeDetailBinding(LinearLayout rootView, ShapeableImageView avatar,
            MaterialButton cancelBinding, TextView relation, LinearLayout relationLayout,
            RecyclerView relativeFunctions) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.cancelBinding = cancelBinding;
        this.relation = relation;
        this.relationLayout = relationLayout;
        this.relativeFunctions = relativeFunctions;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRelativeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.fragment_relative_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRelativeDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.cancelBinding;
            MaterialButton cancelBinding = ViewBindings.findChildViewById(rootView, id);
            if (cancelBinding == null) {
                break missingId;
            }

            id = ViewIds.relationship;
            TextView relation = ViewBindings.findChildViewById(rootView, id);
            if (relation == null) {
                break missingId;
            }

            id = ViewIds.relationLayout;
            LinearLayout relationLayout = ViewBindings.findChildViewById(rootView, id);
            if (relationLayout == null) {
                break missingId;
            }

            id = ViewIds.relativeFunctions;
            RecyclerView relativeFunctions = ViewBindings.findChildViewById(rootView, id);
            if (relativeFunctions == null) {
                break missingId;
            }

            return new FragmentRelativeDetailBinding((LinearLayout) rootView, avatar, cancelBinding,
                    relation, relationLayout, relativeFunctions);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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

public final class ScopeAuthorizeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialButton authorizeButton;
    public final MaterialButton cancelAuthorize;
    public final TextView descText;
    public final RecyclerView scopeList;

    private ScopeAuthorizeBinding(LinearLayout rootView, MaterialButton authorizeButton,
            MaterialButton cancelAuthorize, TextView descText, RecyclerView scopeList) {
        this.rootView = rootView;
        this.authorizeButton = authorizeButton;
        this.cancelAuthorize = cancelAuthorize;
        this.descText = descText;
        this.scopeList = scopeList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScopeAuthorizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.fragment_huawei_health_kit_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScopeAuthorizeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.confirm;
            MaterialButton authorizeButton = ViewBindings.findChildViewById(rootView, id);
            if (authorizeButton == null) {
                break missingId;
            }

            id = ViewIds.cancelAuthorize;
            MaterialButton cancelAuthorize = ViewBindings.findChildViewById(rootView, id);
            if (cancelAuthorize == null) {
                break missingId;
            }

            id = ViewIds.dataDesc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = ViewIds.scopeList;
            RecyclerView scopeList = ViewBindings.findChildViewById(rootView, id);
            if (scopeList == null) {
                break missingId;
            }

            return new ScopeAuthorizeBinding((LinearLayout) rootView, authorizeButton,
                    cancelAuthorize, descText, scopeList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the relative label panel, Layout.fragment_relative_label_select, to an alias list, a text
 * input and a commit button. inflate attaches the root to the parent only when asked and then
 * calls bind. bind finds the three child ids in order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

/**
 * 绑定家人的标签输入框+选择面板的ViewBinding
 */
public final class RelativeLabelSelectBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView aliasList;

    @NonNull
    public final MaterialButton commit;

    @NonNull
    public final EditText relationShipEditText;

    public RelativeLabelSelectBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView aliasList,
            @NonNull MaterialButton commit,
            @NonNull EditText relationShipEditText
    ) {
        this.rootView = rootView;
        this.aliasList = aliasList;
        this.commit = commit;
        this.relationShipEditText = relationShipEditText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeLabelSelectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false, and the attach happens by hand below. attachToParent true
        // requires a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(Layout.fragment_relative_label_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeLabelSelectBinding bind(@NonNull View rootView) {
        int id;
        // Example: if aliasList is found but commit is null, id is left at ViewIds.commit and
        // relationShipEditText is never looked up.
        missingId:
        {
            id = ViewIds.aliasList;
            RecyclerView aliasList = ViewBindings.findChildViewById(rootView, id);
            if (aliasList != null) {
                id = ViewIds.commit;
                MaterialButton commit = ViewBindings.findChildViewById(rootView, id);
                if (commit != null) {
                    id = ViewIds.relationShipEditText;
                    EditText relationShipEditText = ViewBindings.findChildViewById(rootView, id);
                    if (relationShipEditText != null) {
                        // The cast runs only after all three lookups succeed, so a root that is a
                        // ViewGroup of another type surfaces as ClassCastException rather than the
                        // missing-id message.
                        return new RelativeLabelSelectBinding((LinearLayout) rootView, aliasList, commit,
                                relationShipEditText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

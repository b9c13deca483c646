/*
 * Binds the health document list screen, whose LinearLayout root holds a single RecyclerView.
 * inflate creates the layout, attaches it to the parent on request and calls bind. bind finds the
 * RecyclerView by id and throws a NullPointerException with the resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class HealthDocListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView rvHealthDoc;

    /**
     * The parameter healthDocList is stored in the field rvHealthDoc.
     */
    public HealthDocListBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView healthDocList) {
        this.rootLayout = rootLayout;
        this.rvHealthDoc = healthDocList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HealthDocListBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps the returned view the layout root,
        // which bind expects. A true attachToParent needs a non-null parent.
        View root = layoutInflater.inflate(Layout.fragment_health_doc_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthDocListBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.rvHealthDoc;
        RecyclerView healthDocList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (healthDocList != null) {
            return new HealthDocListBinding((LinearLayout) rootView, healthDocList);
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds the fragment_other_his layout, whose LinearLayout root contains a MaterialButton, a
 * RecyclerView and a TextView, to a holder with one final field per view. inflate creates the tree
 * and calls bind. bind resolves the three children by ID in a fixed order, returning the holder
 * only when all are present and otherwise throwing a NullPointerException that names the missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class OtherHisBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final MaterialButton commit;

    public final RecyclerView otherHisRecyclerView;

    public final TextView tipTitle;

    public OtherHisBinding(LinearLayout rootView, MaterialButton commit,
            RecyclerView otherHisRecyclerView, TextView tipTitle) {
        this.rootView = rootView;
        this.commit = commit;
        this.otherHisRecyclerView = otherHisRecyclerView;
        this.tipTitle = tipTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OtherHisBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses the parent only for layout parameters; the addView below attaches the
        // view and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(Layout.fragment_other_his, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OtherHisBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in the order button, list, title, and a break leaves id set to the view
        // just searched for. So if the button exists but the RecyclerView does not, the message
        // names otherHisRecyclerView.
        missingId: {
            id = ViewIds.commit;
            MaterialButton commit = ViewBindings.findChildViewById(rootView, id);
            if (commit == null) {
                break missingId;
            }

            id = ViewIds.otherHisRecyclerView;
            RecyclerView otherHisRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (otherHisRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.tipTitle;
            TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
            if (tipTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, which throws ClassCastException for any other root
            // type.
            return new OtherHisBinding((LinearLayout) rootView, commit, otherHisRecyclerView,
                    tipTitle);
        }
        // This is reached only through a break; getResourceName converts the numeric ID into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

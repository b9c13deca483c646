/*
 * Collects typed references to the views of the create-fence layout, including a nested
 * AppBarBinding for the app bar inside it. inflate builds the tree from
 * Layout.fragment_create_fence, attaches it to a parent on request, and passes the root to bind.
 * bind looks up the eleven required children by id, turns the app bar view into an AppBarBinding,
 * and hands everything with the root to the constructor. If a child is missing, bind throws with
 * the resource name of that id rather than returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.wz.location.map.view.WZMap;

public final class CreateFenceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * This is a child binding, not a view; its own fields give access to the views inside the app
     * bar.
     */
    @NonNull
    public final AppBarBinding appBarBinding;
    @NonNull
    public final ConstraintLayout bottomSheet;
    @NonNull
    public final LinearLayout chipGroup;
    @NonNull
    public final MaterialButton commitButton;
    @NonNull
    public final TextView companyView;
    @NonNull
    public final TextView homeView;
    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View indicatorLineView;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView schoolView;
    @NonNull
    public final WZMap wzMap;

    /**
     * Values are stored exactly as passed; bind supplies them in this parameter order.
     */
    public CreateFenceBinding(@NonNull ConstraintLayout root, @NonNull AppBarBinding appBarBinding,
                              @NonNull ConstraintLayout bottomSheet, @NonNull LinearLayout chipGroup,
                              @NonNull MaterialButton commitButton, @NonNull TextView companyView,
                              @NonNull TextView homeView, @NonNull View indicatorLineView,
                              @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
                              @NonNull TextView schoolView, @NonNull WZMap wzMap) {
        this.root = root;
        this.appBarBinding = appBarBinding;
        this.bottomSheet = bottomSheet;
        this.chipGroup = chipGroup;
        this.commitButton = commitButton;
        this.companyView = companyView;
        this.homeView = homeView;
        this.indicatorLineView = indicatorLineView;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.schoolView = schoolView;
        this.wzMap = wzMap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CreateFenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, is what bind
        // receives; passing the parent still lets the inflater derive the root's layout params.
        View root = inflater.inflate(Layout.fragment_create_fence, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static CreateFenceBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id set to the lookup that failed; the lines after the block build the
        // error message from it.
        missingId: {
            id = ViewIds.appBar;
            // Found as a plain View, with no cast, because it is only handed to
            // AppBarBinding.bind.
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // AppBarBinding.bind runs as soon as the app bar is found, before bottomSheet and the
            // later views are checked; only the resulting binding is kept, not the raw app bar
            // view.
            AppBarBinding appBarBinding = AppBarBinding.bind(appBar);

            id = ViewIds.bottomSheet;
            ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = ViewIds.chipGroup;
            LinearLayout chipGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = ViewIds.commit;
            MaterialButton commitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (commitButton == null) {
                break missingId;
            }

            id = ViewIds.company;
            TextView companyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (companyView == null) {
                break missingId;
            }

            id = ViewIds.home;
            TextView homeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (homeView == null) {
                break missingId;
            }

            id = ViewIds.indicatorLine;
            // No cast is applied here, so any view class with this id is accepted.
            View indicatorLineView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLineView == null) {
                break missingId;
            }

            id = ViewIds.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.school;
            TextView schoolView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (schoolView == null) {
                break missingId;
            }

            id = ViewIds.wzMap;
            // A view with this id that is not a WZMap makes the cast throw ClassCastException
            // rather than reaching the missing-view error.
            WZMap wzMap = (WZMap) ViewBindings.findChildViewById(rootView, id);
            if (wzMap == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeeded.
            return new CreateFenceBinding((ConstraintLayout) rootView, appBarBinding, bottomSheet, chipGroup,
                    commitButton, companyView, homeView, indicatorLineView, nestedScrollView, recyclerView,
                    schoolView, wzMap);
        }
        // Example: if recyclerView is absent but every view before it was found, id still equals
        // ViewIds.recyclerView here, so the message names that entry; schoolView and wzMap are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

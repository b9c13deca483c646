/*
 * Binds the fence list screen: inflate builds Layout.fragment_fence_list and passes the root to
 * bind, which finds the add button, the load view, the scroll view, the button's frame and the
 * recycler view. These are stored with the root in final fields. A single three-argument inflate
 * is the only inflating entry, and bind throws on the first child in its fixed order that cannot
 * be found. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.DefaultLoadView;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FenceListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton addNewFence;

  /**
   * A DefaultLoadView found by id; it is typed to that class, so the layout must declare that view
   * type at the id.
   */
  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FrameLayout newFenceBtnLayout;

  /**
   * Found by findChildViewById, which searches each child's whole subtree, so it is found even
   * when it sits inside another container.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public FenceListBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addNewFence,
      @NonNull DefaultLoadView loadView, @NonNull NestedScrollView nestedScrollView,
      @NonNull FrameLayout newFenceBtnLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addNewFence = addNewFence;
    this.loadView = loadView;
    this.nestedScrollView = nestedScrollView;
    this.newFenceBtnLayout = newFenceBtnLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false lets parent provide layout parameters without adding the view;
    // adding happens only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(Layout.fragment_fence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Lookups run from addNewFence to recyclerView; for example, a layout without
    // newFenceBtnLayout passes the first three checks and reports ViewIds.newFenceBtnLayout.
    missingId: {
      id = ViewIds.addNewFence;
      MaterialButton addNewFence = ViewBindings.findChildViewById(rootView, id);
      if (addNewFence == null) {
        break missingId;
      }

      id = ViewIds.loadView;
      DefaultLoadView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ViewIds.newFenceBtnLayout;
      FrameLayout newFenceBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (newFenceBtnLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached with all five children non-null; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FenceListBinding((LinearLayout) rootView, addNewFence, loadView, nestedScrollView,
          newFenceBtnLayout, recyclerView);
    }
    // getResourceName throws Resources.NotFoundException instead of returning when the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

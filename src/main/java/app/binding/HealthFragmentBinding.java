/*
 * Binds the fragment_health layout, whose root is a SwipeRefreshLayout, to a UserStatusHead, a
 * NestedScrollView and a FrameLayout. inflate builds the tree and calls bind. bind looks up those
 * three descendants by id, but takes refreshLayout straight from the root, so rootView and
 * refreshLayout are always the same object. A missing descendant ends bind with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.evrabex.health.view.UserStatusHead;

public final class HealthFragmentBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final UserStatusHead headStatusLayout;

  public final NestedScrollView nestedScrollView;

  /**
   * Not looked up by id: bind fills it with the cast root, so it is identical to rootView.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final FrameLayout webViewContainer;

  public HealthFragmentBinding(SwipeRefreshLayout rootView,
      UserStatusHead headStatusLayout, NestedScrollView nestedScrollView,
      SwipeRefreshLayout refreshLayout, FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.headStatusLayout = headStatusLayout;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.webViewContainer = webViewContainer;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static HealthFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HealthFragmentBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      id = ViewIds.headStatusLayout;
      UserStatusHead headStatusLayout = (UserStatusHead) ViewBindings.findChildViewById(rootView, id);
      if (headStatusLayout == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The root serves as the refresh layout itself because the child lookup searches only below
      // the root and would not find it; the cast throws ClassCastException if the root is some
      // other type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = ViewIds.webViewContainer;
      FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as refreshLayout.
      return new HealthFragmentBinding((SwipeRefreshLayout) rootView, headStatusLayout,
          nestedScrollView, swipeRefreshLayout, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

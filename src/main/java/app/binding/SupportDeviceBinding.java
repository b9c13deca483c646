/*
 * Gives typed references to the views of Layout.fragment_support_device: a loading view, a
 * SwipeRefreshLayout and a device list. inflate builds the tree and passes its root to bind. bind
 * looks the three up by ID in order. It throws a NullPointerException naming the first one absent,
 * and otherwise wraps them with the LinearLayout root.
 */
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

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.evrabex.health.view.DefaultLoadView;
import androidx.viewbinding.ViewBindings;

public final class SupportDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDevice;

  /**
   * The constructor checks nothing. Passing a null argument directly bypasses the guarantee that
   * bind gives.
   */
  public SupportDeviceBinding(@NonNull LinearLayout rootView, @NonNull DefaultLoadView loadView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.loadView = loadView;
    this.refreshLayout = refreshLayout;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(Layout.fragment_support_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportDeviceBinding bind(@NonNull View rootView) {
    // id holds the ID currently being checked, which the error message uses after a break.
    int id;
    missingId: {
      id = ViewIds.loadView;
      DefaultLoadView loadView = (DefaultLoadView) ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      // A view under this ID that is not a SwipeRefreshLayout throws ClassCastException here,
      // ahead of the null check.
      SwipeRefreshLayout refreshLayout =
          (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.rvDevice;
      RecyclerView rvDevice = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      // Reached only when all three were found. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new SupportDeviceBinding((LinearLayout) rootView, loadView, refreshLayout, rvDevice);
    }
    // Reached only by a break; the message shows the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

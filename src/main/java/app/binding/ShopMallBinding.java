/*
 * Gives a typed reference to the single FrameLayout container in Layout.fragment_shop_mall.
 * inflate builds the tree and passes its root to bind. bind finds the container by ID. It throws a
 * NullPointerException naming that ID if it is absent, and otherwise wraps it with the
 * LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ShopMallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout webViewContainer;

  public ShopMallBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so a parent and attach flag must always be supplied.
   * A null parent is allowed only with attachToParent false.
   */
  @NonNull
  public static ShopMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so parent only supplies layout params
    // during inflation.
    View root = inflater.inflate(Layout.fragment_shop_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopMallBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only ever hold ViewIds.webViewContainer when the error is
    // thrown.
    int id;
    missingId: {
      id = ViewIds.webViewContainer;
      FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the container was
      // found.
      return new ShopMallBinding((LinearLayout) rootView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

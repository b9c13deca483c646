/*
 * Turns an inflated layout into a holder of typed views, one of which is itself a nested binding
 * for an included sub-layout. inflate creates the tree and calls bind. bind looks up four ids in
 * order, binds the appBar subtree through AppBarBinding, and throws naming the first id not found.
 * The root must be a LinearLayout because bind casts it.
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
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.DefaultLoadView;

public final class MyDeviceActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton add;

  /**
   * Holds a binding object rather than a view; its own root and children come from
   * AppBarBinding.bind on the view found under ViewIds.appBar.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final RecyclerView rvDevice;

  public MyDeviceActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton add,
      @NonNull AppBarBinding appBar, @NonNull DefaultLoadView loadView,
      @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.add = add;
    this.appBar = appBar;
    this.loadView = loadView;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards makes the returned binding wrap the inflated
    // root rather than the parent; true with a null parent fails at addView.
    View root = inflater.inflate(Layout.activity_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDeviceActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.add;
      MaterialButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = ViewIds.appBar;
      // Looked up as a plain View, because the type of this view is decided by AppBarBinding, not
      // here.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Runs before loadView and rvDevice are looked up. If this call throws, that exception ends
      // bind instead of the missing-id exception below.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.loadView;
      DefaultLoadView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.rvDevice;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      // Reached only when add, appBar, loadView and rvDevice were all found and the nested bind
      // returned.
      return new MyDeviceActivityBinding((LinearLayout) rootView, add, binding_appBar, loadView,
          rvDevice);
    }
    // The resource name of the failed id goes into the message, which is more useful than the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed references to the views of the layout Layout.activity_data_share_auth, so callers
 * avoid repeated ID lookups and casts. inflate builds the view tree and passes its root to bind.
 * bind looks up the app bar, the list and the title by ID, then wraps them in one object. If any
 * of them is absent, bind throws a NullPointerException that names the first missing ID.
 */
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

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ActivityDataShareAuthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView rvDataShare;

  @NonNull
  public final TextView title;

  /**
   * The constructor checks nothing; bind is what guarantees each argument was found. The list
   * arrives as dataShareList and is stored in rvDataShare.
   */
  public ActivityDataShareAuthBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull RecyclerView dataShareList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rvDataShare = dataShareList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataShareAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataShareAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root by hand means parent only supplies
    // layout params here. Passing true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(Layout.activity_data_share_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataShareAuthBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.rvDataShare;
      RecyclerView dataShareList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dataShareList == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityDataShareAuthBinding((LinearLayout) rootView, binding_appBar,
          dataShareList, title);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:id/title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

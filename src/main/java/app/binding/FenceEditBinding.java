/*
 * Binds a view tree whose root is a LinearLayout to typed fields for three looked-up children,
 * plus the root itself. Only bind is offered, so the caller supplies a tree that was already
 * inflated. Lookups run in a fixed order and stop at the first missing id, which is reported by
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class FenceEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fenceDesc;

  @NonNull
  public final EditText fenceName;

  @NonNull
  public final TextView fenceNameLabel;

  @NonNull
  public final LinearLayout rootLayout;

  public FenceEditBinding(@NonNull LinearLayout rootView, @NonNull TextView fenceDesc,
      @NonNull EditText fenceName, @NonNull TextView fenceNameLabel,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.fenceDesc = fenceDesc;
    this.fenceName = fenceName;
    this.fenceNameLabel = fenceNameLabel;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the step in progress, so leaving the block early tells the code
    // below which view was absent.
    missingId: {
      id = ViewIds.fenceDesc;
      TextView fenceDesc = ViewBindings.findChildViewById(rootView, id);
      if (fenceDesc == null) {
        break missingId;
      }

      id = ViewIds.fenceName;
      EditText fenceName = ViewBindings.findChildViewById(rootView, id);
      if (fenceName == null) {
        break missingId;
      }

      id = ViewIds.fenceNameLabel;
      TextView fenceNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fenceNameLabel == null) {
        break missingId;
      }

      // This view is the root itself, so it is taken by cast rather than searched for. rootView
      // and rootLayout end up as the same object.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FenceEditBinding((LinearLayout) rootView, fenceDesc, fenceName, fenceNameLabel,
          rootLayout);
    }
    // The failed id is turned into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a view whose LinearLayout root, exposed again as container, holds two ImageViews and a
 * fenceName TextView. Only bind exists, so the caller inflates the view. bind checks each child
 * and throws, naming the first one not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class FenceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView entranceArrow;

  @NonNull
  public final ImageView fenceIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView fenceName;

  public FenceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView entranceArrow,
      @NonNull ImageView fenceIcon, @NonNull LinearLayout container, @NonNull TextView fenceName) {
    this.rootView = rootView;
    this.entranceArrow = entranceArrow;
    this.fenceIcon = fenceIcon;
    this.container = container;
    this.fenceName = fenceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.entranceArrow;
      ImageView entranceArrow = ViewBindings.findChildViewById(rootView, id);
      if (entranceArrow == null) {
        break missingId;
      }

      id = ViewIds.fenceIcon;
      ImageView fenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (fenceIcon == null) {
        break missingId;
      }

      // container is the root, not a child, so this cast does no lookup. It runs after both image
      // checks and before fenceName. A non-LinearLayout root with both images therefore fails here
      // even when fenceName is also missing.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.fenceName;
      TextView fenceName = ViewBindings.findChildViewById(rootView, id);
      if (fenceName == null) {
        break missingId;
      }

      return new FenceItemBinding((LinearLayout) rootView, entranceArrow, fenceIcon, container,
          fenceName);
    }
    // The message carries the full resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout item root and three descendants: a ShapeableImageView and two TextViews.
 * There is no inflate method; callers pass an inflated root to bind. bind uses the root itself as
 * container, looks up icon, status and title in that order, and throws a NullPointerException
 * naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class StatusItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Not a separate view: bind assigns the cast root, so container and rootView are the same
   * object.
   */
  public final LinearLayout container;

  public final ShapeableImageView icon;

  public final TextView status;

  public final TextView title;

  public StatusItemBinding(LinearLayout rootView, LinearLayout container,
      ShapeableImageView icon, TextView status, TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.status = status;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static StatusItemBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if every child exists.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.icon;
      ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new StatusItemBinding((LinearLayout) rootView, container, icon, status, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

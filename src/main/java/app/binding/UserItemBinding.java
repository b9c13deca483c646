/*
 * Binds a LinearLayout item root to a ShapeableImageView and a TextView found beneath it, and
 * exposes the root a second time as container. Callers supply the inflated root to bind, which
 * throws a NullPointerException naming userAvatar or userName, whichever is first found missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class UserItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout container;

  public final ShapeableImageView userAvatar;

  public final TextView userName;

  public UserItemBinding(LinearLayout rootView, LinearLayout container,
      ShapeableImageView userAvatar, TextView userName) {
    this.rootView = rootView;
    this.container = container;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UserItemBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      // container is the root itself, since the child lookups only search below the root; the cast
      // fails for any root that is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.userAvatar;
      ShapeableImageView userAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = ViewIds.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView and container receive the same object.
      return new UserItemBinding((LinearLayout) rootView, container, userAvatar, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

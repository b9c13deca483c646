/*
 * Binds an item layout that has already been inflated. There is no inflate method, so the caller
 * inflates the item and passes its root to bind. bind requires deviceIcon and deviceTypeName among
 * the root's descendants and exposes the root twice, as rootView and as container.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DeviceIconItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  /**
   * Holds the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView deviceTypeName;

  public DeviceIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceIcon,
      @NonNull LinearLayout container, @NonNull TextView deviceTypeName) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.container = container;
    this.deviceTypeName = deviceTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceIconItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      // The root is taken directly because ViewBindings.findChildViewById searches only below the
      // root, never the root itself; this step cannot break out, so id is not updated for it.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.deviceTypeName;
      TextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      // rootView and container receive the same cast object, so changes made through either field
      // affect one view.
      return new DeviceIconItemBinding((LinearLayout) rootView, deviceIcon, container,
          deviceTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

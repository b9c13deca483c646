/*
 * Binds an already inflated device type item: bind finds the image, description and name views
 * below the root and stores them, together with the root, in final fields. The root must be a
 * LinearLayout and is kept twice, as rootView and as container. No inflate method exists, so
 * callers inflate the layout themselves.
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

public final class DeviceTypeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceTypeDesc;

  @NonNull
  public final TextView deviceTypeName;

  /**
   * Refers to the same view as rootView; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout container;

  public DeviceTypeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceImg,
      @NonNull TextView deviceTypeDesc, @NonNull TextView deviceTypeName,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.deviceImg = deviceImg;
    this.deviceTypeDesc = deviceTypeDesc;
    this.deviceTypeName = deviceTypeName;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceTypeItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The three lookups run image, description, name; when more than one is absent, the earliest
    // in that order is reported.
    missingId: {
      id = ViewIds.deviceImg;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = ViewIds.deviceTypeDesc;
      TextView deviceTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeDesc == null) {
        break missingId;
      }

      id = ViewIds.deviceTypeName;
      TextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      // This step sets no id and cannot break out, because it casts the root instead of searching
      // below it.
      LinearLayout container = (LinearLayout) rootView;

      return new DeviceTypeItemBinding((LinearLayout) rootView, deviceImg, deviceTypeDesc,
          deviceTypeName, container);
    }
    // Builds the message from the resource name of the first id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

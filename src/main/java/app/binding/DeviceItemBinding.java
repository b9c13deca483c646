/*
 * Binds a device list row whose root is a SwipeMenuLayout. There is no inflate method, so the
 * caller inflates the row and passes its root to bind. bind looks up eleven children in a fixed
 * order, from the content area and delete icon to the name, status, battery and arrow views. The
 * first absent child stops binding with a NullPointerException that names its resource. The root
 * is stored twice, as rootView and as swipeMenu, so both fields refer to one view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrabex.health.view.SwipeMenuLayout;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  public final SwipeMenuLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView delDevice;

  @NonNull
  public final TextView deviceBattery;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout deviceNameLayout;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView isUsing;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout secondLineLayout;

  /**
   * Same object as rootView, taken from the root by cast rather than found by id.
   */
  @NonNull
  public final SwipeMenuLayout swipeMenu;

  /**
   * Arguments are stored unchecked; bind supplies the same root for rootView and swipeMenu.
   */
  public DeviceItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView delDevice,
      @NonNull TextView deviceBattery, @NonNull TextView deviceId, @NonNull ImageView deviceImg,
      @NonNull TextView deviceName, @NonNull LinearLayout deviceNameLayout,
      @NonNull TextView deviceStatus, @NonNull TextView isUsing, @NonNull ImageView rightArrow,
      @NonNull LinearLayout secondLineLayout, @NonNull SwipeMenuLayout swipeMenu) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.delDevice = delDevice;
    this.deviceBattery = deviceBattery;
    this.deviceId = deviceId;
    this.deviceImg = deviceImg;
    this.deviceName = deviceName;
    this.deviceNameLayout = deviceNameLayout;
    this.deviceStatus = deviceStatus;
    this.isUsing = isUsing;
    this.rightArrow = rightArrow;
    this.secondLineLayout = secondLineLayout;
    this.swipeMenu = swipeMenu;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The eleven lookups run in the order below; for example, if only rightArrow is absent, the
    // ten before it succeed and id still holds ViewIds.rightArrow when the block is left.
    missingId: {
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.delDevice;
      ImageView delDevice = ViewBindings.findChildViewById(rootView, id);
      if (delDevice == null) {
        break missingId;
      }

      id = ViewIds.deviceBattery;
      TextView deviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (deviceBattery == null) {
        break missingId;
      }

      id = ViewIds.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = ViewIds.deviceImg;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = ViewIds.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = ViewIds.deviceNameLayout;
      LinearLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      id = ViewIds.deviceStatus;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = ViewIds.isUsing;
      TextView isUsing = ViewBindings.findChildViewById(rootView, id);
      if (isUsing == null) {
        break missingId;
      }

      id = ViewIds.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = ViewIds.secondLineLayout;
      LinearLayout secondLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLineLayout == null) {
        break missingId;
      }

      // The cast comes after every lookup and cannot break out; findChildViewById never matches
      // the root itself, so the root has to be taken directly, and a root of any other type throws
      // ClassCastException here.
      SwipeMenuLayout swipeMenu = (SwipeMenuLayout) rootView;

      // rootView and swipeMenu are given the same object.
      return new DeviceItemBinding((SwipeMenuLayout) rootView, contentLayout, delDevice,
          deviceBattery, deviceId, deviceImg, deviceName, deviceNameLayout, deviceStatus, isUsing,
          rightArrow, secondLineLayout, swipeMenu);
    }
    // id is the last value set before the failing lookup, which is the id of the first missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed references to a row laid out as a ConstraintLayout with a dot, a time and several
 * text fields. There is no inflate method, so callers must supply an existing root to bind. bind
 * treats the root as the layout field, then finds five children by ID in order. It throws a
 * NullPointerException naming the first missing ID, and otherwise returns the filled object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class StreetStayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView stayDataFrom;

  @NonNull
  public final ImageView stayDot;

  @NonNull
  public final TextView stayTime;

  @NonNull
  public final TextView streetStay;

  @NonNull
  public final TextView time;

  /**
   * bind passes the same object as rootView and layout, so the two fields refer to one
   * ConstraintLayout.
   */
  public StreetStayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull TextView stayDataFrom, @NonNull ImageView stayDot, @NonNull TextView stayTime,
      @NonNull TextView streetStay, @NonNull TextView time) {
    this.rootView = rootView;
    this.layout = layout;
    this.stayDataFrom = stayDataFrom;
    this.stayDot = stayDot;
    this.stayTime = stayTime;
    this.streetStay = streetStay;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The argument must be the ConstraintLayout root of the row, because it is cast rather than
   * searched for.
   */
  @NonNull
  public static StreetStayBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root of another type throws ClassCastException before
    // any child is checked, and layout can never be the missing view.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // id is updated before each lookup, so the error after a break names the right ID.
    int id;
    missingId: {
      id = ViewIds.stayDataFrom;
      TextView stayDataFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stayDataFrom == null) {
        break missingId;
      }

      id = ViewIds.stayDot;
      ImageView stayDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stayDot == null) {
        break missingId;
      }

      id = ViewIds.stayTime;
      TextView stayTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stayTime == null) {
        break missingId;
      }

      id = ViewIds.streetStay;
      TextView streetStay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streetStay == null) {
        break missingId;
      }

      id = ViewIds.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast again for rootView. The result is the same object already held in layout.
      return new StreetStayBinding((ConstraintLayout) rootView, layout, stayDataFrom, stayDot,
          stayTime, streetStay, time);
    }
    // Only reached through a break; the message names the missing ID's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an already-inflated view whose root is a ConstraintLayout to fields for its four text
 * views and one image view. The class has no inflate method, so callers create the view themselves
 * and pass it to bind. bind casts the root first, then resolves the children in order. It throws a
 * NullPointerException naming the first child not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;

public final class PassItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind passes the one cast root
   * for both parameters.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final TextView pass;

  @NonNull
  public final TextView passDataFrom;

  @NonNull
  public final ImageView passDot;

  @NonNull
  public final TextView street;

  @NonNull
  public final TextView timePoint;

  public PassItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootAlias, @NonNull TextView pass,
      @NonNull TextView passDataFrom, @NonNull ImageView passDot, @NonNull TextView street,
      @NonNull TextView timePoint) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
    this.pass = pass;
    this.passDataFrom = passDataFrom;
    this.passDot = passDot;
    this.street = street;
    this.timePoint = timePoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of the wrong type throws ClassCastException even
    // when children are also missing.
    ConstraintLayout rootValue = (ConstraintLayout) rootView;
    int id;
    // Each null lookup breaks out here with id holding the searched ID. If passDot and street are
    // both missing, the message names passDot.
    missingId: {
      id = ViewIds.pass;
      TextView pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = ViewIds.passDataFrom;
      TextView passDataFrom = ViewBindings.findChildViewById(rootView, id);
      if (passDataFrom == null) {
        break missingId;
      }

      id = ViewIds.passDot;
      ImageView passDot = ViewBindings.findChildViewById(rootView, id);
      if (passDot == null) {
        break missingId;
      }

      id = ViewIds.street;
      TextView street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = ViewIds.timePoint;
      TextView timePoint = ViewBindings.findChildViewById(rootView, id);
      if (timePoint == null) {
        break missingId;
      }

      return new PassItemBinding(rootValue, rootValue, pass, passDataFrom, passDot, street,
          timePoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed references to an entry row built from a LinearLayout holding an icon, a name, a
 * description and an arrow. There is no inflate method, so callers must already have the view tree
 * and pass its root to bind. bind checks the three child views found by ID in order. It throws a
 * NullPointerException naming the first missing one, and otherwise returns the filled object.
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

public final class EntranceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView entranceArrow;

  @NonNull
  public final TextView entranceDesc;

  @NonNull
  public final ImageView entranceIcon;

  @NonNull
  public final LinearLayout entranceLayout;

  @NonNull
  public final TextView entranceName;

  /**
   * rootView and entranceLayout are given the same object by bind, so both fields point at the
   * same LinearLayout.
   */
  public EntranceBinding(@NonNull LinearLayout rootView, @NonNull ImageView entranceArrow,
      @NonNull TextView entranceDesc, @NonNull ImageView entranceIcon,
      @NonNull LinearLayout entranceLayout, @NonNull TextView entranceName) {
    this.rootView = rootView;
    this.entranceArrow = entranceArrow;
    this.entranceDesc = entranceDesc;
    this.entranceIcon = entranceIcon;
    this.entranceLayout = entranceLayout;
    this.entranceName = entranceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the LinearLayout root itself, since bind casts it rather than
   * searching for it.
   */
  @NonNull
  public static EntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.entranceArrow;
      ImageView entranceArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (entranceArrow == null) {
        break missingId;
      }

      id = ViewIds.entranceDesc;
      TextView entranceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entranceDesc == null) {
        break missingId;
      }

      id = ViewIds.entranceIcon;
      ImageView entranceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (entranceIcon == null) {
        break missingId;
      }

      // entranceLayout is not looked up. It is the root cast to LinearLayout, so it can never be
      // missing, and a root of another type throws ClassCastException here.
      LinearLayout entranceLayout = (LinearLayout) rootView;

      id = ViewIds.entranceName;
      TextView entranceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entranceName == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. The result is the same object as
      // entranceLayout.
      return new EntranceBinding((LinearLayout) rootView, entranceArrow, entranceDesc, entranceIcon,
          entranceLayout, entranceName);
    }
    // The message names the ID held in id when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

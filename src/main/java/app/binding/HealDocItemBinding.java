/*
 * Binds the views of a list row whose root ConstraintLayout holds two TextViews, an ImageView
 * healthDocImg and an ImageView rightArrow. Only bind is offered, so the row must be inflated
 * elsewhere and its root passed in. bind checks each child in turn and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class HealDocItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView HealDocDesc;

  @NonNull
  public final TextView healDocTitle;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView healthDocImg;

  @NonNull
  public final ImageView rightArrow;

  public HealDocItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView HealDocDesc,
      @NonNull TextView healDocTitle, @NonNull ConstraintLayout itemContainer,
      @NonNull ImageView healthDocImg, @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.HealDocDesc = HealDocDesc;
    this.healDocTitle = healDocTitle;
    this.itemContainer = itemContainer;
    this.healthDocImg = healthDocImg;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealDocItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Lookups run in field order, and the first absent view ends the block, so later ones are
    // never searched.
    missingId: {
      id = ViewIds.HealDocDesc;
      TextView HealDocDesc = ViewBindings.findChildViewById(rootView, id);
      if (HealDocDesc == null) {
        break missingId;
      }

      id = ViewIds.healDocTitle;
      TextView healDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (healDocTitle == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup is done and no id is recorded. As a result,
      // itemContainer and rootView end up as the same object. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = ViewIds.healthDocImg;
      ImageView healthDocImg = ViewBindings.findChildViewById(rootView, id);
      if (healthDocImg == null) {
        break missingId;
      }

      id = ViewIds.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      return new HealDocItemBinding((ConstraintLayout) rootView, HealDocDesc, healDocTitle,
          itemContainer, healthDocImg, rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

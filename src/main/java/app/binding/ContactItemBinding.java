/*
 * Binds a view whose ConstraintLayout root holds an avatar, name and number TextViews, a
 * moreAction image and an sosFlag TextView. bind is the only factory, so the caller supplies a
 * view it inflated. bind finds the five children in the order written and builds the binding only
 * when every one exists.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final ShapeableImageView moreAction;

  @NonNull
  public final TextView sosFlag;

  public ContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView contactName,
      @NonNull TextView contactNumber, @NonNull ShapeableImageView moreAction,
      @NonNull TextView sosFlag) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.moreAction = moreAction;
    this.sosFlag = sosFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the failure path after it can still read the id of the
    // lookup that returned null.
    int id;
    missingId: {
      id = ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = ViewIds.contactNumber;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = ViewIds.moreAction;
      // findChildViewById's generic result takes the variable's type, so a child with this id that
      // is not a ShapeableImageView fails on assignment with ClassCastException rather than with
      // the missing-id error.
      ShapeableImageView moreAction = ViewBindings.findChildViewById(rootView, id);
      if (moreAction == null) {
        break missingId;
      }

      id = ViewIds.sosFlag;
      TextView sosFlag = ViewBindings.findChildViewById(rootView, id);
      if (sosFlag == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast is not reached if any lookup failed.
      return new ContactItemBinding((ConstraintLayout) rootView, avatar, contactName, contactNumber,
          moreAction, sosFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

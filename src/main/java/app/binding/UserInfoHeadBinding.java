/*
 * Binds the view_user_info_head layout, a ConstraintLayout root whose thirteen looked-up children
 * are a ShapeableImageView, two FrameLayouts, five TextViews, two ImageViews, a
 * TwoLineMarqueeLabelView, a RecyclerView and a Space. The root is exposed again as container.
 * inflate builds the tree and hands it to bind. bind looks up each child in field order and
 * returns the binding only when all are found; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;
import com.evrabex.health.view.TwoLineMarqueeLabelView;

public final class UserInfoHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final FrameLayout circleLayout1;

  @NonNull
  public final FrameLayout circleLayout2;

  @NonNull
  public final TextView circleText;

  @NonNull
  public final TextView currentStatus;

  @NonNull
  public final ImageView family;

  @NonNull
  public final ImageView msg;

  @NonNull
  public final TextView msgCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noLabelTip;

  @NonNull
  public final TwoLineMarqueeLabelView rvLabel;

  @NonNull
  public final RecyclerView rvName;

  @NonNull
  public final Space space;

  /**
   * Same object as rootView; it is not a separate child and has no lookup of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Parameter order must match the call in bind exactly. Several neighbours share a type, such as
   * the five TextViews and the two FrameLayouts, so a swapped argument would compile and bind the
   * wrong view.
   */
  public UserInfoHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull FrameLayout circleLayout1,
      @NonNull FrameLayout circleLayout2, @NonNull TextView circleText,
      @NonNull TextView currentStatus, @NonNull ImageView family, @NonNull ImageView msg,
      @NonNull TextView msgCount, @NonNull TextView name, @NonNull TextView noLabelTip,
      @NonNull TwoLineMarqueeLabelView rvLabel, @NonNull RecyclerView rvName, @NonNull Space space,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.circleLayout1 = circleLayout1;
    this.circleLayout2 = circleLayout2;
    this.circleText = circleText;
    this.currentStatus = currentStatus;
    this.family = family;
    this.msg = msg;
    this.msgCount = msgCount;
    this.name = name;
    this.noLabelTip = noLabelTip;
    this.rvLabel = rvLabel;
    this.rvName = rvName;
    this.space = space;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoHeadBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the only attaching is the addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(Layout.view_user_info_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoHeadBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path below names the one that failed.
    int id;
    missingId: {
      id = ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // circleLayout1 and circleLayout2 differ only by id, so each needs its own entry in the
      // layout.
      id = ViewIds.circleLayout1;
      FrameLayout circleLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout1 == null) {
        break missingId;
      }

      id = ViewIds.circleLayout2;
      FrameLayout circleLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout2 == null) {
        break missingId;
      }

      id = ViewIds.circleText;
      TextView circleText = ViewBindings.findChildViewById(rootView, id);
      if (circleText == null) {
        break missingId;
      }

      id = ViewIds.currentStatus;
      TextView currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = ViewIds.family;
      ImageView family = ViewBindings.findChildViewById(rootView, id);
      if (family == null) {
        break missingId;
      }

      id = ViewIds.msg;
      ImageView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = ViewIds.msgCount;
      TextView msgCount = ViewBindings.findChildViewById(rootView, id);
      if (msgCount == null) {
        break missingId;
      }

      id = ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.noLabelTip;
      TextView noLabelTip = ViewBindings.findChildViewById(rootView, id);
      if (noLabelTip == null) {
        break missingId;
      }

      // A child with this id that is not a TwoLineMarqueeLabelView fails the implicit cast on
      // assignment with ClassCastException rather than with the missing-id error.
      id = ViewIds.rvLabel;
      TwoLineMarqueeLabelView rvLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel == null) {
        break missingId;
      }

      id = ViewIds.rvName;
      RecyclerView rvName = ViewBindings.findChildViewById(rootView, id);
      if (rvName == null) {
        break missingId;
      }

      id = ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root cast comes after all thirteen lookups, so a layout with a missing child reports
      // that id even if its root is the wrong type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new UserInfoHeadBinding((ConstraintLayout) rootView, avatar, circleLayout1,
          circleLayout2, circleText, currentStatus, family, msg, msgCount, name, noLabelTip,
          rvLabel, rvName, space, container);
    }
    // With thirteen lookups, the earliest null wins: if msg and space are both missing, the
    // message names msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

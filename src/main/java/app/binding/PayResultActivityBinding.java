/*
 * Holds typed references to twelve required children of a layout whose root is a ConstraintLayout.
 * The two inflate overloads create the tree, the one-argument form with no parent and no
 * attaching, and both hand the root to bind. bind looks up each id in a fixed order, keeps going
 * while they are found, and throws with the first missing id's resource name. Three of the
 * children are typed only as View, so the binding offers nothing beyond base View methods for
 * them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class PayResultActivityBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout here, unlike a LinearLayout root elsewhere, so getRoot returns
   * that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View because bind finds it only as a View; the same holds for topBg and
   * topLineBg.
   */
  @NonNull
  public final View dashLine;

  @NonNull
  public final MaterialButton iKnown;

  @NonNull
  public final TextView orderAccount;

  @NonNull
  public final TextView orderMethod;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final FrameLayout overMask;

  @NonNull
  public final TextView payResult;

  @NonNull
  public final TextView price;

  @NonNull
  public final View topBg;

  @NonNull
  public final View topLineBg;

  public PayResultActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View dashLine, @NonNull MaterialButton iKnown, @NonNull TextView orderAccount,
      @NonNull TextView orderMethod, @NonNull TextView orderNo, @NonNull TextView orderTime,
      @NonNull FrameLayout overMask, @NonNull TextView payResult, @NonNull TextView price,
      @NonNull View topBg, @NonNull View topLineBg) {
    this.rootView = rootView;
    this.back = back;
    this.dashLine = dashLine;
    this.iKnown = iKnown;
    this.orderAccount = orderAccount;
    this.orderMethod = orderMethod;
    this.orderNo = orderNo;
    this.orderTime = orderTime;
    this.overMask = overMask;
    this.payResult = payResult;
    this.price = price;
    this.topBg = topBg;
    this.topLineBg = topLineBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent-derived layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because that would make it return the parent; the parent is
    // passed only for layout params, and addView attaches when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(Layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayResultActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so if orderNo alone is absent the block exits with id equal to
    // ViewIds.orderNo after back through orderMethod passed.
    missingId: {
      id = ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.dashLine;
      View dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      id = ViewIds.iKnown;
      MaterialButton iKnown = ViewBindings.findChildViewById(rootView, id);
      if (iKnown == null) {
        break missingId;
      }

      id = ViewIds.orderAccount;
      TextView orderAccount = ViewBindings.findChildViewById(rootView, id);
      if (orderAccount == null) {
        break missingId;
      }

      id = ViewIds.orderMethod;
      TextView orderMethod = ViewBindings.findChildViewById(rootView, id);
      if (orderMethod == null) {
        break missingId;
      }

      id = ViewIds.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = ViewIds.orderTime;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = ViewIds.overMask;
      FrameLayout overMask = ViewBindings.findChildViewById(rootView, id);
      if (overMask == null) {
        break missingId;
      }

      id = ViewIds.payResult;
      TextView payResult = ViewBindings.findChildViewById(rootView, id);
      if (payResult == null) {
        break missingId;
      }

      id = ViewIds.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = ViewIds.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = ViewIds.topLineBg;
      View topLineBg = ViewBindings.findChildViewById(rootView, id);
      if (topLineBg == null) {
        break missingId;
      }

      // All twelve lookups succeeded by this point; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new PayResultActivityBinding((ConstraintLayout) rootView, back, dashLine, iKnown,
          orderAccount, orderMethod, orderNo, orderTime, overMask, payResult, price, topBg,
          topLineBg);
    }
    // Names the missing view by its package:type/entry resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small dialog layout with a LinearLayout root, an ImageView close, a MaterialButton reRec
 * and a TextView reason. Either inflate overload produces the view tree and passes its root to
 * bind, and bind can also be called on a root inflated elsewhere. All three children must be
 * present. Otherwise bind throws a NullPointerException naming the first one missing, checked in
 * the order close, reRec, reason.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class TongueFailTipDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialButton reRec;

  @NonNull
  public final TextView reason;

  public TongueFailTipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull MaterialButton reRec, @NonNull TextView reason) {
    this.rootView = rootView;
    this.close = close;
    this.reRec = reRec;
    this.reason = reason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TongueFailTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TongueFailTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.dialog_fragment_tongue_fail_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TongueFailTipDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.reRec;
      MaterialButton reRec = ViewBindings.findChildViewById(rootView, id);
      if (reRec == null) {
        break missingId;
      }

      id = ViewIds.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new TongueFailTipDialogBinding((LinearLayout) rootView, close, reRec, reason);
    }
    // getResourceName maps the leftover id back to its resource name for the message. It runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

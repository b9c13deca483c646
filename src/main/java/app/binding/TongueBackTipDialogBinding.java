/*
 * Binds a dialog layout under a LinearLayout root holding an ImageView close, a MaterialButton
 * start, two TextViews and an ImageView tongueSampleImg. Callers may inflate through either
 * overload, both ending in bind, or pass an existing root straight to bind. bind checks the five
 * children in order and returns them with the root. If one is absent, it throws a
 * NullPointerException naming the first absent one.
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

public final class TongueBackTipDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tongueSampleImg;

  public TongueBackTipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull MaterialButton start, @NonNull TextView subtitle1, @NonNull TextView title,
      @NonNull ImageView tongueSampleImg) {
    this.rootView = rootView;
    this.close = close;
    this.start = start;
    this.subtitle1 = subtitle1;
    this.title = title;
    this.tongueSampleImg = tongueSampleImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TongueBackTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are generated for the root, and it is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TongueBackTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.dialog_fragment_tongue_back_tip, parent, false);
    // Attaching only after a detached inflate keeps bind working on the layout root instead of the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TongueBackTipDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      // close and start use the same id constants as other bindings in this package. The lookups
      // stay inside this root, so the shared ids do not interfere.
      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.start;
      MaterialButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = ViewIds.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.tongueSampleImg;
      ImageView tongueSampleImg = ViewBindings.findChildViewById(rootView, id);
      if (tongueSampleImg == null) {
        break missingId;
      }

      // Arguments follow the constructor order. subtitle1 and title are both TextViews, so
      // swapping them here would still compile.
      return new TongueBackTipDialogBinding((LinearLayout) rootView, close, start, subtitle1, title,
          tongueSampleImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

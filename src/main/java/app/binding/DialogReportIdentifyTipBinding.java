/*
 * Gives typed references to the close button, the three text fields and the title of
 * Layout.dialog_fragment_report_identify_tip. inflate builds the tree and passes its root to bind.
 * bind resolves each child by ID in order. It throws a NullPointerException naming the first
 * absent ID, and otherwise returns the filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DialogReportIdentifyTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title;

  /**
   * The constructor trusts its arguments; only bind checks that each view exists. The four
   * TextView parameters are easy to swap without a compile error.
   */
  public DialogReportIdentifyTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView content, @NonNull TextView subtitle1,
      @NonNull TextView subtitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportIdentifyTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportIdentifyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. It is added to parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(Layout.dialog_fragment_report_identify_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportIdentifyTipBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the error after a break names the right view.
    int id;
    missingId: {
      id = ViewIds.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The field is named content, but the ID looked up is ViewIds.content1. Renaming either one
      // in the layout or here breaks this lookup.
      id = ViewIds.content1;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.subtitle1;
      TextView subtitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = ViewIds.subtitle2;
      TextView subtitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all five lookups succeed. Casting a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DialogReportIdentifyTipBinding((ConstraintLayout) rootView, close, content,
          subtitle1, subtitle2, title);
    }
    // Reached only by a break; the message shows the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_fragment_bind_doctor layout, whose root is a
 * CardView. Both inflate overloads end in bind, which can also be given a root that was inflated
 * elsewhere. bind resolves eight required descendants in a fixed order and constructs the binding
 * only when all of them are present; the first absent one aborts with a NullPointerException
 * naming its resource. Fields are final and assigned once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DialogBindDoctorBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the root to CardView, so any other root type
   * throws ClassCastException.
   */
  public final CardView rootView;

  public final ImageView bindDefMgrIcon;

  public final ConstraintLayout bindDefMgrLayout;

  public final TextView bindDefMgrTitle;

  public final ImageView closeDialog;

  public final TextView dialogTitle;

  public final ImageView scanToBindIcon;

  public final ConstraintLayout scanToBindLayout;

  public final TextView scanToBindTitle;

  public DialogBindDoctorBinding(CardView rootView, ImageView bindDefMgrIcon,
      ConstraintLayout bindDefMgrLayout, TextView bindDefMgrTitle,
      ImageView closeDialog, TextView dialogTitle,
      ImageView scanToBindIcon, ConstraintLayout scanToBindLayout,
      TextView scanToBindTitle) {
    this.rootView = rootView;
    this.bindDefMgrIcon = bindDefMgrIcon;
    this.bindDefMgrLayout = bindDefMgrLayout;
    this.bindDefMgrTitle = bindDefMgrTitle;
    this.closeDialog = closeDialog;
    this.dialogTitle = dialogTitle;
    this.scanToBindIcon = scanToBindIcon;
    this.scanToBindLayout = scanToBindLayout;
    this.scanToBindTitle = scanToBindTitle;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is neither attached nor given layout parameters from a
   * parent.
   */
  public static DialogBindDoctorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBindDoctorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent; the
    // parent still supplies the root's layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(Layout.dialog_fragment_bind_doctor, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom, so if several views are absent the message names the first, for
   * example bindDefMgrIcon ahead of closeDialog; a view of the wrong type fails its cast with
   * ClassCastException instead.
   */
  public static DialogBindDoctorBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      id = ViewIds.bindDefMgrIcon;
      ImageView bindDefMgrIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bindDefMgrIcon == null) {
        break missingId;
      }

      id = ViewIds.bindDefMgrLayout;
      ConstraintLayout bindDefMgrLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bindDefMgrLayout == null) {
        break missingId;
      }

      id = ViewIds.bindDefMgrTitle;
      TextView bindDefMgrTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindDefMgrTitle == null) {
        break missingId;
      }

      id = ViewIds.closeDialog;
      ImageView closeDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = ViewIds.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = ViewIds.scanToBindIcon;
      ImageView scanToBindIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scanToBindIcon == null) {
        break missingId;
      }

      id = ViewIds.scanToBindLayout;
      ConstraintLayout scanToBindLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanToBindLayout == null) {
        break missingId;
      }

      id = ViewIds.scanToBindTitle;
      TextView scanToBindTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanToBindTitle == null) {
        break missingId;
      }

      return new DialogBindDoctorBinding((CardView) rootView, bindDefMgrIcon, bindDefMgrLayout,
          bindDefMgrTitle, closeDialog, dialogTitle, scanToBindIcon, scanToBindLayout,
          scanToBindTitle);
    }
    // id still holds the value set just before the failed lookup, which is what ties the message
    // to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

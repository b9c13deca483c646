/*
 * Binds the dialog_fragment_bind_doctor_info layout, rooted at a LinearLayout, to eight typed view
 * fields, one of them a RecyclerView. inflate creates the tree, optionally adds it to a parent,
 * and passes it to bind; bind can also wrap a tree inflated elsewhere. bind requires every listed
 * descendant and stops at the first one it cannot find, throwing a NullPointerException that names
 * that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class DialogBindDoctorInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to LinearLayout, so another root type fails
   * with ClassCastException.
   */
  public final LinearLayout rootView;

  public final TextView bindAction;

  public final ImageView close;

  public final ImageView doctorAvatar;

  public final TextView doctorDep;

  public final TextView doctorName;

  public final TextView doctorSubName;

  /**
   * Only the view is bound here; this class sets no adapter or layout manager on it.
   */
  public final RecyclerView doctorTeamRecyclerView;

  public final TextView doctorTeamTitle;

  public DialogBindDoctorInfoBinding(LinearLayout rootView,
      TextView bindAction, ImageView close, ImageView doctorAvatar,
      TextView doctorDep, TextView doctorName, TextView doctorSubName,
      RecyclerView doctorTeamRecyclerView, TextView doctorTeamTitle) {
    this.rootView = rootView;
    this.bindAction = bindAction;
    this.close = close;
    this.doctorAvatar = doctorAvatar;
    this.doctorDep = doctorDep;
    this.doctorName = doctorName;
    this.doctorSubName = doctorSubName;
    this.doctorTeamRecyclerView = doctorTeamRecyclerView;
    this.doctorTeamTitle = doctorTeamTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with a null parent and no attaching.
   */
  public static DialogBindDoctorInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBindDoctorInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs;
    // the parent, when given, only supplies layout parameters.
    View root = inflater.inflate(Layout.dialog_fragment_bind_doctor_info, parent, false);
    // Requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for reporting: with both close and doctorName missing, the exception names
   * close because its lookup runs first.
   */
  public static DialogBindDoctorInfoBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      id = ViewIds.bindAction;
      TextView bindAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindAction == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.doctorAvatar;
      ImageView doctorAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (doctorAvatar == null) {
        break missingId;
      }

      id = ViewIds.doctorDep;
      TextView doctorDep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doctorDep == null) {
        break missingId;
      }

      id = ViewIds.doctorName;
      TextView doctorName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = ViewIds.doctorSubName;
      TextView doctorSubName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doctorSubName == null) {
        break missingId;
      }

      id = ViewIds.doctorTeamRecyclerView;
      RecyclerView doctorTeamRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (doctorTeamRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.doctorTeamTitle;
      TextView doctorTeamTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doctorTeamTitle == null) {
        break missingId;
      }

      return new DialogBindDoctorInfoBinding((LinearLayout) rootView, bindAction, close,
          doctorAvatar, doctorDep, doctorName, doctorSubName, doctorTeamRecyclerView,
          doctorTeamTitle);
    }
    // getResourceName turns the integer id into the full package:type/entry name, so the message
    // is readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

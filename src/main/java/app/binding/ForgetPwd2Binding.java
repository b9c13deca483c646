/*
 * Binds the fragment_forget_pwd2 layout, a LinearLayout root holding one MaterialButton and two
 * EditText fields. The only inflate overload takes a parent and a flag, inflates without
 * attaching, attaches by hand if asked, then hands the root to bind. bind requires all three
 * descendants and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ForgetPwd2Binding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Set from the constructor parameter finishButton; the two names differ but refer to the same
   * view.
   */
  public final MaterialButton finish;

  public final EditText pwd1;

  public final EditText pwd2;

  public ForgetPwd2Binding(LinearLayout rootView, MaterialButton finishButton,
      EditText pwd1, EditText pwd2) {
    this.rootView = rootView;
    this.finish = finishButton;
    this.pwd1 = pwd1;
    this.pwd2 = pwd2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ForgetPwd2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_forget_pwd2, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ForgetPwd2Binding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    // Checked in the order finish, pwd1, pwd2; the first absent view is the one reported.
    missingId: {
      id = ViewIds.finish;
      MaterialButton finishButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = ViewIds.pwd1;
      EditText pwd1 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (pwd1 == null) {
        break missingId;
      }

      id = ViewIds.pwd2;
      EditText pwd2 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (pwd2 == null) {
        break missingId;
      }

      return new ForgetPwd2Binding((LinearLayout) rootView, finishButton, pwd1, pwd2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

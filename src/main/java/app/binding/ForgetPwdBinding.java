/*
 * Binds the first forgot-password screen: inflate builds Layout.fragment_forget_pwd1 and bind
 * finds the account field, the code field, the get-code button and the next-step button. It keeps
 * them with the root in final fields. bind is also usable on a view inflated elsewhere. It throws
 * a NullPointerException naming the first child in its fixed order that is absent, and it casts
 * the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ForgetPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An EditText field; the layout must declare an EditText or a subclass at this id.
   */
  @NonNull
  public final EditText authCode;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final MaterialButton getAuthCode;

  @NonNull
  public final MaterialButton nextStep;

  public ForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText authCode,
      @NonNull EditText editAccount, @NonNull MaterialButton getAuthCode,
      @NonNull MaterialButton nextStep) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.editAccount = editAccount;
    this.getAuthCode = getAuthCode;
    this.nextStep = nextStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true the view is added below,
    // which requires that parent is not null.
    View root = inflater.inflate(Layout.fragment_forget_pwd1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPwdBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Checks run authCode, editAccount, getAuthCode, nextStep; with both editAccount and nextStep
    // missing, editAccount is the one reported, because it is checked first.
    missingId: {
      id = ViewIds.authCode;
      EditText authCode = ViewBindings.findChildViewById(rootView, id);
      if (authCode == null) {
        break missingId;
      }

      id = ViewIds.editAccount;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = ViewIds.getAuthCode;
      MaterialButton getAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (getAuthCode == null) {
        break missingId;
      }

      id = ViewIds.nextStep;
      MaterialButton nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      // All four children were found; the cast of the root to LinearLayout is the last step that
      // can fail.
      return new ForgetPwdBinding((LinearLayout) rootView, authCode, editAccount, getAuthCode,
          nextStep);
    }
    // The message uses the resource name, not the raw number, of the id that was current at the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

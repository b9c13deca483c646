/*
 * Binds the phone login screen, whose root is a ConstraintLayout. inflate builds
 * Layout.fragment_phone_login and passes the root to bind. bind first finds the app bar as a plain
 * view and wraps it in its own AppBarBinding, then finds the thirteen inputs, buttons and texts in
 * a fixed order. Every result is stored in a final field, so after binding, callers reach the app
 * bar's views through the nested binding in appBar. The first absent child stops binding with a
 * NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PhoneLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; it is built by AppBarBinding.bind from the view found at
   * ViewIds.appBar.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final EditText authCodeEdit;

  /**
   * Found separately from authCodeEdit, so the field's container and the field itself are both
   * available.
   */
  @NonNull
  public final FrameLayout authCodeEditLayout;

  @NonNull
  public final MaterialButton change;

  @NonNull
  public final MaterialButton forgetPwd;

  @NonNull
  public final MaterialButton getAuthCode;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final MaterialButton otherLogin;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText pwdEdit;

  /**
   * Holds the frame for the password field; found by its own id, separately from pwdEdit and
   * pwdEye.
   */
  @NonNull
  public final FrameLayout pwdEditLayout;

  @NonNull
  public final ImageView pwdEye;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The constructor stores whatever it is given; bind is the path that guarantees each argument
   * was found.
   */
  public PhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull EditText authCodeEdit, @NonNull FrameLayout authCodeEditLayout,
      @NonNull MaterialButton change, @NonNull MaterialButton forgetPwd,
      @NonNull MaterialButton getAuthCode, @NonNull MaterialButton login,
      @NonNull MaterialButton otherLogin, @NonNull EditText phoneEdit, @NonNull EditText pwdEdit,
      @NonNull FrameLayout pwdEditLayout, @NonNull ImageView pwdEye, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.authCodeEdit = authCodeEdit;
    this.authCodeEditLayout = authCodeEditLayout;
    this.change = change;
    this.forgetPwd = forgetPwd;
    this.getAuthCode = getAuthCode;
    this.login = login;
    this.otherLogin = otherLogin;
    this.phoneEdit = phoneEdit;
    this.pwdEdit = pwdEdit;
    this.pwdEditLayout = pwdEditLayout;
    this.pwdEye = pwdEye;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only parent's layout parameters are used during inflation; the view is attached only by the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.fragment_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The app bar is looked up as a plain View, since bind only needs to pass it on to
      // AppBarBinding.bind, not use its type.
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // This nested bind runs before the other thirteen lookups, so any error it raises comes
      // before any check of the remaining children.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // The lookups from here run from authCodeEdit to title; for example, a layout lacking pwdEye
      // passes the first nine of them and reports ViewIds.pwdEye.
      id = ViewIds.authCodeEdit;
      EditText authCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (authCodeEdit == null) {
        break missingId;
      }

      id = ViewIds.authCodeEditLayout;
      FrameLayout authCodeEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (authCodeEditLayout == null) {
        break missingId;
      }

      id = ViewIds.change;
      MaterialButton change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = ViewIds.forgetPwd;
      MaterialButton forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = ViewIds.getAuthCode;
      MaterialButton getAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (getAuthCode == null) {
        break missingId;
      }

      id = ViewIds.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = ViewIds.otherLogin;
      MaterialButton otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
        break missingId;
      }

      id = ViewIds.phoneEdit;
      EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = ViewIds.pwdEdit;
      EditText pwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdit == null) {
        break missingId;
      }

      id = ViewIds.pwdEditLayout;
      FrameLayout pwdEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdEditLayout == null) {
        break missingId;
      }

      id = ViewIds.pwdEye;
      ImageView pwdEye = ViewBindings.findChildViewById(rootView, id);
      if (pwdEye == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when the app bar and all thirteen children are found; the root cast then
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new PhoneLoginBinding((ConstraintLayout) rootView, binding_appBar, authCodeEdit,
          authCodeEditLayout, change, forgetPwd, getAuthCode, login, otherLogin, phoneEdit, pwdEdit,
          pwdEditLayout, pwdEye, subtitle, title);
    }
    // id holds the last id assigned before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

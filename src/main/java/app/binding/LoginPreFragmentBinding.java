/*
 * Inflates the layout and exposes its six required children as typed fields. inflate creates the
 * tree and passes its root to bind. bind finds each child by id in a fixed order and builds the
 * holder only if none is missing. If a child is missing, it throws with the resource name of the
 * first one absent. The root must be a LinearLayout, since bind casts it.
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
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class LoginPreFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView agreeCheck;

  @NonNull
  public final LinearLayout agreeCheckLayout;

  @NonNull
  public final TextView phoneLogin;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userProtcol;

  @NonNull
  public final ImageView weChatLogin;

  /**
   * Keeps the given references unchanged; bind is the route that ensures each is non-null before
   * construction.
   */
  public LoginPreFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView agreeCheck,
      @NonNull LinearLayout agreeCheckLayout, @NonNull TextView phoneLogin,
      @NonNull TextView privacyPolicy, @NonNull TextView userProtcol,
      @NonNull ImageView weChatLogin) {
    this.rootView = rootView;
    this.agreeCheck = agreeCheck;
    this.agreeCheckLayout = agreeCheckLayout;
    this.phoneLogin = phoneLogin;
    this.privacyPolicy = privacyPolicy;
    this.userProtcol = userProtcol;
    this.weChatLogin = weChatLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers always state a parent and whether to
   * attach.
   */
  @NonNull
  public static LoginPreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, because that would return the parent instead of
    // the new root. The parent is still passed so layout params come from it. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(Layout.fragment_login_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPreFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run agreeCheck first and weChatLogin last. If privacyPolicy were absent, id would
    // hold ViewIds.privacyPolicy when the block is left, and the later two lookups would not run.
    missingId: {
      id = ViewIds.agreeCheck;
      ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = ViewIds.agreeCheckLayout;
      LinearLayout agreeCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckLayout == null) {
        break missingId;
      }

      id = ViewIds.phoneLogin;
      TextView phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = ViewIds.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = ViewIds.userProtcol;
      TextView userProtcol = ViewBindings.findChildViewById(rootView, id);
      if (userProtcol == null) {
        break missingId;
      }

      id = ViewIds.weChatLogin;
      ImageView weChatLogin = ViewBindings.findChildViewById(rootView, id);
      if (weChatLogin == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; a non-LinearLayout root throws
      // ClassCastException at this cast.
      return new LoginPreFragmentBinding((LinearLayout) rootView, agreeCheck, agreeCheckLayout,
          phoneLogin, privacyPolicy, userProtcol, weChatLogin);
    }
    // getResourceName gives the full package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

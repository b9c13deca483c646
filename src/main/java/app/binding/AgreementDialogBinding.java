/*
 * Wraps the agreement dialog layout: inflate builds the view tree from
 * Layout.dialog_fragment_agreement_desc and hands its root to bind. bind looks up the six required
 * children and stores them, with the root, in final fields. Both entry points end in bind, so a
 * layout that lacks any of these children fails when the binding is created rather than later when
 * a field is used. The root must be a LinearLayout, because bind casts it before constructing the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class AgreementDialogBinding implements ViewBinding {
  /**
   * The root of the bound tree; it is the same object that getRoot returns and that was passed to
   * bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton agree;

  @NonNull
  public final TextView agreementContent;

  @NonNull
  public final FlexboxLayout checkFull;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final MaterialButton quit;

  @NonNull
  public final TextView userProtcol;

  /**
   * Every argument is stored as given with no checks; bind is the path that guarantees each one
   * was actually found.
   */
  public AgreementDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton agree,
      @NonNull TextView agreementContent, @NonNull FlexboxLayout checkFull,
      @NonNull TextView privacyPolicy, @NonNull MaterialButton quit,
      @NonNull TextView userProtcol) {
    this.rootView = rootView;
    this.agree = agree;
    this.agreementContent = agreementContent;
    this.checkFull = checkFull;
    this.privacyPolicy = privacyPolicy;
    this.quit = quit;
    this.userProtcol = userProtcol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflater has no container from which to build
    // the root's layout parameters; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attach set to false and the view is added by hand below, so
    // parent only supplies layout parameters here; passing true for attachToParent requires a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(Layout.dialog_fragment_agreement_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before searching, so a missing view leaves its own id in place at the
    // break; for example, if agree and agreementContent are found but checkFull is not, the
    // message names checkFull's resource.
    missingId: {
      id = ViewIds.agree;
      MaterialButton agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = ViewIds.agreementContent;
      TextView agreementContent = ViewBindings.findChildViewById(rootView, id);
      if (agreementContent == null) {
        break missingId;
      }

      id = ViewIds.checkFull;
      FlexboxLayout checkFull = ViewBindings.findChildViewById(rootView, id);
      if (checkFull == null) {
        break missingId;
      }

      id = ViewIds.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = ViewIds.quit;
      MaterialButton quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = ViewIds.userProtcol;
      TextView userProtcol = ViewBindings.findChildViewById(rootView, id);
      if (userProtcol == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AgreementDialogBinding((LinearLayout) rootView, agree, agreementContent, checkFull,
          privacyPolicy, quit, userProtcol);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed references to the views of the ruler dialog layout Layout.dialog_fragment_ruler: two
 * buttons, a divider, value and unit labels, a RulerView, a tip and a title. inflate builds the
 * tree and passes its root to bind. bind finds each child by ID in a fixed order. It returns the
 * object once all are present. If any is absent, it throws a NullPointerException naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.RulerView;
import androidx.viewbinding.ViewBindings;

public final class DialogRulerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView rulerUnit;

  @NonNull
  public final TextView rulerValue;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  /**
   * Arguments are stored as given with no checks. bind is the path that ensures none is null.
   */
  public DialogRulerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancel,
      @NonNull MaterialButton confirm, @NonNull View divider, @NonNull TextView rulerUnit,
      @NonNull TextView rulerValue, @NonNull RulerView rulerView, @NonNull TextView tip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.divider = divider;
    this.rulerUnit = rulerUnit;
    this.rulerValue = rulerValue;
    this.rulerView = rulerView;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRulerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so parent is only used for layout params during
    // inflation. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(Layout.dialog_fragment_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRulerBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, and the error message relies on that.
    int id;
    missingId: {
      // Order matters only for reporting. If cancel and title are both missing, the message names
      // cancel because it is checked first.
      id = ViewIds.cancel;
      MaterialButton cancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.confirm;
      MaterialButton confirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // The divider stays a plain View, so its layout type can change without touching this code.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.rulerUnit;
      TextView rulerUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rulerUnit == null) {
        break missingId;
      }

      id = ViewIds.rulerValue;
      TextView rulerValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rulerValue == null) {
        break missingId;
      }

      id = ViewIds.rulerView;
      // A view with this ID that is not a RulerView throws ClassCastException here, before the
      // null check runs.
      RulerView rulerView = (RulerView) ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = ViewIds.tip;
      TextView tip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout fails only after
      // every child was found.
      return new DialogRulerBinding((ConstraintLayout) rootView, cancel, confirm, divider,
          rulerUnit, rulerValue, rulerView, tip, title);
    }
    // Only reached by a break; the message shows the missing ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the marital status dialog layout, rooted in a CardView, to fields for its two action text
 * views, a radio group with three radio buttons, and an edit text. Both inflate overloads build
 * the tree from Layout.dialog_fragment_marital and pass it to bind. bind resolves the seven
 * children in a fixed order and constructs the binding only when all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class MaritalDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final RadioButton divorced;

  @NonNull
  public final EditText fertilityContent;

  @NonNull
  public final RadioButton married;

  /**
   * The radio group and the buttons are each found by ID from the root, so bind does not check
   * that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup marryRadioGroup;

  @NonNull
  public final RadioButton unmarried;

  public MaritalDialogBinding(@NonNull CardView rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull RadioButton divorced,
      @NonNull EditText fertilityContent, @NonNull RadioButton married,
      @NonNull RadioGroup marryRadioGroup, @NonNull RadioButton unmarried) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.divorced = divorced;
    this.fertilityContent = fertilityContent;
    this.married = married;
    this.marryRadioGroup = marryRadioGroup;
    this.unmarried = unmarried;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaritalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout parameters; the caller must place
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaritalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.dialog_fragment_marital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaritalDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, confirm, divorced, fertilityContent, married, marryRadioGroup,
    // unmarried. The first null breaks out with id naming that view, so if both cancel and married
    // are missing, the message names cancel.
    missingId: {
      id = ViewIds.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.divorced;
      RadioButton divorced = ViewBindings.findChildViewById(rootView, id);
      if (divorced == null) {
        break missingId;
      }

      id = ViewIds.fertilityContent;
      EditText fertilityContent = ViewBindings.findChildViewById(rootView, id);
      if (fertilityContent == null) {
        break missingId;
      }

      id = ViewIds.married;
      RadioButton married = ViewBindings.findChildViewById(rootView, id);
      if (married == null) {
        break missingId;
      }

      id = ViewIds.marryRadioGroup;
      RadioGroup marryRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (marryRadioGroup == null) {
        break missingId;
      }

      id = ViewIds.unmarried;
      RadioButton unmarried = ViewBindings.findChildViewById(rootView, id);
      if (unmarried == null) {
        break missingId;
      }

      // The CardView cast runs after all seven lookups succeed, so a root of another type throws
      // ClassCastException only when no child is missing.
      return new MaritalDialogBinding((CardView) rootView, cancel, confirm, divorced,
          fertilityContent, married, marryRadioGroup, unmarried);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_relative_add2 layout, a LinearLayout root, to nine descendants: a
 * RecyclerView, three MaterialButtons, two TextInputLayout and TextInputEditText pairs, and one
 * TextView. inflate builds the tree without attaching, attaches it by hand when asked, and passes
 * the root to bind. bind requires all nine, checks them in field order, and throws a
 * NullPointerException naming the first one it cannot find. The binding is constructed only once
 * every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RelativeAddBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView aliasList;

  public final MaterialButton bindWithMobile;

  public final MaterialButton getHelpTips;

  /**
   * imeiLayout and imeiText are separate lookups with separate ids; finding the layout does not
   * guarantee the text field, which is checked on its own.
   */
  public final TextInputLayout imeiLayout;

  public final TextView imeiLocationHint;

  public final TextInputEditText imeiText;

  public final MaterialButton nextStep;

  public final TextInputLayout relationLayout;

  public final TextInputEditText relationText;

  public RelativeAddBinding(LinearLayout rootView, RecyclerView aliasList,
      MaterialButton bindWithMobile, MaterialButton getHelpTips,
      TextInputLayout imeiLayout, TextView imeiLocationHint,
      TextInputEditText imeiText, MaterialButton nextStep,
      TextInputLayout relationLayout, TextInputEditText relationText) {
    this.rootView = rootView;
    this.aliasList = aliasList;
    this.bindWithMobile = bindWithMobile;
    this.getHelpTips = getHelpTips;
    this.imeiLayout = imeiLayout;
    this.imeiLocationHint = imeiLocationHint;
    this.imeiText = imeiText;
    this.nextStep = nextStep;
    this.relationLayout = relationLayout;
    this.relationText = relationText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RelativeAddBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value that bind expects; the parent
    // only contributes layout parameters.
    View root = inflater.inflate(Layout.fragment_relative_add2, parent, false);
    // The parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeAddBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    // With nine lookups, a layout missing both getHelpTips and relationText reports getHelpTips,
    // the earlier of the two; a matching id on a view of another type throws ClassCastException at
    // its cast instead.
    missingId: {
      id = ViewIds.aliasList;
      RecyclerView aliasList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (aliasList == null) {
        break missingId;
      }

      id = ViewIds.bindWithMobile;
      MaterialButton bindWithMobile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (bindWithMobile == null) {
        break missingId;
      }

      id = ViewIds.getHelpTips;
      MaterialButton getHelpTips = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (getHelpTips == null) {
        break missingId;
      }

      id = ViewIds.imeiLayout;
      TextInputLayout imeiLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = ViewIds.imeiLocationHint;
      TextView imeiLocationHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imeiLocationHint == null) {
        break missingId;
      }

      id = ViewIds.imeiText;
      TextInputEditText imeiText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (imeiText == null) {
        break missingId;
      }

      id = ViewIds.nextStep;
      MaterialButton nextStep = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = ViewIds.relationLayout;
      TextInputLayout relationLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (relationLayout == null) {
        break missingId;
      }

      id = ViewIds.relationText;
      TextInputEditText relationText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (relationText == null) {
        break missingId;
      }

      return new RelativeAddBinding((LinearLayout) rootView, aliasList, bindWithMobile, getHelpTips,
          imeiLayout, imeiLocationHint, imeiText, nextStep, relationLayout, relationText);
    }
    // id is left at the failed lookup's value, and getResourceName expands it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

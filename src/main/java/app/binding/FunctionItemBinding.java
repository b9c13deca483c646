/*
 * Binds an already inflated list item holding a title, a description, a right arrow and a switch.
 * bind takes the root itself as container and finds the other four by id below it. The root must
 * be a LinearLayout, and callers inflate it themselves, since no inflate method exists.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FunctionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView functionDesc;

  @NonNull
  public final ImageView functionRightArrow;

  @NonNull
  public final TextView functionTitle;

  /**
   * A SwitchMaterial found by id; it is typed to that class, so the layout must declare that class
   * or a subclass at this id.
   */
  @NonNull
  public final SwitchMaterial functionToggle;

  public FunctionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView functionDesc, @NonNull ImageView functionRightArrow,
      @NonNull TextView functionTitle, @NonNull SwitchMaterial functionToggle) {
    this.rootView = rootView;
    this.container = container;
    this.functionDesc = functionDesc;
    this.functionRightArrow = functionRightArrow;
    this.functionTitle = functionTitle;
    this.functionToggle = functionToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The container cast runs before id is first set, and it needs no id because it cannot break;
    // each break below follows an assignment to id, so the error path always has an id to report.
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      // The four lookups run description, arrow, title, switch; for example, a row without
      // functionRightArrow but with a description reports ViewIds.functionRightArrow.
      id = ViewIds.functionDesc;
      TextView functionDesc = ViewBindings.findChildViewById(rootView, id);
      if (functionDesc == null) {
        break missingId;
      }

      id = ViewIds.functionRightArrow;
      ImageView functionRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (functionRightArrow == null) {
        break missingId;
      }

      id = ViewIds.functionTitle;
      TextView functionTitle = ViewBindings.findChildViewById(rootView, id);
      if (functionTitle == null) {
        break missingId;
      }

      id = ViewIds.functionToggle;
      SwitchMaterial functionToggle = ViewBindings.findChildViewById(rootView, id);
      if (functionToggle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container.
      return new FunctionItemBinding((LinearLayout) rootView, container, functionDesc,
          functionRightArrow, functionTitle, functionToggle);
    }
    // id names the first missing child in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

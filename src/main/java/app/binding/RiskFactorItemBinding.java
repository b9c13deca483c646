/*
 * Binds a ConstraintLayout item view to two TextViews, a ShapeableImageView and a MaterialSwitch
 * found beneath it. There is no inflate method, so callers inflate the item themselves and pass
 * its root to bind. bind resolves the four descendants in order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class RiskFactorItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView riskDesc;

  public final ShapeableImageView riskFactorIcon;

  public final MaterialSwitch riskFactorSwitch;

  public final TextView riskTitle;

  public RiskFactorItemBinding(ConstraintLayout rootView, TextView riskDesc,
      ShapeableImageView riskFactorIcon, MaterialSwitch riskFactorSwitch,
      TextView riskTitle) {
    this.rootView = rootView;
    this.riskDesc = riskDesc;
    this.riskFactorIcon = riskFactorIcon;
    this.riskFactorSwitch = riskFactorSwitch;
    this.riskTitle = riskTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout for the final cast, and each found child must have the
   * type its cast expects; otherwise ClassCastException is thrown instead of the missing-id
   * message.
   */
  public static RiskFactorItemBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    // The checked order is riskDesc, riskFactorIcon, riskFactorSwitch, riskTitle, which decides
    // which view the error names when several are missing.
    missingId: {
      id = ViewIds.riskDesc;
      TextView riskDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (riskDesc == null) {
        break missingId;
      }

      id = ViewIds.riskFactorIcon;
      ShapeableImageView riskFactorIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (riskFactorIcon == null) {
        break missingId;
      }

      id = ViewIds.riskFactorSwitch;
      MaterialSwitch riskFactorSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (riskFactorSwitch == null) {
        break missingId;
      }

      id = ViewIds.riskTitle;
      TextView riskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (riskTitle == null) {
        break missingId;
      }

      return new RiskFactorItemBinding((ConstraintLayout) rootView, riskDesc, riskFactorIcon,
          riskFactorSwitch, riskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

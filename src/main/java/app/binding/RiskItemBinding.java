/*
 * Binds a list row with a LinearLayout root holding an ImageButton removeRisk and two TextViews,
 * riskTime and selectRiskName. Only bind is provided, so the caller inflates the row itself and
 * passes the root. bind finds the three children in that order and throws a NullPointerException
 * naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RiskItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton removeRisk;

  @NonNull
  public final TextView riskTime;

  @NonNull
  public final TextView selectRiskName;

  public RiskItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton removeRisk,
      @NonNull TextView riskTime, @NonNull TextView selectRiskName) {
    this.rootView = rootView;
    this.removeRisk = removeRisk;
    this.riskTime = riskTime;
    this.selectRiskName = selectRiskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RiskItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // The lookups run in field order, so when several views are absent only the first is reported:
    // removeRisk before riskTime before selectRiskName. When all three are found, control falls
    // through to the return.
    missingId: {
      id = ViewIds.removeRisk;
      ImageButton removeRisk = ViewBindings.findChildViewById(rootView, id);
      if (removeRisk == null) {
        break missingId;
      }

      id = ViewIds.riskTime;
      TextView riskTime = ViewBindings.findChildViewById(rootView, id);
      if (riskTime == null) {
        break missingId;
      }

      id = ViewIds.selectRiskName;
      TextView selectRiskName = ViewBindings.findChildViewById(rootView, id);
      if (selectRiskName == null) {
        break missingId;
      }

      return new RiskItemBinding((LinearLayout) rootView, removeRisk, riskTime, selectRiskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_risk_his layout: a LinearLayout root with an emptyTip TextView, two
 * RecyclerViews rvAll and rvSelect, and two MaterialButtons other and save. inflate builds it and
 * defers to bind. bind resolves the five children in a fixed order and throws on the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;

public final class RiskHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final MaterialButton other;

  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final MaterialButton save;

  public RiskHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTip,
      @NonNull MaterialButton other, @NonNull RecyclerView rvAll, @NonNull RecyclerView rvSelect,
      @NonNull MaterialButton save) {
    this.rootView = rootView;
    this.emptyTip = emptyTip;
    this.other = other;
    this.rvAll = rvAll;
    this.rvSelect = rvSelect;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RiskHistoryBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the view is added to the parent at most once, by the addView
    // below.
    View root = inflater.inflate(Layout.fragment_risk_his, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RiskHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The order is emptyTip, other, rvAll, rvSelect, save. If both rvAll and save are missing, the
    // message names rvAll because save is never searched.
    missingId: {
      id = ViewIds.emptyTip;
      TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
        break missingId;
      }

      id = ViewIds.other;
      MaterialButton other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = ViewIds.rvAll;
      // rvAll and rvSelect share a type, so only their distinct ids keep them apart; swapping the
      // ids in the layout would swap the fields with no error.
      RecyclerView rvAll = ViewBindings.findChildViewById(rootView, id);
      if (rvAll == null) {
        break missingId;
      }

      id = ViewIds.rvSelect;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = ViewIds.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new RiskHistoryBinding((LinearLayout) rootView, emptyTip, other, rvAll, rvSelect,
          save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a form layout under a LinearLayout root with two RecyclerViews, three TextViews and two
 * MaterialButtons. The single inflate overload takes a parent and an attach flag and delegates to
 * bind. bind resolves all seven children in alphabetical field order and builds the holder only if
 * every one is present. A layout lacking any of them makes bind throw a NullPointerException
 * carrying that view's resource name, so no partly filled holder is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class SurgeryHisBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton addOtherRisk;

  /**
   * emptyTip is bound like any other view, so it must be present in the layout whatever its
   * visibility.
   */
  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final MaterialButton save;

  /**
   * selectSurgeryRecyclerView and surgeryRecyclerView share a type, so only the ids in bind keep
   * them apart. Exchanging the ids would still compile and would swap the two lists.
   */
  @NonNull
  public final RecyclerView selectSurgeryRecyclerView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitleTip;

  @NonNull
  public final RecyclerView surgeryRecyclerView;

  public SurgeryHisBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addOtherRisk, @NonNull TextView emptyTip,
      @NonNull MaterialButton save, @NonNull RecyclerView selectSurgeryRecyclerView,
      @NonNull TextView subTitle, @NonNull TextView subTitleTip,
      @NonNull RecyclerView surgeryRecyclerView) {
    this.rootView = rootView;
    this.addOtherRisk = addOtherRisk;
    this.emptyTip = emptyTip;
    this.save = save;
    this.selectSurgeryRecyclerView = selectSurgeryRecyclerView;
    this.subTitle = subTitle;
    this.subTitleTip = subTitleTip;
    this.surgeryRecyclerView = surgeryRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurgeryHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. attachToParent true
    // then needs a non-null parent for the addView below.
    View root = inflater.inflate(Layout.fragment_surgery_his, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurgeryHisBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = ViewIds.addOtherRisk;
      MaterialButton addOtherRisk = ViewBindings.findChildViewById(rootView, id);
      if (addOtherRisk == null) {
        break missingId;
      }

      id = ViewIds.emptyTip;
      TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
        break missingId;
      }

      id = ViewIds.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ViewIds.selectSurgeryRecyclerView;
      RecyclerView selectSurgeryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectSurgeryRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = ViewIds.subTitleTip;
      TextView subTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTip == null) {
        break missingId;
      }

      id = ViewIds.surgeryRecyclerView;
      RecyclerView surgeryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (surgeryRecyclerView == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another class throws ClassCastException only after
      // all seven lookups have succeeded.
      return new SurgeryHisBinding((LinearLayout) rootView, addOtherRisk, emptyTip, save,
          selectSurgeryRecyclerView, subTitle, subTitleTip, surgeryRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

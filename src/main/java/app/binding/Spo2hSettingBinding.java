/*
 * Gives typed references to the views of Layout.fragment_iw36_spo2h_setting: an AlertRulerView, a
 * DetectMeasureSetView and two buttons. inflate builds the tree and passes its root to bind. bind
 * finds each child by ID in order. It throws a NullPointerException naming the first absent ID,
 * and otherwise returns the object holding all four.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.AlertRulerView;
import com.evrabex.health.view.DetectMeasureSetView;
import androidx.viewbinding.ViewBindings;

public final class Spo2hSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlertRulerView maxRulerView;

  @NonNull
  public final MaterialButton measureNow;

  @NonNull
  public final DetectMeasureSetView measureSet;

  @NonNull
  public final MaterialButton saveSetting;

  /**
   * The two MaterialButton parameters, measureNow and saveSetting, are separated by measureSet.
   * Passing them in the wrong order compiles but swaps the buttons.
   */
  public Spo2hSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AlertRulerView maxRulerView, @NonNull MaterialButton measureNow,
      @NonNull DetectMeasureSetView measureSet, @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.maxRulerView = maxRulerView;
    this.measureNow = measureNow;
    this.measureSet = measureSet;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Spo2hSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added to parent only when attachToParent is true.
    // A null parent in that case throws at addView.
    View root = inflater.inflate(Layout.fragment_iw36_spo2h_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Spo2hSettingBinding bind(@NonNull View rootView) {
    // id follows the current lookup, so the error reports the view that was actually missing.
    int id;
    missingId: {
      id = ViewIds.maxRulerView;
      // Custom view classes are cast directly. The layout must declare AlertRulerView, or a
      // subclass, under this ID, or a ClassCastException occurs before the null check.
      AlertRulerView maxRulerView = (AlertRulerView) ViewBindings.findChildViewById(rootView, id);
      if (maxRulerView == null) {
        break missingId;
      }

      id = ViewIds.measureNow;
      MaterialButton measureNow = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (measureNow == null) {
        break missingId;
      }

      id = ViewIds.measureSet;
      // The same rule applies here: a view of another class under ViewIds.measureSet fails with
      // ClassCastException, not the missing-view message.
      DetectMeasureSetView measureSet =
          (DetectMeasureSetView) ViewBindings.findChildViewById(rootView, id);
      if (measureSet == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // Built only after every lookup passed. The LinearLayout cast on the root is the last thing
      // that can fail.
      return new Spo2hSettingBinding((LinearLayout) rootView, maxRulerView, measureNow, measureSet,
          saveSetting);
    }
    // The message gives the resource name of the ID that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

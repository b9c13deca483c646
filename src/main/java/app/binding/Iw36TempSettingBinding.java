/*
 * Binds a settings layout whose LinearLayout root holds two AlertRulerView instances, a
 * DetectMeasureSetView and two MaterialButtons. Only the three-argument inflate is provided, so
 * callers must supply a parent (or null) and an attach flag, and it routes into bind. bind
 * resolves each child by id. It either returns a fully populated holder or throws a
 * NullPointerException naming the first absent view.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.AlertRulerView;
import com.evrabex.health.view.DetectMeasureSetView;

public final class Iw36TempSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * maxRulerView and minRulerView share the AlertRulerView type, so swapping their ids in bind
   * would still compile. Only the id decides which field gets which view.
   */
  @NonNull
  public final AlertRulerView maxRulerView;

  @NonNull
  public final MaterialButton measureNow;

  @NonNull
  public final DetectMeasureSetView measureSet;

  @NonNull
  public final AlertRulerView minRulerView;

  @NonNull
  public final MaterialButton saveSetting;

  public Iw36TempSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AlertRulerView maxRulerView, @NonNull MaterialButton measureNow,
      @NonNull DetectMeasureSetView measureSet, @NonNull AlertRulerView minRulerView,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.maxRulerView = maxRulerView;
    this.measureNow = measureNow;
    this.measureSet = measureSet;
    this.minRulerView = minRulerView;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Iw36TempSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater pick layout params matching it. Attaching is left to the
    // branch below so that bind sees the inflated root, not the parent.
    View root = inflater.inflate(Layout.fragment_iw36_temp_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Iw36TempSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = ViewIds.maxRulerView;
      AlertRulerView maxRulerView = ViewBindings.findChildViewById(rootView, id);
      if (maxRulerView == null) {
        break missingId;
      }

      id = ViewIds.measureNow;
      MaterialButton measureNow = ViewBindings.findChildViewById(rootView, id);
      if (measureNow == null) {
        break missingId;
      }

      id = ViewIds.measureSet;
      DetectMeasureSetView measureSet = ViewBindings.findChildViewById(rootView, id);
      if (measureSet == null) {
        break missingId;
      }

      id = ViewIds.minRulerView;
      AlertRulerView minRulerView = ViewBindings.findChildViewById(rootView, id);
      if (minRulerView == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child was found. It throws
      // ClassCastException if the layout's root is of another type.
      return new Iw36TempSettingBinding((LinearLayout) rootView, maxRulerView, measureNow,
          measureSet, minRulerView, saveSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_iw36_ppg_hrv_setting layout: a LinearLayout root with two MaterialButtons and
 * a DetectMeasureSetView. inflate creates the tree and passes it to bind. bind returns a binding
 * only when all three children are present and throws otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.DetectMeasureSetView;

public final class Iw36PpgHrvSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton measureNow;

  @NonNull
  public final DetectMeasureSetView measureSet;

  @NonNull
  public final MaterialButton saveSetting;

  public Iw36PpgHrvSettingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton measureNow, @NonNull DetectMeasureSetView measureSet,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.measureNow = measureNow;
    this.measureSet = measureSet;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload, so callers always pass a parent, which may be null only
   * when attachToParent is false.
   */
  @NonNull
  public static Iw36PpgHrvSettingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching, when requested, follows.
    View root = inflater.inflate(Layout.fragment_iw36_ppg_hrv_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Iw36PpgHrvSettingBinding bind(@NonNull View rootView) {
    int id;
    // Checks run measureNow, measureSet, saveSetting in that order; the first null one ends the
    // block, and its id is reported.
    missingId: {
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

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new Iw36PpgHrvSettingBinding((LinearLayout) rootView, measureNow, measureSet,
          saveSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

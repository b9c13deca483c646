/*
 * Binds the location settings layout, rooted in a ConstraintLayout, to a nested app bar binding
 * and seven further children, among them a bottom sheet, a ruler view, a switch and two buttons.
 * inflate builds the tree from Layout.fragment_iw36_series_locate and passes it to bind. bind
 * resolves the app bar, converts it with AppBarBinding.bind, then finds the other children in
 * order. A missing child stops binding with a NullPointerException naming its resource, and the
 * root is cast only after all lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrabex.health.view.AlertRulerView;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class SeriesLocateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * Typed as AlertRulerView, so the view found for this ID must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AlertRulerView intervalRulerView;

  @NonNull
  public final FrameLayout locateImmediatelyLayout;

  @NonNull
  public final MaterialButton locateNow;

  @NonNull
  public final SwitchMaterial locationSwitch;

  @NonNull
  public final TextView locationType;

  @NonNull
  public final MaterialButton saveSetting;

  public SeriesLocateBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull LinearLayout bottomSheet, @NonNull AlertRulerView intervalRulerView,
      @NonNull FrameLayout locateImmediatelyLayout, @NonNull MaterialButton locateNow,
      @NonNull SwitchMaterial locationSwitch, @NonNull TextView locationType,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomSheet = bottomSheet;
    this.intervalRulerView = intervalRulerView;
    this.locateImmediatelyLayout = locateImmediatelyLayout;
    this.locateNow = locateNow;
    this.locationSwitch = locationSwitch;
    this.locationType = locationType;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root only. Attaching is done by hand below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.fragment_iw36_series_locate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesLocateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup shares this exit: a null result breaks out with id holding that lookup's ID. If
    // locateNow and saveSetting are both absent, the message names locateNow.
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar binding is built right after its view is found, before any later child is
      // checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = ViewIds.intervalRulerView;
      AlertRulerView intervalRulerView = ViewBindings.findChildViewById(rootView, id);
      if (intervalRulerView == null) {
        break missingId;
      }

      id = ViewIds.locateImmediatelyLayout;
      FrameLayout locateImmediatelyLayout = ViewBindings.findChildViewById(rootView, id);
      if (locateImmediatelyLayout == null) {
        break missingId;
      }

      id = ViewIds.locateNow;
      MaterialButton locateNow = ViewBindings.findChildViewById(rootView, id);
      if (locateNow == null) {
        break missingId;
      }

      id = ViewIds.locationSwitch;
      SwitchMaterial locationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      id = ViewIds.locationType;
      TextView locationType = ViewBindings.findChildViewById(rootView, id);
      if (locationType == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another type is reported only when all
      // eight lookups succeed.
      return new SeriesLocateBinding((ConstraintLayout) rootView, binding_appBar, bottomSheet,
          intervalRulerView, locateImmediatelyLayout, locateNow, locationSwitch, locationType,
          saveSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

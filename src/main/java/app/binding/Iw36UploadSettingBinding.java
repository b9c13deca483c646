/*
 * Binds a two-view settings layout: a DetectMeasureSetView and a MaterialButton saveSetting under
 * a LinearLayout root. inflate builds the view tree and hands its root to bind. bind looks up both
 * children and returns them with the root, or throws a NullPointerException naming whichever is
 * absent first.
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
import com.evrabex.health.view.DetectMeasureSetView;

public final class Iw36UploadSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DetectMeasureSetView measureSet;

  @NonNull
  public final MaterialButton saveSetting;

  public Iw36UploadSettingBinding(@NonNull LinearLayout rootView,
      @NonNull DetectMeasureSetView measureSet, @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.measureSet = measureSet;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Iw36UploadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_iw36_upload_setting, parent, false);
    // Requires a non-null parent when attaching. With attachToParent false, the parent is used
    // only for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Iw36UploadSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Uses the same id constants, measureSet and saveSetting, as Iw36TempSettingBinding. The
    // search is limited to this root's children, so the two layouts do not interfere with each
    // other.
    missingId: {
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

      return new Iw36UploadSettingBinding((LinearLayout) rootView, measureSet, saveSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

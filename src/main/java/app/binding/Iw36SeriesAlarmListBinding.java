/*
 * Binds the fragment_iw36_series_alarm_list layout: a LinearLayout root with an included app bar,
 * a DefaultLoadView, a RecyclerView and a MaterialButton. bind finds the app bar view and wraps it
 * with AppBarBinding.bind, so appBar holds a nested binding rather than a view. The other three
 * are plain lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.DefaultLoadView;

public final class Iw36SeriesAlarmListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton saveSetting;

  public Iw36SeriesAlarmListBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull DefaultLoadView loadView, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Iw36SeriesAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_iw36_series_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Iw36SeriesAlarmListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.appBar;
      // Kept as a plain View because it is handed to AppBarBinding.bind rather than stored.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // This nested bind runs before loadView is looked up, so an exception it throws leaves this
      // method before the remaining checks.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.loadView;
      DefaultLoadView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // binding_appBar, not the found view, goes into the appBar field; the root cast requires a
      // LinearLayout.
      return new Iw36SeriesAlarmListBinding((LinearLayout) rootView, binding_appBar, loadView,
          recyclerView, saveSetting);
    }
    // id names the first missing view among appBar, loadView, recyclerView and saveSetting,
    // checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

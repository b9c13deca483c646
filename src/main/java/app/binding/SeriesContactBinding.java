/*
 * Binds the contact settings layout to a nested app bar binding, a RecyclerView, a loading view
 * and a save button. inflate builds the tree from Layout.fragment_iw36_series_contact and passes
 * it to bind. bind finds the app bar first and wraps it through AppBarBinding.bind, then resolves
 * the remaining children before constructing the binding. Only the three-argument inflate exists,
 * so callers always pass a parent argument, which may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evrabex.health.view.DefaultLoadView;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class SeriesContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the result of AppBarBinding.bind on the app bar view rather than the view itself.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final MaterialButton saveSetting;

  public SeriesContactBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull RecyclerView contactList, @NonNull DefaultLoadView loadView,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contactList = contactList;
    this.loadView = loadView;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(Layout.fragment_iw36_series_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the app bar view is found, before the remaining
      // lookups, so it is built even if a later child turns out to be missing.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = ViewIds.loadView;
      DefaultLoadView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      MaterialButton saveSetting = ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed.
      return new SeriesContactBinding((LinearLayout) rootView, binding_appBar, contactList, loadView,
          saveSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

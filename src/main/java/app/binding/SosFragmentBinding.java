/*
 * Gives typed references to the views of Layout.fragment_iw36_sos_fragment: an app bar, a contact
 * list, an empty-data tip and a save button. inflate builds the tree and passes its root to bind.
 * bind finds these by ID in a fixed order. It throws a NullPointerException naming the first
 * missing ID, and otherwise returns the object holding them.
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
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

public final class SosFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final TextView noDataTip;

  @NonNull
  public final MaterialButton saveSetting;

  /**
   * The constructor only stores its arguments. bind is what makes sure each one exists before it
   * is called.
   */
  public SosFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull RecyclerView contactList, @NonNull TextView noDataTip,
      @NonNull MaterialButton saveSetting) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contactList = contactList;
    this.noDataTip = noDataTip;
    this.saveSetting = saveSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only a three-argument inflate exists. attachToParent true requires a non-null parent,
    // because the root is added with parent.addView.
    View root = inflater.inflate(Layout.fragment_iw36_sos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it identifies the missing view for the
    // message.
    int id;
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar is stored as a nested binding built from the found view, so callers reach its
      // parts through appBar.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.contactList;
      RecyclerView contactList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = ViewIds.noDataTip;
      TextView noDataTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = ViewIds.saveSetting;
      // The cast comes before the null check. A non-MaterialButton with this ID throws
      // ClassCastException, not the missing-view error.
      MaterialButton saveSetting = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (saveSetting == null) {
        break missingId;
      }

      // Returned only when all four lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SosFragmentBinding((LinearLayout) rootView, binding_appBar, contactList, noDataTip,
          saveSetting);
    }
    // Reached only through a break, so the message names the first ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

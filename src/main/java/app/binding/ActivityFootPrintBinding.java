/*
 * Gives typed references to the sixteen views of Layout.activity_foot_print, which include an app
 * bar, date controls, a list, a loading view, user info and a WZMap. inflate builds the tree and
 * passes its root to bind. bind looks the children up one by one in a fixed order. On the first ID
 * that cannot be found it stops and throws a NullPointerException naming that ID. Only when every
 * lookup succeeds does bind build the object. The object just holds the references and adds no
 * behaviour.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;
import com.wz.location.map.view.WZMap;
import com.evrabex.health.view.DefaultLoadView;
import androidx.viewbinding.ViewBindings;

public final class ActivityFootPrintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView footPrintHis;

  @NonNull
  public final View indicatorLine;

  @NonNull
  public final View line;

  @NonNull
  public final DefaultLoadView loadView;

  @NonNull
  public final ImageView locateNow;

  @NonNull
  public final ImageView nextDate;

  @NonNull
  public final ImageView previousDate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final WZMap wzMap;

  /**
   * The arguments must follow the field order exactly; several share a type, such as TextView or
   * ImageView. Swapping two of them would compile but wire the wrong views.
   */
  public ActivityFootPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull LinearLayout bottomSheetLayout,
      @NonNull LinearLayout dateLayout, @NonNull TextView footPrintHis,
      @NonNull View indicatorLine, @NonNull View line, @NonNull DefaultLoadView loadView,
      @NonNull ImageView locateNow, @NonNull ImageView nextDate, @NonNull ImageView previousDate,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectedDate,
      @NonNull ShapeableImageView userAvatar, @NonNull TextView userName, @NonNull WZMap wzMap) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomSheetLayout = bottomSheetLayout;
    this.dateLayout = dateLayout;
    this.footPrintHis = footPrintHis;
    this.indicatorLine = indicatorLine;
    this.line = line;
    this.loadView = loadView;
    this.locateNow = locateNow;
    this.nextDate = nextDate;
    this.previousDate = previousDate;
    this.recyclerView = recyclerView;
    this.selectedDate = selectedDate;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.wzMap = wzMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFootPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually only when attachToParent is true. With a
    // null parent, that case throws a NullPointerException at addView.
    View root = inflater.inflate(Layout.activity_foot_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFootPrintBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when control breaks out it holds the ID of the view
    // just found missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, and only the first absent view is reported. For example, if
      // both dateLayout and userName are missing, the message names dateLayout.
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar is kept as a nested binding built from the view just found, not as the raw
      // view.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.bottomSheetLayout;
      // The cast happens before the null check. A view with this ID but of another class throws
      // ClassCastException instead of the missing-view error; a null result casts without error.
      LinearLayout bottomSheetLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = ViewIds.dateLayout;
      LinearLayout dateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = ViewIds.footPrintHis;
      TextView footPrintHis = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footPrintHis == null) {
        break missingId;
      }

      id = ViewIds.indicatorLine;
      // indicatorLine and line are kept as plain View, so any view type with these IDs is
      // accepted.
      View indicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLine == null) {
        break missingId;
      }

      id = ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.loadView;
      DefaultLoadView loadView = (DefaultLoadView) ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = ViewIds.locateNow;
      ImageView locateNow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (locateNow == null) {
        break missingId;
      }

      id = ViewIds.nextDate;
      ImageView nextDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextDate == null) {
        break missingId;
      }

      id = ViewIds.previousDate;
      ImageView previousDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previousDate == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.selectedDate;
      TextView selectedDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = ViewIds.userAvatar;
      ShapeableImageView userAvatar =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = ViewIds.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = ViewIds.wzMap;
      // The map is cast to WZMap like the other custom views, so the layout must declare that
      // exact class or a subclass under this ID.
      WZMap wzMap = (WZMap) ViewBindings.findChildViewById(rootView, id);
      if (wzMap == null) {
        break missingId;
      }

      // The root cast runs only after all lookups pass, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityFootPrintBinding((ConstraintLayout) rootView, binding_appBar,
          bottomSheetLayout, dateLayout, footPrintHis, indicatorLine, line, loadView, locateNow,
          nextDate, previousDate, recyclerView, selectedDate, userAvatar, userName, wzMap);
    }
    // Reached only when a lookup returned null. The message carries the resource name for the ID
    // in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

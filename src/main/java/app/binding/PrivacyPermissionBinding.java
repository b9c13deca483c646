/*
 * Binds the privacy permission screen: inflate builds Layout.fragment_privacy_permission and
 * passes the root to bind. bind finds the read tip, the data-share title and subtitle, the
 * permission list, the image and the system-permission text. It stores them with the root in final
 * fields, throwing on the first absent child in a fixed order and casting the root to
 * LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PrivacyPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView agreementReadTip;

  @NonNull
  public final TextView dataShareSubtitle;

  @NonNull
  public final TextView dataShareTitle;

  /**
   * A RecyclerView found by id; bind only finds it and does not attach an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView permissionUserRecyclerView;

  @NonNull
  public final ImageView privacyImg;

  @NonNull
  public final TextView systemPermission;

  /**
   * The fields are assigned once here and are final, so a binding always keeps the views it was
   * built with.
   */
  public PrivacyPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreementReadTip, @NonNull TextView dataShareSubtitle,
      @NonNull TextView dataShareTitle, @NonNull RecyclerView permissionUserRecyclerView,
      @NonNull ImageView privacyImg, @NonNull TextView systemPermission) {
    this.rootView = rootView;
    this.agreementReadTip = agreementReadTip;
    this.dataShareSubtitle = dataShareSubtitle;
    this.dataShareTitle = dataShareTitle;
    this.permissionUserRecyclerView = permissionUserRecyclerView;
    this.privacyImg = privacyImg;
    this.systemPermission = systemPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; the branch below adds it when requested, and it
    // requires a non-null parent.
    View root = inflater.inflate(Layout.fragment_privacy_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPermissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Six lookups in the order below; when dataShareTitle and privacyImg are both absent,
    // dataShareTitle is the one reported, because it is checked earlier.
    missingId: {
      id = ViewIds.agreementReadTip;
      TextView agreementReadTip = ViewBindings.findChildViewById(rootView, id);
      if (agreementReadTip == null) {
        break missingId;
      }

      id = ViewIds.dataShareSubtitle;
      TextView dataShareSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dataShareSubtitle == null) {
        break missingId;
      }

      id = ViewIds.dataShareTitle;
      TextView dataShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataShareTitle == null) {
        break missingId;
      }

      id = ViewIds.permissionUserRecyclerView;
      RecyclerView permissionUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (permissionUserRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.privacyImg;
      ImageView privacyImg = ViewBindings.findChildViewById(rootView, id);
      if (privacyImg == null) {
        break missingId;
      }

      id = ViewIds.systemPermission;
      TextView systemPermission = ViewBindings.findChildViewById(rootView, id);
      if (systemPermission == null) {
        break missingId;
      }

      // Reached only after all six lookups return views; the root cast is the remaining point of
      // failure.
      return new PrivacyPermissionBinding((LinearLayout) rootView, agreementReadTip,
          dataShareSubtitle, dataShareTitle, permissionUserRecyclerView, privacyImg,
          systemPermission);
    }
    // The resource name of the first missing child's id becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

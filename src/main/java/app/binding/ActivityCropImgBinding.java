/*
 * Binds the activity_crop_img layout: a ConstraintLayout root holding a LinearLayout row, two
 * TextViews, an ImageView and a CropImageView from the com.canhub.cropper library. inflate creates
 * the view tree and passes it to bind, which looks up each required child by id and returns a
 * binding only when all five are found; otherwise it throws, naming the first id that was missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.canhub.cropper.CropImageView;

public final class ActivityCropImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionToolBar;

  @NonNull
  public final TextView cancelCropping;

  @NonNull
  public final TextView confirmCropping;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView rotateImage;

  public ActivityCropImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionToolBar, @NonNull TextView cancelCropping,
      @NonNull TextView confirmCropping, @NonNull CropImageView cropImageView,
      @NonNull ImageView rotateImage) {
    this.rootView = rootView;
    this.actionToolBar = actionToolBar;
    this.cancelCropping = cancelCropping;
    this.confirmCropping = confirmCropping;
    this.cropImageView = cropImageView;
    this.rotateImage = rotateImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no parent-derived layout params, and it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.activity_crop_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImgBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being made, so after a break it names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on null and skips the constructor. The lookups
    // run in a fixed order, so if cancelCropping and rotateImage are both absent, the error names
    // cancelCropping.
    missingId: {
      id = ViewIds.actionToolBar;
      LinearLayout actionToolBar = ViewBindings.findChildViewById(rootView, id);
      if (actionToolBar == null) {
        break missingId;
      }

      id = ViewIds.cancelCropping;
      TextView cancelCropping = ViewBindings.findChildViewById(rootView, id);
      if (cancelCropping == null) {
        break missingId;
      }

      id = ViewIds.confirmCropping;
      TextView confirmCropping = ViewBindings.findChildViewById(rootView, id);
      if (confirmCropping == null) {
        break missingId;
      }

      id = ViewIds.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = ViewIds.rotateImage;
      ImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityCropImgBinding((ConstraintLayout) rootView, actionToolBar, cancelCropping,
          confirmCropping, cropImageView, rotateImage);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a camera screen under a ConstraintLayout root: a PreviewView, a ShapeableImageView
 * takePhoto, ImageViews close and switchCamera, a bottom ConstraintLayout and a plain View
 * flashCover. The no-parent inflate, the parent-aware inflate and bind form one chain ending in
 * bind. bind resolves the six children in a fixed order and constructs the holder only when none
 * is missing. The views are public final fields, so callers read them directly and cannot replace
 * them after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class MedCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView close;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View flashCover;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final ShapeableImageView takePhoto;

  @NonNull
  public final PreviewView viewFinder;

  public MedCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ImageView close, @NonNull View flashCover,
      @NonNull ImageView switchCamera, @NonNull ShapeableImageView takePhoto,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.close = close;
    this.flashCover = flashCover;
    this.switchCamera = switchCamera;
    this.takePhoto = takePhoto;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, leaving the root without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.activity_med_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedCameraBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = ViewIds.bottomLayout;
      // findChildViewById is generic and takes its type from the assignment. A view of a different
      // class under this id therefore fails here with ClassCastException, not with the
      // NullPointerException below.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.flashCover;
      View flashCover = ViewBindings.findChildViewById(rootView, id);
      if (flashCover == null) {
        break missingId;
      }

      id = ViewIds.switchCamera;
      ImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = ViewIds.takePhoto;
      ShapeableImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = ViewIds.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      return new MedCameraBinding((ConstraintLayout) rootView, bottomLayout, close, flashCover,
          switchCamera, takePhoto, viewFinder);
    }
    // Reached only through a break, with id holding the lookup that returned null. For example, a
    // layout lacking viewFinder reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a camera screen under a ConstraintLayout root with eleven child views: a PreviewView, a
 * ShapeableImageView takePhoto, four ImageViews, a bottom ConstraintLayout, three LinearLayouts
 * and a plain View flashCover. Only the three-argument inflate exists here. It inflates the layout
 * detached, optionally adds it to the parent, and calls bind. bind resolves the children one at a
 * time in field order and returns a holder only when all eleven are found. Otherwise it throws a
 * NullPointerException with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class TongueCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarLeftButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * faceMark, tongueBackMark and tongueFrontMark are all LinearLayouts, so the compiler cannot
   * catch an id mixed up between them. Only the assignments in bind tie each field to its view.
   */
  @NonNull
  public final LinearLayout faceMark;

  /**
   * Declared as View rather than a subclass, so the lookup accepts whatever view class the layout
   * uses for this id.
   */
  @NonNull
  public final View flashCover;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView help;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final ShapeableImageView takePhoto;

  @NonNull
  public final LinearLayout tongueBackMark;

  @NonNull
  public final LinearLayout tongueFrontMark;

  @NonNull
  public final PreviewView viewFinder;

  public TongueCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appBarLeftButton, @NonNull ConstraintLayout bottomLayout,
      @NonNull LinearLayout faceMark, @NonNull View flashCover, @NonNull ImageView gallery,
      @NonNull ImageView help, @NonNull ImageView switchCamera,
      @NonNull ShapeableImageView takePhoto, @NonNull LinearLayout tongueBackMark,
      @NonNull LinearLayout tongueFrontMark, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.appBarLeftButton = appBarLeftButton;
    this.bottomLayout = bottomLayout;
    this.faceMark = faceMark;
    this.flashCover = flashCover;
    this.gallery = gallery;
    this.help = help;
    this.switchCamera = switchCamera;
    this.takePhoto = takePhoto;
    this.tongueBackMark = tongueBackMark;
    this.tongueFrontMark = tongueFrontMark;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TongueCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attachment. When attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(Layout.fragment_tongue_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TongueCameraBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Eleven sequential checks share this exit, and each assigns id first. For instance, a layout
    // that has the five views before help but lacks help breaks out with id equal to ViewIds.help,
    // and the later views are never looked up.
    missingId: {
      id = ViewIds.appBarLeftButton;
      ImageView appBarLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (appBarLeftButton == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.faceMark;
      LinearLayout faceMark = ViewBindings.findChildViewById(rootView, id);
      if (faceMark == null) {
        break missingId;
      }

      id = ViewIds.flashCover;
      View flashCover = ViewBindings.findChildViewById(rootView, id);
      if (flashCover == null) {
        break missingId;
      }

      id = ViewIds.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = ViewIds.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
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

      id = ViewIds.tongueBackMark;
      LinearLayout tongueBackMark = ViewBindings.findChildViewById(rootView, id);
      if (tongueBackMark == null) {
        break missingId;
      }

      id = ViewIds.tongueFrontMark;
      LinearLayout tongueFrontMark = ViewBindings.findChildViewById(rootView, id);
      if (tongueFrontMark == null) {
        break missingId;
      }

      id = ViewIds.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Arguments are passed in constructor order. The root cast to ConstraintLayout happens only
      // here, after every lookup has succeeded.
      return new TongueCameraBinding((ConstraintLayout) rootView, appBarLeftButton, bottomLayout,
          faceMark, flashCover, gallery, help, switchCamera, takePhoto, tongueBackMark,
          tongueFrontMark, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

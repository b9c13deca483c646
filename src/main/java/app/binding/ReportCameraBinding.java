/*
 * Gives typed access to the views of the report camera layout: the preview surface, the capture
 * and switch buttons, overlay views and the bottom bar. inflate builds the tree from
 * Layout.activity_report_camera, either with no parent or with an optional parent, and passes the
 * root to bind. bind looks up the ten required children by id and builds the binding. If any child
 * is missing, bind throws with the resource name of the first one not found.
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

/**
 * Every field is final and set once in the constructor, so a binding belongs to the one tree it
 * was built from.
 */
public final class ReportCameraBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView appBackView;
    @NonNull
    public final ConstraintLayout bottomLayout;
    /**
     * This field, flashCoverView and topMarkView are plain Views, so only View methods are
     * available on them without a cast.
     */
    @NonNull
    public final View bottomMarkView;
    @NonNull
    public final View flashCoverView;
    @NonNull
    public final ImageView gallery;
    @NonNull
    public final ImageView help;
    @NonNull
    public final ImageView switchCameraView;
    @NonNull
    public final ShapeableImageView takePhoto;
    @NonNull
    public final View topMarkView;
    @NonNull
    public final PreviewView viewFinder;

    /**
     * Arguments are stored as given; bind passes them in this parameter order.
     */
    public ReportCameraBinding(@NonNull ConstraintLayout root, @NonNull ImageView appBackView,
                               @NonNull ConstraintLayout bottomLayout, @NonNull View bottomMarkView,
                               @NonNull View flashCoverView, @NonNull ImageView galleryView,
                               @NonNull ImageView helpView, @NonNull ImageView switchCameraView,
                               @NonNull ShapeableImageView takePhotoView, @NonNull View topMarkView,
                               @NonNull PreviewView viewFinderView) {
        this.root = root;
        this.appBackView = appBackView;
        this.bottomLayout = bottomLayout;
        this.bottomMarkView = bottomMarkView;
        this.flashCoverView = flashCoverView;
        // The parameters galleryView, helpView, takePhotoView and viewFinderView are stored in the
        // shorter fields gallery, help, takePhoto and viewFinder.
        this.gallery = galleryView;
        this.help = helpView;
        this.switchCameraView = switchCameraView;
        this.takePhoto = takePhotoView;
        this.topMarkView = topMarkView;
        this.viewFinder = viewFinderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * This overload is for a layout that has no parent yet, such as an activity's content view.
     */
    @NonNull
    public static ReportCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root's layout_ attributes have no parent to
        // build LayoutParams from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false so the inflated root itself reaches bind; the parent, if given,
        // only shapes its layout params.
        View root = inflater.inflate(Layout.activity_report_camera, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static ReportCameraBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // A break leaves id at the lookup that failed, and the message after the block is built
        // from it.
        missingId: {
            id = ViewIds.appBack;
            ImageView appBackView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appBackView == null) {
                break missingId;
            }

            id = ViewIds.bottomLayout;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomMark;
            // No cast is applied here, so any view class with this id is accepted.
            View bottomMarkView = ViewBindings.findChildViewById(rootView, id);
            if (bottomMarkView == null) {
                break missingId;
            }

            id = ViewIds.flashCover;
            View flashCoverView = ViewBindings.findChildViewById(rootView, id);
            if (flashCoverView == null) {
                break missingId;
            }

            id = ViewIds.gallery;
            ImageView galleryView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (galleryView == null) {
                break missingId;
            }

            id = ViewIds.help;
            ImageView helpView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (helpView == null) {
                break missingId;
            }

            id = ViewIds.switchCamera;
            ImageView switchCameraView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (switchCameraView == null) {
                break missingId;
            }

            id = ViewIds.takePhoto;
            ShapeableImageView takePhotoView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (takePhotoView == null) {
                break missingId;
            }

            id = ViewIds.topMark;
            View topMarkView = ViewBindings.findChildViewById(rootView, id);
            if (topMarkView == null) {
                break missingId;
            }

            id = ViewIds.viewFinder;
            // A view with this id that is not a PreviewView makes the cast throw
            // ClassCastException rather than reaching the missing-view error.
            PreviewView viewFinderView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
            if (viewFinderView == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded.
            return new ReportCameraBinding((ConstraintLayout) rootView, appBackView, bottomLayout, bottomMarkView,
                    flashCoverView, galleryView, helpView, switchCameraView, takePhotoView, topMarkView,
                    viewFinderView);
        }
        // Example: if takePhoto is missing, the message names that entry, and topMark and
        // viewFinder are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

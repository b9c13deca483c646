/*
 * Holds typed references to the views of the mine layout: the profile and doctor avatars, device
 * status views, text fields and a RecyclerView. inflate builds the tree from Layout.fragment_mine,
 * attaches it to a parent if asked, and passes the root to bind. bind looks up the thirteen
 * required children one after another and builds the binding from them and the root. The first
 * child it cannot find stops the lookup, and bind throws with that child's resource name instead
 * of returning.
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
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * All fourteen fields, the root included, are final and set only in the constructor.
 */
public final class MineBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ShapeableImageView avatarView;
    @NonNull
    public final LinearLayout btnDoctorLayout;
    @NonNull
    public final LinearLayout deviceLayout;
    @NonNull
    public final ImageView deviceIconView;
    @NonNull
    public final ImageView deviceStatusView;
    @NonNull
    public final TextView deviceTextView;
    @NonNull
    public final ShapeableImageView doctorAvatarView;
    @NonNull
    public final TextView doctorLabelView;
    @NonNull
    public final TextView genderAgeView;
    @NonNull
    public final ConstraintLayout mineLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final RecyclerView rvMineFun;
    @NonNull
    public final TextView titleView;

    /**
     * The constructor stores each argument as given; bind passes the views in this parameter
     * order.
     */
    public MineBinding(@NonNull LinearLayout root, @NonNull ShapeableImageView avatarView,
                       @NonNull LinearLayout btnDoctorLayout, @NonNull LinearLayout deviceLayout,
                       @NonNull ImageView deviceIconView, @NonNull ImageView deviceStatusView,
                       @NonNull TextView deviceTextView, @NonNull ShapeableImageView doctorAvatarView,
                       @NonNull TextView doctorLabelView, @NonNull TextView genderAgeView,
                       @NonNull ConstraintLayout mineLayout, @NonNull TextView nameView,
                       @NonNull RecyclerView rvMineFun, @NonNull TextView titleView) {
        this.root = root;
        this.avatarView = avatarView;
        this.btnDoctorLayout = btnDoctorLayout;
        this.deviceLayout = deviceLayout;
        this.deviceIconView = deviceIconView;
        this.deviceStatusView = deviceStatusView;
        this.deviceTextView = deviceTextView;
        this.doctorAvatarView = doctorAvatarView;
        this.doctorLabelView = doctorLabelView;
        this.genderAgeView = genderAgeView;
        this.mineLayout = mineLayout;
        this.nameView = nameView;
        this.rvMineFun = rvMineFun;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The parent is passed to the inflater even when the view is not attached, so the root can get
     * layout params matching the parent.
     */
    @NonNull
    public static MineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root, which bind
        // requires.
        View root = inflater.inflate(Layout.fragment_mine, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static MineBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // The labeled block ends only through its return or a break; a break leaves id holding the
        // id that was not found.
        missingId: {
            id = ViewIds.avatar;
            // A view found under this id but of another class makes the cast throw
            // ClassCastException rather than reaching the missing-view error.
            ShapeableImageView avatarView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = ViewIds.btnDoctorLayout;
            LinearLayout btnDoctorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnDoctorLayout == null) {
                break missingId;
            }

            // The id is ViewIds.device, but the view is held in the field deviceLayout and must be
            // a LinearLayout.
            id = ViewIds.device;
            LinearLayout deviceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deviceLayout == null) {
                break missingId;
            }

            id = ViewIds.deviceIcon;
            ImageView deviceIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (deviceIconView == null) {
                break missingId;
            }

            id = ViewIds.deviceStatus;
            ImageView deviceStatusView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (deviceStatusView == null) {
                break missingId;
            }

            id = ViewIds.deviceText;
            TextView deviceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceTextView == null) {
                break missingId;
            }

            id = ViewIds.doctorAvatar;
            ShapeableImageView doctorAvatarView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (doctorAvatarView == null) {
                break missingId;
            }

            id = ViewIds.doctorLabel;
            TextView doctorLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (doctorLabelView == null) {
                break missingId;
            }

            id = ViewIds.genderAge;
            TextView genderAgeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (genderAgeView == null) {
                break missingId;
            }

            // This child must be a ConstraintLayout even though the root is a LinearLayout.
            id = ViewIds.mineLayout;
            ConstraintLayout mineLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (mineLayout == null) {
                break missingId;
            }

            id = ViewIds.name;
            TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // The id and the field share the name rvMineFun; the view must be a RecyclerView.
            id = ViewIds.rvMineFun;
            RecyclerView rvMineFun = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvMineFun == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned views.
            return new MineBinding((LinearLayout) rootView, avatarView, btnDoctorLayout, deviceLayout, deviceIconView,
                    deviceStatusView, deviceTextView, doctorAvatarView, doctorLabelView, genderAgeView, mineLayout,
                    nameView, rvMineFun, titleView);
        }
        // getResourceName gives the package:type/entry form of the failing id. Example: if
        // genderAge is the first absent view, the message ends in id/genderAge, and mineLayout and
        // the views after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException; the views already found are
        // discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

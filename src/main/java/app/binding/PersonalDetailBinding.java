/*
 * Binds the activity_personal_detail layout. The inflate overloads build the tree and hand it to
 * bind, which finds an app bar container, an avatar ShapeableImageView, an avatar icon ImageView
 * and two RecyclerViews under the LinearLayout root. The app bar is not stored as a raw view: its
 * view goes to AppBarBinding.bind, and the resulting nested binding becomes the appBar field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class PersonalDetailBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarBinding appBar;
    public final ShapeableImageView mainAccountAvatar;
    public final ImageView avatarIcon;
    public final RecyclerView rvInfo1;
    public final RecyclerView rvInfo2;

    /**
     * The parameters avatar, infoList1 and infoList2 are stored in the fields mainAccountAvatar,
     * rvInfo1 and rvInfo2.
     */
    public PersonalDetailBinding(LinearLayout root, AppBarBinding appBar, ShapeableImageView avatar,
            ImageView avatarIcon, RecyclerView infoList1, RecyclerView infoList2) {
        this.root = root;
        this.appBar = appBar;
        this.mainAccountAvatar = avatar;
        this.avatarIcon = avatarIcon;
        this.rvInfo1 = infoList1;
        this.rvInfo2 = infoList2;
    }

@NonNull
@Override
public LinearLayout getRoot() {
    return root;
}

@NonNull
public static PersonalDetailBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static PersonalDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
View root = inflater.inflate(Layout.activity_personal_detail, parent, false);
if (attachToParent) {
    parent.addView(root);
}
return bind(root);
}

@NonNull
public static PersonalDetailBinding bind(@NonNull View rootView) {
// Breaks out with the id of the first view that is missing.
int id;
missingId: {
    id = ViewIds.appBar;
    // Looked up as a plain View and passed straight to AppBarBinding.bind. That nested bind runs
    // before the avatar and list lookups, so anything it throws comes before any report about
    // those views.
    View appBar = ViewBindings.findChildViewById(rootView, id);
    if (appBar == null) {
        break missingId;
    }
    AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

    id = ViewIds.mainAccountAvatar;
    ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
        break missingId;
    }

    id = ViewIds.mainAvatarIcon;
    ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
    if (avatarIcon == null) {
        break missingId;
    }

    id = ViewIds.rvInfo1;
    RecyclerView infoList1 = ViewBindings.findChildViewById(rootView, id);
    if (infoList1 == null) {
        break missingId;
    }

    // rvInfo2 is checked last. If only it is missing, the earlier lookups, including the nested
    // app bar binding, have already run, and their results are dropped when the exception is
    // thrown.
    id = ViewIds.rvInfo2;
    RecyclerView infoList2 = ViewBindings.findChildViewById(rootView, id);
    if (infoList2 == null) {
        break missingId;
    }

    return new PersonalDetailBinding((LinearLayout) rootView, binding_appBar, avatar, avatarIcon,
            infoList1, infoList2);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds the face detection tip dialog, Layout.dialog_fragment_face_tip, to its root and nine child
 * views: text lines, images, a close icon and a start button. inflate delegates to
 * inflateAndAttach, which inflates, attaches only on request and then calls bind. bind resolves
 * the nine ids one after another and constructs the binding only when every lookup returned a
 * view; otherwise it throws naming the first id that came back null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

/**
 * 人脸检测提示对话框的ViewBinding
 */
public final class DialogFaceTipBinding implements ViewBinding {

    /**
     * Cast from the view passed to bind, so a root that is another ViewGroup type fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView pre;

    @NonNull
    public final TextView pre1;

    @NonNull
    public final TextView pre2;

    @NonNull
    public final ImageView preImg;

    @NonNull
    public final MaterialButton start;

    @NonNull
    public final TextView subtitle1;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView tongueSampleImg;

    public DialogFaceTipBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView close,
            @NonNull TextView pre,
            @NonNull TextView pre1,
            @NonNull TextView pre2,
            @NonNull ImageView preImg,
            @NonNull MaterialButton start,
            @NonNull TextView subtitle1,
            @NonNull TextView title,
            @NonNull ImageView tongueSampleImg
    ) {
        this.rootView = rootView;
        this.close = close;
        this.pre = pre;
        this.pre1 = pre1;
        this.pre2 = pre2;
        this.preImg = preImg;
        this.start = start;
        this.subtitle1 = subtitle1;
        this.title = title;
        this.tongueSampleImg = tongueSampleImg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFaceTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is not attached and no parent layout params
        // apply.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static DialogFaceTipBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {
        // attachToRoot stays false and attaching happens below. attach true with a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(Layout.dialog_fragment_face_tip, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFaceTipBinding bind(@NonNull View rootView) {
        int id;
        // Each found view opens the next nested check, and the first null drops out of the labeled
        // block. For example, if the first six views resolve but subtitle1 is null, id holds
        // ViewIds.subtitle1 at the throw and title and tongueSampleImg are never looked up.
        missingId:
        {
            // Setting id before every lookup is what lets the message name the failed view. This
            // order fixes which id is reported when several are missing.
            id = ViewIds.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close != null) {
                id = ViewIds.pre;
                TextView pre = ViewBindings.findChildViewById(rootView, id);
                if (pre != null) {
                    id = ViewIds.pre1;
                    TextView pre1 = ViewBindings.findChildViewById(rootView, id);
                    if (pre1 != null) {
                        id = ViewIds.pre2;
                        TextView pre2 = ViewBindings.findChildViewById(rootView, id);
                        if (pre2 != null) {
                            id = ViewIds.preImg;
                            ImageView preImg = ViewBindings.findChildViewById(rootView, id);
                            if (preImg != null) {
                                id = ViewIds.start;
                                MaterialButton start = ViewBindings.findChildViewById(rootView, id);
                                if (start != null) {
                                    id = ViewIds.subtitle1;
                                    TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
                                    if (subtitle1 != null) {
                                        id = ViewIds.title;
                                        TextView title = ViewBindings.findChildViewById(rootView, id);
                                        if (title != null) {
                                            id = ViewIds.tongueSampleImg;
                                            ImageView tongueSampleImg = ViewBindings.findChildViewById(rootView, id);
                                            if (tongueSampleImg != null) {
                                                return new DialogFaceTipBinding((LinearLayout) rootView, close,
                                                        pre, pre1, pre2, preImg, start, subtitle1, title,
                                                        tongueSampleImg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only on the failure path, turning the leftover id into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

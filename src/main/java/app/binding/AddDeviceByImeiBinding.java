/*
 * Holds typed references to the views of the add-device-by-IMEI layout so callers can reach them
 * without looking each one up. inflate builds the view tree from
 * Layout.fragment_add_device_by_imei, adds it to a parent if asked, and hands the root to bind.
 * bind finds the eight required children by id, in a fixed order, and passes them with the root to
 * the constructor. bind also works on its own for a tree inflated elsewhere. If any child is
 * missing, bind throws an exception naming that child's resource id, so a binding it returns has
 * every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; a new tree needs a new inflate or bind.
 */
public final class AddDeviceByImeiBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final MaterialButton helpTipsButton;
    @NonNull
    public final TextView imeiHintView;
    @NonNull
    public final TextInputLayout imeiLayout;
    @NonNull
    public final TextView imeiLocationHintView;
    @NonNull
    public final TextInputEditText imeiText;
    @NonNull
    public final MaterialButton nextStep;
    @NonNull
    public final TextInputLayout remarkLayout;
    @NonNull
    public final TextInputEditText remarkText;

    /**
     * Arguments are stored exactly as given; bind passes the views in this parameter order, so
     * reordering parameters here means reordering that call too.
     */
    public AddDeviceByImeiBinding(@NonNull LinearLayout root,
                                  @NonNull MaterialButton helpTipsButton,
                                  @NonNull TextView imeiHintView,
                                  @NonNull TextInputLayout imeiLayout,
                                  @NonNull TextView imeiLocationHintView,
                                  @NonNull TextInputEditText imeiText,
                                  @NonNull MaterialButton nextStepButton,
                                  @NonNull TextInputLayout remarkLayout,
                                  @NonNull TextInputEditText remarkText) {
        this.root = root;
        this.helpTipsButton = helpTipsButton;
        this.imeiHintView = imeiHintView;
        this.imeiLayout = imeiLayout;
        this.imeiLocationHintView = imeiLocationHintView;
        this.imeiText = imeiText;
        // The parameter nextStepButton is stored in the field named nextStep.
        this.nextStep = nextStepButton;
        this.remarkLayout = remarkLayout;
        this.remarkText = remarkText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The parent is passed to the inflater even when the view is not attached, so LayoutInflater
     * can build the root's layout params from the parent's type.
     */
    @NonNull
    public static AddDeviceByImeiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the new root itself rather than the
        // parent, which is what bind needs; attaching, when requested, is done by the addView
        // below.
        View root = inflater.inflate(Layout.fragment_add_device_by_imei, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must itself be a LinearLayout, or the cast in the final constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static AddDeviceByImeiBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out to the error below.
        int id;
        // The block ends only through its closing return or a break. A break leaves id holding the
        // id whose lookup just failed, and the code after the block turns that id into the error
        // message.
        missingId: {
            id = ViewIds.getHelpTips;
            // If a view has this id but is of another class, the cast throws ClassCastException
            // instead of reaching the missing-view error.
            MaterialButton helpTipsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (helpTipsButton == null) {
                break missingId;
            }

            id = ViewIds.imeiHint;
            TextView imeiHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (imeiHintView == null) {
                break missingId;
            }

            id = ViewIds.imeiLayout;
            TextInputLayout imeiLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (imeiLayout == null) {
                break missingId;
            }

            id = ViewIds.imeiLocationHint;
            TextView imeiLocationHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (imeiLocationHintView == null) {
                break missingId;
            }

            id = ViewIds.imeiText;
            TextInputEditText imeiText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (imeiText == null) {
                break missingId;
            }

            id = ViewIds.nextStep;
            MaterialButton nextStepButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (nextStepButton == null) {
                break missingId;
            }

            id = ViewIds.remarkLayout;
            TextInputLayout remarkLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (remarkLayout == null) {
                break missingId;
            }

            id = ViewIds.remarkText;
            TextInputEditText remarkText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (remarkText == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views.
            return new AddDeviceByImeiBinding((LinearLayout) rootView, helpTipsButton, imeiHintView, imeiLayout,
                    imeiLocationHintView, imeiText, nextStepButton, remarkLayout, remarkText);
        }
        // getResourceName turns the numeric id into its package:type/entry name, for example
        // pkg:id/imeiText when imeiText is absent. Only the first missing view in lookup order is
        // reported, even if later ones are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying that name; the views
        // already found in the block are discarded.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

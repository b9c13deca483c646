/*
 * Wraps a ConstraintLayout root with two TextViews, an ImageView and a SwitchMaterial in a holder
 * of typed fields. Only bind is offered, and it takes a view the caller has already inflated. bind
 * casts the root, then finds the four children by ID in a fixed order, throwing a
 * NullPointerException that names the first missing one. The layout field is the root itself, so
 * layout and rootView refer to the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.drawable.ViewIds;

public final class RepeatSettingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout layout;

    public final TextView repeat;

    public final ImageView rightArrow;

    public final TextView time;

    public final SwitchMaterial toggle;

    public RepeatSettingBinding(ConstraintLayout rootView, ConstraintLayout layout,
            TextView repeat, ImageView rightArrow, TextView time, SwitchMaterial toggle) {
        this.rootView = rootView;
        this.layout = layout;
        this.repeat = repeat;
        this.rightArrow = rightArrow;
        this.time = time;
        this.toggle = toggle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RepeatSettingBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before any missing child is reported. No id is set for this step
            // because nothing is searched for.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            // From here on, each failed lookup breaks with id naming the view just sought. For
            // example, a root missing only the switch reports ViewIds.toggle.
            id = ViewIds.repeat;
            TextView repeat = ViewBindings.findChildViewById(rootView, id);
            if (repeat == null) {
                break missingId;
            }

            id = ViewIds.rightArrow;
            ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            id = ViewIds.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = ViewIds.toggle;
            SwitchMaterial toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            return new RepeatSettingBinding((ConstraintLayout) rootView, layout, repeat, rightArrow,
                    time, toggle);
        }
        // This is reached only through a break, so id has always been assigned by one of the four
        // lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a list item whose whole layout is one TextView. bind casts the given view and stores that
 * same view in both rootText and text, so the two fields are one object.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRvTongueQuestionBinding implements ViewBinding {
    @NonNull
    public final TextView rootText;

    @NonNull
    public final TextView text;

    public ItemRvTongueQuestionBinding(@NonNull TextView rootText, @NonNull TextView text) {
        this.rootText = rootText;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootText;
    }

    @NonNull
    public static ItemRvTongueQuestionBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a TextView fails this cast with a ClassCastException.
        TextView textView = (TextView) rootView;
        return new ItemRvTongueQuestionBinding((TextView) rootView, textView);
    }
}

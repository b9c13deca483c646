/*
 * Wraps a root that is itself a TextView. bind rejects null with a NullPointerException and stores
 * the cast root in both rootView and text, so the two fields are the same object.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {
    public final TextView rootView;

    public final TextView text;

    public SingleTextBinding(TextView rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static SingleTextBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView text = (TextView) rootView;
        return new SingleTextBinding((TextView) rootView, text);
    }
}

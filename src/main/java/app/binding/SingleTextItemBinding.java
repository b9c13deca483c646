/*
 * Wraps a layout whose root is itself a TextView, so bind does no lookups and sets both fields to
 * that same view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextItemBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView text;

  public SingleTextItemBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static SingleTextItemBinding bind(View rootView) {
    // A null root is rejected here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new SingleTextItemBinding((TextView) rootView, text);
  }
}

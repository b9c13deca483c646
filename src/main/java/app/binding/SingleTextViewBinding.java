/*
 * Binds a single TextView root: with no children to look up, bind casts the root and stores it as
 * both rootView and text.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextViewBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView text;

  public SingleTextViewBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static SingleTextViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other View type throws ClassCastException here.
    TextView text = (TextView) rootView;

    return new SingleTextViewBinding((TextView) rootView, text);
  }
}

/*
 * Binds the goal setting layout to four text view and slider pairs plus a confirm button. inflate
 * builds the tree from Layout.fragment_set_goal and passes it to bind. bind finds the nine
 * children in a fixed order and constructs the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing one. No code here links a slider to its
 * text view; the binding only holds references to both.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class SetGoalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Held as a plain TextView. bind only checks that a view with this ID exists beneath the root
   * and has a compatible type.
   */
  @NonNull
  public final TextView calGoal;

  @NonNull
  public final Slider calSlider;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final TextView distanceGoal;

  @NonNull
  public final Slider distanceSlider;

  @NonNull
  public final TextView sleepLengthGoal;

  @NonNull
  public final Slider sleepSlider;

  @NonNull
  public final TextView stepGoal;

  @NonNull
  public final Slider stepSlider;

  public SetGoalBinding(@NonNull LinearLayout rootView, @NonNull TextView calGoal,
      @NonNull Slider calSlider, @NonNull MaterialButton confirm, @NonNull TextView distanceGoal,
      @NonNull Slider distanceSlider, @NonNull TextView sleepLengthGoal, @NonNull Slider sleepSlider,
      @NonNull TextView stepGoal, @NonNull Slider stepSlider) {
    this.rootView = rootView;
    this.calGoal = calGoal;
    this.calSlider = calSlider;
    this.confirm = confirm;
    this.distanceGoal = distanceGoal;
    this.distanceSlider = distanceSlider;
    this.sleepLengthGoal = sleepLengthGoal;
    this.sleepSlider = sleepSlider;
    this.stepGoal = stepGoal;
    this.stepSlider = stepSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetGoalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout parameters. Attaching is done separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.fragment_set_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetGoalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run calGoal, calSlider, confirm, distanceGoal, distanceSlider, sleepLengthGoal,
    // sleepSlider, stepGoal, stepSlider. The first null breaks out with id naming that view, so
    // with both confirm and stepSlider missing, the message names confirm.
    missingId: {
      id = ViewIds.calGoal;
      TextView calGoal = ViewBindings.findChildViewById(rootView, id);
      if (calGoal == null) {
        break missingId;
      }

      id = ViewIds.calSlider;
      // The generic result is cast to Slider on assignment, so a view with this ID but a different
      // class throws ClassCastException here.
      Slider calSlider = ViewBindings.findChildViewById(rootView, id);
      if (calSlider == null) {
        break missingId;
      }

      id = ViewIds.confirm;
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.distanceGoal;
      TextView distanceGoal = ViewBindings.findChildViewById(rootView, id);
      if (distanceGoal == null) {
        break missingId;
      }

      id = ViewIds.distanceSlider;
      Slider distanceSlider = ViewBindings.findChildViewById(rootView, id);
      if (distanceSlider == null) {
        break missingId;
      }

      id = ViewIds.sleepLengthGoal;
      TextView sleepLengthGoal = ViewBindings.findChildViewById(rootView, id);
      if (sleepLengthGoal == null) {
        break missingId;
      }

      id = ViewIds.sleepSlider;
      Slider sleepSlider = ViewBindings.findChildViewById(rootView, id);
      if (sleepSlider == null) {
        break missingId;
      }

      id = ViewIds.stepGoal;
      TextView stepGoal = ViewBindings.findChildViewById(rootView, id);
      if (stepGoal == null) {
        break missingId;
      }

      id = ViewIds.stepSlider;
      Slider stepSlider = ViewBindings.findChildViewById(rootView, id);
      if (stepSlider == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all nine lookups succeed.
      return new SetGoalBinding((LinearLayout) rootView, calGoal, calSlider, confirm, distanceGoal,
          distanceSlider, sleepLengthGoal, sleepSlider, stepGoal, stepSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

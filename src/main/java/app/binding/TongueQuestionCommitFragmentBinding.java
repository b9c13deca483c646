/*
 * Binds a layout with a LinearLayout root and two required ImageView children. inflate builds the
 * tree and calls bind, which looks up both ids in order and throws with the resource name of the
 * first one not found. The root must be a LinearLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class TongueQuestionCommitFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView appBarLeftButton;

  @NonNull
  public final ImageView gifLoading;

  public TongueQuestionCommitFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appBarLeftButton, @NonNull ImageView gifLoading) {
    this.rootView = rootView;
    this.appBarLeftButton = appBarLeftButton;
    this.gifLoading = gifLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers always choose a parent and whether to attach.
   */
  @NonNull
  public static TongueQuestionCommitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand keeps the result bound to the inflated root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(Layout.fragment_tongue_question_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TongueQuestionCommitFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // appBarLeftButton is checked before gifLoading, so if both are absent the message names only
    // appBarLeftButton.
    missingId: {
      id = ViewIds.appBarLeftButton;
      ImageView appBarLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (appBarLeftButton == null) {
        break missingId;
      }

      id = ViewIds.gifLoading;
      ImageView gifLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even though both children
      // were found.
      return new TongueQuestionCommitFragmentBinding((LinearLayout) rootView, appBarLeftButton,
          gifLoading);
    }
    // The failed id is reported as its package:type/entry name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

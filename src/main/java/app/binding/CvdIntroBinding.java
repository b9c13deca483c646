/*
 * Binds the intro screen layout to typed fields. The inflate overloads build the view tree from
 * Layout.activity_cvd_intro and hand it to bind. bind finds the app bar and the evaluation button
 * beneath the root and passes them to the constructor. Both inflate paths go through bind, so a
 * missing child always ends in a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class CvdIntroBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final MaterialButton toEvaluation;

  public CvdIntroBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull MaterialButton toEvaluation) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toEvaluation = toEvaluation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvdIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvdIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(Layout.activity_cvd_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvdIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just searched, so
    // the message below names the first missing view in lookup order.
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.toEvaluation;
      MaterialButton toEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (toEvaluation == null) {
        break missingId;
      }

      return new CvdIntroBinding((LinearLayout) rootView, binding_appBar, toEvaluation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

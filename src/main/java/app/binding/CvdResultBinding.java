/*
 * Binds the result screen layout to typed fields for the root and its seventeen named children.
 * inflate builds the tree from Layout.activity_cvd_result and passes it to bind. bind finds each
 * child by ID in a fixed order and gives them all to the constructor. The fields are final, so a
 * child view swapped in after binding is not picked up. A missing child aborts binding with a
 * NullPointerException naming that child's resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.drawable.Layout;
import app.drawable.ViewIds;

public final class CvdResultBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout analyseResultLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View background;

  @NonNull
  public final MaterialButton evaluateAgain;

  @NonNull
  public final TextView evaluateSuggestion;

  @NonNull
  public final TextView evaluateTime;

  @NonNull
  public final LinearLayout factorLayout;

  @NonNull
  public final RecyclerView factorList;

  @NonNull
  public final TextView healthAnalyse;

  @NonNull
  public final TextView heartAge;

  @NonNull
  public final ConstraintLayout heartAgeLayout;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ConstraintLayout noCvdComingLayout;

  @NonNull
  public final TextView noCvdComingYear;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tenYearRisk;

  @NonNull
  public final ConstraintLayout tenYearsRiskLayout;

  public CvdResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout analyseResultLayout, @NonNull ImageView avatar,
      @NonNull View background, @NonNull MaterialButton evaluateAgain,
      @NonNull TextView evaluateSuggestion, @NonNull TextView evaluateTime,
      @NonNull LinearLayout factorLayout, @NonNull RecyclerView factorList,
      @NonNull TextView healthAnalyse, @NonNull TextView heartAge,
      @NonNull ConstraintLayout heartAgeLayout, @NonNull ImageView info,
      @NonNull ConstraintLayout noCvdComingLayout, @NonNull TextView noCvdComingYear,
      @NonNull NestedScrollView scrollView, @NonNull TextView tenYearRisk,
      @NonNull ConstraintLayout tenYearsRiskLayout) {
    this.rootView = rootView;
    this.analyseResultLayout = analyseResultLayout;
    this.avatar = avatar;
    this.background = background;
    this.evaluateAgain = evaluateAgain;
    this.evaluateSuggestion = evaluateSuggestion;
    this.evaluateTime = evaluateTime;
    this.factorLayout = factorLayout;
    this.factorList = factorList;
    this.healthAnalyse = healthAnalyse;
    this.heartAge = heartAge;
    this.heartAgeLayout = heartAgeLayout;
    this.info = info;
    this.noCvdComingLayout = noCvdComingLayout;
    this.noCvdComingYear = noCvdComingYear;
    this.scrollView = scrollView;
    this.tenYearRisk = tenYearRisk;
    this.tenYearsRiskLayout = tenYearsRiskLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvdResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvdResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater create layout parameters suited to
    // that parent without adding the view. The optional addView then attaches it, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(Layout.activity_cvd_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvdResultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all lookups one exit: a null result breaks out with id set to the ID
    // just tried. If both avatar and info are absent, the message names avatar, because avatar is
    // searched first.
    missingId: {
      id = ViewIds.analyseResultLayout;
      // findChildViewById searches beneath the root, and its generic result is cast to the
      // declared local type. A view with the right ID but a different class fails here with a
      // ClassCastException, before the null check runs.
      LinearLayout analyseResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (analyseResultLayout == null) {
        break missingId;
      }

      id = ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.evaluateAgain;
      MaterialButton evaluateAgain = ViewBindings.findChildViewById(rootView, id);
      if (evaluateAgain == null) {
        break missingId;
      }

      id = ViewIds.evaluateSuggestion;
      TextView evaluateSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (evaluateSuggestion == null) {
        break missingId;
      }

      id = ViewIds.evaluateTime;
      TextView evaluateTime = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTime == null) {
        break missingId;
      }

      id = ViewIds.factorLayout;
      LinearLayout factorLayout = ViewBindings.findChildViewById(rootView, id);
      if (factorLayout == null) {
        break missingId;
      }

      id = ViewIds.factorList;
      RecyclerView factorList = ViewBindings.findChildViewById(rootView, id);
      if (factorList == null) {
        break missingId;
      }

      id = ViewIds.healthAnalyse;
      TextView healthAnalyse = ViewBindings.findChildViewById(rootView, id);
      if (healthAnalyse == null) {
        break missingId;
      }

      id = ViewIds.heartAge;
      TextView heartAge = ViewBindings.findChildViewById(rootView, id);
      if (heartAge == null) {
        break missingId;
      }

      id = ViewIds.heartAgeLayout;
      ConstraintLayout heartAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartAgeLayout == null) {
        break missingId;
      }

      id = ViewIds.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = ViewIds.noCvdComingLayout;
      ConstraintLayout noCvdComingLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCvdComingLayout == null) {
        break missingId;
      }

      id = ViewIds.noCvdComingYear;
      TextView noCvdComingYear = ViewBindings.findChildViewById(rootView, id);
      if (noCvdComingYear == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      // Like the others, the scroll view is found by searching the root's subtree by ID, so it
      // does not have to sit directly under the root.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tenYearRisk;
      TextView tenYearRisk = ViewBindings.findChildViewById(rootView, id);
      if (tenYearRisk == null) {
        break missingId;
      }

      id = ViewIds.tenYearsRiskLayout;
      ConstraintLayout tenYearsRiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenYearsRiskLayout == null) {
        break missingId;
      }

      // The root is cast only after all seventeen lookups succeed, so a root of the wrong type
      // throws ClassCastException only when no child is missing.
      return new CvdResultBinding((LinearLayout) rootView, analyseResultLayout, avatar, background,
          evaluateAgain, evaluateSuggestion, evaluateTime, factorLayout, factorList, healthAnalyse,
          heartAge, heartAgeLayout, info, noCvdComingLayout, noCvdComingYear, scrollView, tenYearRisk,
          tenYearsRiskLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

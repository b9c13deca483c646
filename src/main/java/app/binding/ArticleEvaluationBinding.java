/*
 * Wraps an already inflated view with a cover image and three TextViews under a ConstraintLayout
 * root, which is also exposed as container. Only bind is offered, so callers inflate the view
 * themselves and then bind it. bind checks each required child and throws if one is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class ArticleEvaluationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView articleCover;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView evaluationResult;

  @NonNull
  public final TextView evaluationTime;

  @NonNull
  public final TextView evaluationTitle;

  public ArticleEvaluationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView articleCover, @NonNull ConstraintLayout container,
      @NonNull TextView evaluationResult, @NonNull TextView evaluationTime,
      @NonNull TextView evaluationTitle) {
    this.rootView = rootView;
    this.articleCover = articleCover;
    this.container = container;
    this.evaluationResult = evaluationResult;
    this.evaluationTime = evaluationTime;
    this.evaluationTitle = evaluationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleEvaluationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.articleCover;
      ShapeableImageView articleCover = ViewBindings.findChildViewById(rootView, id);
      if (articleCover == null) {
        break missingId;
      }

      // container is the root itself, not a child. The cast sits after the articleCover check. A
      // root that lacks articleCover therefore reports the missing id even when its type is wrong,
      // while a wrong-typed root that has articleCover fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.evaluationResult;
      TextView evaluationResult = ViewBindings.findChildViewById(rootView, id);
      if (evaluationResult == null) {
        break missingId;
      }

      id = ViewIds.evaluationTime;
      TextView evaluationTime = ViewBindings.findChildViewById(rootView, id);
      if (evaluationTime == null) {
        break missingId;
      }

      id = ViewIds.evaluationTitle;
      TextView evaluationTitle = ViewBindings.findChildViewById(rootView, id);
      if (evaluationTitle == null) {
        break missingId;
      }

      return new ArticleEvaluationBinding((ConstraintLayout) rootView, articleCover, container,
          evaluationResult, evaluationTime, evaluationTitle);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, it names
    // evaluationTime when evaluationResult was found but evaluationTime was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one evaluation list item to its cover image, three text views and a content layout. Only
 * bind is offered, so the caller inflates the item view elsewhere and passes it in. bind resolves
 * four ids in order and throws naming the first one it cannot find.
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

/**
 * 单个评估条目的ViewBinding
 */
public final class EvaluationItemBinding implements ViewBinding {

    /**
     * Refers to the same object as contentLayout, because bind casts the one root view for both
     * fields.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView articleCover;

    @NonNull
    public final TextView evaluationDesc;

    /**
     * Not looked up by id: this is the root view itself, so anything done through it applies to
     * rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView evaluationSummary;

    @NonNull
    public final TextView evaluationTitle;

    public EvaluationItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView articleCover,
            @NonNull TextView evaluationDesc,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView evaluationSummary,
            @NonNull TextView evaluationTitle
    ) {
        this.rootView = rootView;
        this.articleCover = articleCover;
        this.evaluationDesc = evaluationDesc;
        this.contentLayout = contentLayout;
        this.evaluationSummary = evaluationSummary;
        this.evaluationTitle = evaluationTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluationItemBinding bind(@NonNull View rootView) {
        int id;
        // Example: if articleCover resolves and evaluationDesc is null, id remains
        // ViewIds.evaluationDesc and the message names it.
        missingId:
        {
            id = ViewIds.articleCover;
            ShapeableImageView articleCover = ViewBindings.findChildViewById(rootView, id);
            if (articleCover != null) {
                id = ViewIds.evaluationDesc;
                TextView evaluationDesc = ViewBindings.findChildViewById(rootView, id);
                if (evaluationDesc != null) {
                    // The root itself is used as the content layout. No id is checked for it, and
                    // id keeps ViewIds.evaluationDesc until the next assignment.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                    id = ViewIds.evaluationSummary;
                    TextView evaluationSummary = ViewBindings.findChildViewById(rootView, id);
                    if (evaluationSummary != null) {
                        id = ViewIds.evaluationTitle;
                        TextView evaluationTitle = ViewBindings.findChildViewById(rootView, id);
                        if (evaluationTitle != null) {
                            return new EvaluationItemBinding((ConstraintLayout) rootView, articleCover,
                                    evaluationDesc, contentLayout, evaluationSummary, evaluationTitle);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

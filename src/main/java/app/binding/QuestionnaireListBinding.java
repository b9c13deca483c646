/*
 * Binds the fragment_questionnaire_list layout: a LinearLayout root, a nested AppBarBinding built
 * from the appBar descendant, a SmartRefreshLayout and a RecyclerView. inflate creates the tree
 * and calls bind. bind finds each view by id in a fixed order and throws a NullPointerException
 * naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class QuestionnaireListBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * A binding object rather than a view; AppBarBinding.bind creates it from the descendant with id
   * appBar.
   */
  public final AppBarBinding appBar;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView rvQuestion;

  public QuestionnaireListBinding(LinearLayout rootView, AppBarBinding appBar,
      SmartRefreshLayout refreshLayout, RecyclerView rvQuestion) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.refreshLayout = refreshLayout;
    this.rvQuestion = rvQuestion;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionnaireListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_questionnaire_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionnaireListBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Delegates to AppBarBinding.bind before the remaining lookups, so any exception it throws
      // leaves this method ahead of the checks for refreshLayout and rvQuestion.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.rvQuestion;
      RecyclerView rvQuestion = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw appBar view found above.
      return new QuestionnaireListBinding((LinearLayout) rootView, binding_appBar, refreshLayout,
          rvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

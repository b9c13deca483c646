/*
 * Binds the fragment_questionnaire_history layout, a LinearLayout root containing a TextView, a
 * SmartRefreshLayout and a RecyclerView. inflate creates the tree and passes it to bind. bind
 * resolves the three descendants in order and constructs the binding only when all exist;
 * otherwise it throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.drawable.Layout;
import app.drawable.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class QuestionnaireHistoryBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView noDataTip;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView rvHistory;

  public QuestionnaireHistoryBinding(LinearLayout rootView, TextView noDataTip,
      SmartRefreshLayout refreshLayout, RecyclerView rvHistory) {
    this.rootView = rootView;
    this.noDataTip = noDataTip;
    this.refreshLayout = refreshLayout;
    this.rvHistory = rvHistory;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionnaireHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here; adding the root to the parent
    // happens next, so the returned view stays the layout root.
    View root = inflater.inflate(Layout.fragment_questionnaire_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionnaireHistoryBinding bind(View rootView) {
    // Any missing child breaks out to report the id that was not found.
    int id;
    // With refreshLayout and rvHistory both absent, the exception names refreshLayout, whose
    // lookup comes first; a view with the expected id but another type throws ClassCastException
    // at its cast.
    missingId: {
      id = ViewIds.noDataTip;
      TextView noDataTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.rvHistory;
      RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      return new QuestionnaireHistoryBinding((LinearLayout) rootView, noDataTip, refreshLayout,
          rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

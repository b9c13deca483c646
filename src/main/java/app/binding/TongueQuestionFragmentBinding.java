/*
 * Binds a layout whose LinearLayout root holds a required button and a RecyclerView. inflate
 * creates the tree and passes it to bind, which looks up both in order and throws naming the first
 * id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class TongueQuestionFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton commit;

  @NonNull
  public final RecyclerView rvQuestion;

  public TongueQuestionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton commit, @NonNull RecyclerView rvQuestion) {
    this.rootView = rootView;
    this.commit = commit;
    this.rvQuestion = rvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TongueQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent; addView attaches
    // afterwards when asked and needs a non-null parent.
    View root = inflater.inflate(Layout.fragment_tongue_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TongueQuestionFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // commit is checked first, so if both views are absent the reported id is ViewIds.commit and
    // rvQuestion is never searched.
    missingId: {
      id = ViewIds.commit;
      MaterialButton commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = ViewIds.rvQuestion;
      RecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new TongueQuestionFragmentBinding((LinearLayout) rootView, commit, rvQuestion);
    }
    // The failed id becomes its full resource name, which is then placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

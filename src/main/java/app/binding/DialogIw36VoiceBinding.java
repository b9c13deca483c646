/*
 * Binds the dialog_fragment_iw36_voice layout: a CardView root holding cancel and confirm
 * TextViews, an EditText and a SwitchMaterial. inflate builds the layout and delegates to bind.
 * bind can also wrap a view from elsewhere, as long as it has all four ids and a CardView root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.drawable.Layout;
import app.drawable.ViewIds;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogIw36VoiceBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText voiceContent;

  @NonNull
  public final SwitchMaterial voiceSwitch;

  public DialogIw36VoiceBinding(@NonNull CardView rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull EditText voiceContent,
      @NonNull SwitchMaterial voiceSwitch) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.voiceContent = voiceContent;
    this.voiceSwitch = voiceSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIw36VoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIw36VoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.dialog_fragment_iw36_voice, parent, false);
    // addView appends the root as the parent's last child; this call needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIw36VoiceBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the code after the labelled block can report it.
    int id;
    missingId: {
      id = ViewIds.cancel;
      // Here cancel and confirm are plain TextViews, while DialogInputBinding binds the same ids
      // as MaterialButtons. The id is shared, but the expected type depends on the layout being
      // bound.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.voiceContent;
      EditText voiceContent = ViewBindings.findChildViewById(rootView, id);
      if (voiceContent == null) {
        break missingId;
      }

      id = ViewIds.voiceSwitch;
      SwitchMaterial voiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSwitch == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast with ClassCastException instead of the
      // missing-id error.
      return new DialogIw36VoiceBinding((CardView) rootView, cancel, confirm, voiceContent,
          voiceSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

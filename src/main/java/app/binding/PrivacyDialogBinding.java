/*
 * Binds the dialog_privacy layout's title, content text, agree and disagree texts, and a view with
 * id R.id.center, all under a RelativeLayout root. inflate creates the layout and passes its root
 * to bind. bind looks up the five ids in order and throws on the first one missing, so a returned
 * binding holds every view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget class under R.id.center satisfies bind; the add-score
   * dialog binding looks up the same id name in its own layout.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final TextView privacyAgree;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyDisagree;

  @NonNull
  public final TextView privacyTitleTv;

  /**
   * Assigns the views unchecked; bind is what guarantees they were present.
   */
  public PrivacyDialogBinding(@NonNull RelativeLayout rootView, @NonNull View centerView,
      @NonNull TextView privacyAgree, @NonNull TextView privacyContent,
      @NonNull TextView privacyDisagree, @NonNull TextView privacyTitleTv) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.privacyAgree = privacyAgree;
    this.privacyContent = privacyContent;
    this.privacyDisagree = privacyDisagree;
    this.privacyTitleTv = privacyTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument returns the root itself for bind; when attachToParent is true, the root
    // is added to parent by hand, which then must not be null.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return, with id naming the view that was not found.
    missingId: {
      id = R.id.center;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.privacyAgree;
      TextView privacyAgree = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgree == null) {
        break missingId;
      }

      id = R.id.privacyContent;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacyDisagree;
      TextView privacyDisagree = ViewBindings.findChildViewById(rootView, id);
      if (privacyDisagree == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitleTv == null) {
        break missingId;
      }

      // Casting the root here fails with ClassCastException if the layout root is not a
      // RelativeLayout.
      return new PrivacyDialogBinding((RelativeLayout) rootView, centerView, privacyAgree,
          privacyContent, privacyDisagree, privacyTitleTv);
    }
    // If privacyContent is missing, id holds R.id.privacyContent at the break, and getResourceName
    // turns it into the readable name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

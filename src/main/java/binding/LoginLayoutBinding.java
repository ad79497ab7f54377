/*
 * Inflates layout_login_info and binds its three text views by id into final fields. bind looks
 * each id up in turn and throws for the first one it cannot find, so a returned binding never
 * holds a null view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.R;

/**
 * Holds the views of layout_login_info as fields; each is non-null once bind has returned.
 */
public final class LoginLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView userInfoClickLoginBtn;

  @NonNull
  public final TextView userInfoAccountListBtn;

  @NonNull
  public final TextView hintTv;

  public LoginLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView userInfoClickLoginBtn, @NonNull TextView userInfoAccountListBtn, @NonNull TextView hintTv) {
    this.rootView = rootView;
    this.userInfoClickLoginBtn = userInfoClickLoginBtn;
    this.userInfoAccountListBtn = userInfoAccountListBtn;
    this.hintTv = hintTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind run on the root before it joins the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_login_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so the error below names exactly the view that was
    // not found.
    int id;
    // Each break leaves the labelled block and falls through to the throw; only a complete set of
    // views reaches the return.
    missingId: {
      id = R.id.userInfoClickLoginBtn;
      TextView userInfoClickLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoClickLoginBtn == null) {
        break missingId;
      }

      id = R.id.userInfoAccountListBtn;
      TextView userInfoAccountListBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAccountListBtn == null) {
        break missingId;
      }

      // The field hintTv is bound to the view with id userInfoHintTv.
      id = R.id.userInfoHintTv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LoginLayoutBinding((ConstraintLayout) rootView, userInfoClickLoginBtn, userInfoAccountListBtn, hintTv);
    }
    // getResourceName gives the full package:type/name form, for example ending in
    // id/userInfoAccountListBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

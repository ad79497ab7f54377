/*
 * Binds the login-state layout's animation view and two text views to typed fields. The
 * three-argument inflate does the work for both overloads: it inflates without attaching, adds the
 * root to the parent when asked, then calls bind. bind checks the ids in order: lav_status_login,
 * text_status_layout_login, text_status_layout_login_tv. It returns an instance holding the
 * LinearLayout root and all three views, or throws for the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;

public final class LoginStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lavStatusLogin;

  @NonNull
  public final TextView textStatusLayoutLogin;

  @NonNull
  public final TextView textStatusLayoutLoginTv;

  public LoginStateBinding(@NonNull final LinearLayout rootView,
      @NonNull final LottieAnimationView lavStatusLogin,
      @NonNull final TextView textStatusLayoutLogin,
      @NonNull final TextView textStatusLayoutLoginTv) {
    this.rootView = rootView;
    this.lavStatusLogin = lavStatusLogin;
    this.textStatusLayoutLogin = textStatusLayoutLogin;
    this.textStatusLayoutLoginTv = textStatusLayoutLoginTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static LoginStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return this layout's root, not the parent, so bind
    // gets the correct view; the parent only contributes layout params.
    View root = inflater.inflate(LayoutRes.layout_customer_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginStateBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // Order matters for error reporting: the first null lookup ends the block, so later ids are
      // not checked at all.
      id = IdRes.lav_status_login;
      LottieAnimationView lavStatusLogin = ViewBindings.findChildViewById(rootView, id);
      if (lavStatusLogin == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_login;
      TextView textStatusLayoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutLogin == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_login_tv;
      TextView textStatusLayoutLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutLoginTv == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and throws ClassCastException otherwise, even after all
      // three lookups succeed.
      return new LoginStateBinding((LinearLayout) rootView, lavStatusLogin, textStatusLayoutLogin,
          textStatusLayoutLoginTv);
    }
    // id is the one whose lookup failed. For example, with the animation and first text view
    // present but the second missing, the message names text_status_layout_login_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

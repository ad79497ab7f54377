/*
 * Binds the error-state layout to typed fields: an animation view plus a refresh text view and a
 * message text view. The static inflate methods create the layout, attaching it to a parent only
 * on request, and then pass its root to bind. bind looks up the three children in a fixed order
 * and builds an instance with the root cast to LinearLayout. It throws a NullPointerException
 * naming the first id that has no matching view.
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

public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lavStatusException;

  @NonNull
  public final TextView textStatusLayoutExceptionRefresh;

  @NonNull
  public final TextView textStatusLayoutExceptionTv;

  public ErrorStateBinding(@NonNull final LinearLayout rootView,
      @NonNull final LottieAnimationView lavStatusException,
      @NonNull final TextView textStatusLayoutExceptionRefresh,
      @NonNull final TextView textStatusLayoutExceptionTv) {
    this.rootView = rootView;
    this.lavStatusException = lavStatusException;
    this.textStatusLayoutExceptionRefresh = textStatusLayoutExceptionRefresh;
    this.textStatusLayoutExceptionTv = textStatusLayoutExceptionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null; the one-argument overload always passes
   * null and false.
   */
  @NonNull
  public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned value as the layout root, not parent. Attaching is
    // then a separate, optional addView call.
    View root = inflater.inflate(LayoutRes.layout_customer_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // The animation view is checked first. If it and a text view are both missing, only
      // lav_status_exception is reported, because the first null breaks out of the block.
      id = IdRes.lav_status_exception;
      LottieAnimationView lavStatusException = ViewBindings.findChildViewById(rootView, id);
      if (lavStatusException == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_exception_refresh;
      TextView textStatusLayoutExceptionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutExceptionRefresh == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_exception_tv;
      TextView textStatusLayoutExceptionTv = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutExceptionTv == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views. The cast needs a LinearLayout root and
      // throws ClassCastException for any other type.
      return new ErrorStateBinding((LinearLayout) rootView, lavStatusException,
          textStatusLayoutExceptionRefresh, textStatusLayoutExceptionTv);
    }
    // id still holds whichever lookup failed. For example, if the animation and refresh views
    // exist but the message view does not, the message names text_status_layout_exception_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

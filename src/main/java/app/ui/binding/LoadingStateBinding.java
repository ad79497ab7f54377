/*
 * Binds the loading-state layout's animation view and its SpreadTextView to typed fields. inflate
 * creates the layout detached, optionally adds it to the parent, and hands the root to bind. bind
 * resolves the two ids in order and returns an instance only if both are found; otherwise it
 * throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.galralor.derek.score.base.view.pagestates.stateswitchlayout.widget.SpreadTextView;

public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lavStatusLoading;

  @NonNull
  public final SpreadTextView spreadLoadingText;

  public LoadingStateBinding(@NonNull final LinearLayout rootView,
      @NonNull final LottieAnimationView lavStatusLoading,
      @NonNull final SpreadTextView spreadLoadingText) {
    this.rootView = rootView;
    this.lavStatusLoading = lavStatusLoading;
    this.spreadLoadingText = spreadLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call dereferences
   * it.
   */
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.layout_customer_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // The animation is looked up before the text, so if both are missing the message names
      // lav_status_loading.
      id = IdRes.lav_status_loading;
      LottieAnimationView lavStatusLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavStatusLoading == null) {
        break missingId;
      }

      id = IdRes.spread_loading_text;
      // The lookup result is cast to SpreadTextView on assignment. A view with this id of another
      // class therefore throws ClassCastException rather than the named error.
      SpreadTextView spreadLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (spreadLoadingText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails with ClassCastException at this
      // cast.
      return new LoadingStateBinding((LinearLayout) rootView, lavStatusLoading, spreadLoadingText);
    }
    // Runs only after a break. For example, if the animation exists but the text does not, id is
    // IdRes.spread_loading_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

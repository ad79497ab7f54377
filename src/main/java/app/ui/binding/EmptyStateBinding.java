/*
 * Binds the empty-state layout's animation view and its two text views to typed fields. The
 * three-argument inflate always inflates detached, adds the root to the parent itself when asked,
 * and then calls bind. bind resolves the three ids in order, starting with the animation. It
 * either returns an instance holding the root and all three children or throws a
 * NullPointerException naming the first id that was not found.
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

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lavStatusEmpty;

  @NonNull
  public final TextView textStatusLayoutEmptyRefresh;

  @NonNull
  public final TextView textStatusLayoutEmptyTv;

  public EmptyStateBinding(@NonNull final LinearLayout rootView,
      @NonNull final LottieAnimationView lavStatusEmpty,
      @NonNull final TextView textStatusLayoutEmptyRefresh,
      @NonNull final TextView textStatusLayoutEmptyTv) {
    this.rootView = rootView;
    this.lavStatusEmpty = lavStatusEmpty;
    this.textStatusLayoutEmptyRefresh = textStatusLayoutEmptyRefresh;
    this.textStatusLayoutEmptyTv = textStatusLayoutEmptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root instead of parent, so bind
    // receives the view whose children it searches. The parent still provides layout params.
    View root = inflater.inflate(LayoutRes.layout_customer_empty, parent, false);
    // If the flag is true and parent is null, this fails with a NullPointerException, so a parent
    // must be supplied whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // The lookup order decides which id gets reported when several views are missing. If all
      // three are absent, only lav_status_empty appears in the message.
      id = IdRes.lav_status_empty;
      LottieAnimationView lavStatusEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lavStatusEmpty == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_empty_refresh;
      TextView textStatusLayoutEmptyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutEmptyRefresh == null) {
        break missingId;
      }

      id = IdRes.text_status_layout_empty_tv;
      TextView textStatusLayoutEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (textStatusLayoutEmptyTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. Otherwise ClassCastException is
      // thrown even though every child was found.
      return new EmptyStateBinding((LinearLayout) rootView, lavStatusEmpty,
          textStatusLayoutEmptyRefresh, textStatusLayoutEmptyTv);
    }
    // getResourceName turns the stored int back into the resource's full name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the course player layout: a RelativeLayout root, a back
 * ImageView, a PageStateLayoutView and a media3 PlayerView. Both inflate methods build the view
 * tree and pass it to bind, and callers that already have the view tree can call bind themselves.
 * bind looks up each child once and throws if any is absent, so an instance never holds a null
 * view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

import app.res.IdRes;
import app.res.LayoutRes;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoursePlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView videoPlayerBackIv;

  @NonNull
  public final PageStateLayoutView videoPlayerPageState;

  @NonNull
  public final PlayerView videoPlayerPv;

  /**
   * Stores the given views unchecked; bind is the path that guarantees none of them is missing.
   */
  public CoursePlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView videoPlayerBackIv, @NonNull PageStateLayoutView videoPlayerPageState,
      @NonNull PlayerView videoPlayerPv) {
    this.rootView = rootView;
    this.videoPlayerBackIv = videoPlayerBackIv;
    this.videoPlayerPageState = videoPlayerPageState;
    this.videoPlayerPv = videoPlayerPv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static CoursePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters, and
    // attaching is done separately below. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.activity_course_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursePlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in the order back button, page state, player view. id is set before each
    // one, so a break reports exactly the first view that was not found, and later views are not
    // tried.
    missingId: {
      id = IdRes.videoPlayerBackIv;
      ImageView videoPlayerBackIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerBackIv == null) {
        break missingId;
      }

      id = IdRes.videoPlayerPageState;
      PageStateLayoutView videoPlayerPageState = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPageState == null) {
        break missingId;
      }

      id = IdRes.videoPlayerPv;
      PlayerView videoPlayerPv = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new CoursePlayerBinding((RelativeLayout) rootView, videoPlayerBackIv,
          videoPlayerPageState, videoPlayerPv);
    }
    // getResourceName turns the numeric id into its resource name for the message. An id the
    // resources do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

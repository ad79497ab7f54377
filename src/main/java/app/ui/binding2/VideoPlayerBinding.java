/*
 * Gives typed access to the views of the video player layout, by inflating that layout or binding
 * an existing tree. Both inflate overloads run bind on the inflated root; bind finds seven child
 * views by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. The root must be a RelativeLayout, and each view must be of its field's type or its cast
 * fails.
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

import com.galralor.derek.score.base.view.SlideableVerticalProgressBar;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.player.rating.PitchView;
import com.galralor.derek.score.player.rating.ScoreProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SlideableVerticalProgressBar delayProgressBar;

  /**
   * Filled from the snake-case id iv_score_animation, the name an error for it would show.
   */
  @NonNull
  public final ImageView ivScoreAnimation;

  @NonNull
  public final PitchView pitchView;

  @NonNull
  public final ScoreProgressBar scoreProgressBar;

  @NonNull
  public final ImageView videoPlayerBackIv;

  @NonNull
  public final PageStateLayoutView videoPlayerPageState;

  @NonNull
  public final PlayerView videoPlayerPv;

  public VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideableVerticalProgressBar delayProgressBar, @NonNull ImageView ivScoreAnimation,
      @NonNull PitchView pitchView, @NonNull ScoreProgressBar scoreProgressBar,
      @NonNull ImageView videoPlayerBackIv, @NonNull PageStateLayoutView videoPlayerPageState,
      @NonNull PlayerView videoPlayerPv) {
    this.rootView = rootView;
    this.delayProgressBar = delayProgressBar;
    this.ivScoreAnimation = ivScoreAnimation;
    this.pitchView = pitchView;
    this.scoreProgressBar = scoreProgressBar;
    this.videoPlayerBackIv = videoPlayerBackIv;
    this.videoPlayerPageState = videoPlayerPageState;
    this.videoPlayerPv = videoPlayerPv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated, so layout_ attributes on the layout's root
    // element are lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams; the explicit addView below does
    // the attaching.
    View root = inflater.inflate(LayoutRes.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // id is written before each search and a null result breaks out, so at the throw id names the
    // first missing view and later ones are not searched; for instance if pitchView is missing, id
    // ends as IdRes.pitchView and scoreProgressBar onward are skipped.
    missingId: {
      id = IdRes.delayProgressBar;
      SlideableVerticalProgressBar delayProgressBar = (SlideableVerticalProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (delayProgressBar == null) {
        break missingId;
      }

      id = IdRes.iv_score_animation;
      ImageView ivScoreAnimation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScoreAnimation == null) {
        break missingId;
      }

      id = IdRes.pitchView;
      PitchView pitchView = (PitchView) ViewBindings.findChildViewById(rootView, id);
      if (pitchView == null) {
        break missingId;
      }

      id = IdRes.scoreProgressBar;
      ScoreProgressBar scoreProgressBar = (ScoreProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (scoreProgressBar == null) {
        break missingId;
      }

      id = IdRes.videoPlayerBackIv;
      ImageView videoPlayerBackIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerBackIv == null) {
        break missingId;
      }

      id = IdRes.videoPlayerPageState;
      PageStateLayoutView videoPlayerPageState = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPageState == null) {
        break missingId;
      }

      id = IdRes.videoPlayerPv;
      PlayerView videoPlayerPv = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root cast fails with ClassCastException
      // unless it is a RelativeLayout.
      return new VideoPlayerBinding((RelativeLayout) rootView, delayProgressBar, ivScoreAnimation,
          pitchView, scoreProgressBar, videoPlayerBackIv, videoPlayerPageState, videoPlayerPv);
    }
    // getResourceName returns the package:type/entry form, so the message ends with the missing
    // id's entry name, such as iv_score_animation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the score player control layout in one object holding typed references to its root and 24
 * child views. The inflate overloads turn the layout resource into a view tree and pass the root
 * to bind. bind resolves every child by id in a fixed order, then either constructs the binding or
 * throws with the resource name of the first id it could not find. Beyond these references there
 * is no state, so one binding belongs to exactly one inflated tree. The first five ids are the
 * same IdRes constants that the course player binding looks up.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.player.view.gesture.VideoProgressLayout;
import com.galralor.derek.score.player.view.gesture.VolumeBrightnessProgressLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Implements ViewBinding: getRoot returns the view the caller installs, and every other field is a
 * view inside that root.
 */
public final class ScorePlayerControlBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout only after all 24 lookups have passed, so
   * ClassCastException for a wrong root type appears only when no child is missing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * Looked up under IdRes.playerGestureProgress rather than an id named like the field. Keep that
   * pairing when editing the layout.
   */
  @NonNull
  public final VolumeBrightnessProgressLayout gestureProgress;

  /**
   * Resolved in bind from IdRes.playerVideoProgressLayout, which is spelled differently from this
   * field.
   */
  @NonNull
  public final VideoProgressLayout videoProgress;

  @NonNull
  public final ConstraintLayout rightContainer;

  /**
   * Resolved from IdRes.top_container, so the field name and the id differ in spelling.
   */
  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final TextView videoAbMode;

  @NonNull
  public final TextView videoAudioTrack;

  @NonNull
  public final ImageView videoBack;

  @NonNull
  public final TextView videoChangePitch;

  @NonNull
  public final TextView videoChangeSpeed;

  @NonNull
  public final ImageView videoCollectIv;

  @NonNull
  public final TextView videoCurrentTime;

  @NonNull
  public final ImageView videoDownloadIv;

  @NonNull
  public final TextView videoLoopMode;

  @NonNull
  public final PageStateLayoutView videoPageState;

  @NonNull
  public final ImageView videoPlayListIv;

  @NonNull
  public final ImageView videoPlayNext;

  @NonNull
  public final ImageView videoPlayOrPause;

  /**
   * A separate view from videoPlayOrPause, with its own id. bind requires both.
   */
  @NonNull
  public final ImageView videoPlayOrPauseBtn;

  @NonNull
  public final SeekBar videoSeekBar;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView videoTotalTime;

  @NonNull
  public final ImageView videoVolumeDown;

  @NonNull
  public final ImageView videoVolumeUp;

  /**
   * Only stores the given references and checks none of them. Many arguments share a type, so
   * swapping two of them still compiles but binds the wrong views; bind passes them in field
   * order.
   */
  public ScorePlayerControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer,
      @NonNull VolumeBrightnessProgressLayout gestureProgress,
      @NonNull VideoProgressLayout videoProgress, @NonNull ConstraintLayout rightContainer,
      @NonNull ConstraintLayout topContainer, @NonNull TextView videoAbMode,
      @NonNull TextView videoAudioTrack, @NonNull ImageView videoBack,
      @NonNull TextView videoChangePitch, @NonNull TextView videoChangeSpeed,
      @NonNull ImageView videoCollectIv, @NonNull TextView videoCurrentTime,
      @NonNull ImageView videoDownloadIv, @NonNull TextView videoLoopMode,
      @NonNull PageStateLayoutView videoPageState, @NonNull ImageView videoPlayListIv,
      @NonNull ImageView videoPlayNext, @NonNull ImageView videoPlayOrPause,
      @NonNull ImageView videoPlayOrPauseBtn, @NonNull SeekBar videoSeekBar,
      @NonNull TextView videoTitle, @NonNull TextView videoTotalTime,
      @NonNull ImageView videoVolumeDown, @NonNull ImageView videoVolumeUp) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.gestureProgress = gestureProgress;
    this.videoProgress = videoProgress;
    this.rightContainer = rightContainer;
    this.topContainer = topContainer;
    this.videoAbMode = videoAbMode;
    this.videoAudioTrack = videoAudioTrack;
    this.videoBack = videoBack;
    this.videoChangePitch = videoChangePitch;
    this.videoChangeSpeed = videoChangeSpeed;
    this.videoCollectIv = videoCollectIv;
    this.videoCurrentTime = videoCurrentTime;
    this.videoDownloadIv = videoDownloadIv;
    this.videoLoopMode = videoLoopMode;
    this.videoPageState = videoPageState;
    this.videoPlayListIv = videoPlayListIv;
    this.videoPlayNext = videoPlayNext;
    this.videoPlayOrPause = videoPlayOrPause;
    this.videoPlayOrPauseBtn = videoPlayOrPauseBtn;
    this.videoSeekBar = videoSeekBar;
    this.videoTitle = videoTitle;
    this.videoTotalTime = videoTotalTime;
    this.videoVolumeDown = videoVolumeDown;
    this.videoVolumeUp = videoVolumeUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout on every call and creates no view.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ScorePlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScorePlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // parent. bind relies on that. A given parent only supplies layout params here.
    View root = inflater.inflate(LayoutRes.layout_score_player_control, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so if bind throws, the root is already a child of parent.
    return bind(root);
  }

  /**
   * Returns a binding only when all 24 lookups succeed, so no field of a returned binding is null.
   * For example, if both videoAbMode and videoVolumeUp are absent, the message names videoAbMode,
   * because its lookup runs first.
   */
  @NonNull
  public static ScorePlayerControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so at a break it holds exactly the id whose lookup
    // returned null.
    missingId: {
      id = IdRes.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = IdRes.playerGestureProgress;
      VolumeBrightnessProgressLayout gestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (gestureProgress == null) {
        break missingId;
      }

      id = IdRes.playerVideoProgressLayout;
      VideoProgressLayout videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = IdRes.rightContainer;
      ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = IdRes.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // From here on the lookups cover the controls this layout has and the course layout lacks,
      // mixed alphabetically with the shared ones such as videoBack.
      id = IdRes.videoAbMode;
      TextView videoAbMode = ViewBindings.findChildViewById(rootView, id);
      if (videoAbMode == null) {
        break missingId;
      }

      id = IdRes.videoAudioTrack;
      TextView videoAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (videoAudioTrack == null) {
        break missingId;
      }

      id = IdRes.videoBack;
      ImageView videoBack = ViewBindings.findChildViewById(rootView, id);
      if (videoBack == null) {
        break missingId;
      }

      id = IdRes.videoChangePitch;
      TextView videoChangePitch = ViewBindings.findChildViewById(rootView, id);
      if (videoChangePitch == null) {
        break missingId;
      }

      id = IdRes.videoChangeSpeed;
      TextView videoChangeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoChangeSpeed == null) {
        break missingId;
      }

      id = IdRes.videoCollectIv;
      ImageView videoCollectIv = ViewBindings.findChildViewById(rootView, id);
      if (videoCollectIv == null) {
        break missingId;
      }

      id = IdRes.videoCurrentTime;
      TextView videoCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentTime == null) {
        break missingId;
      }

      id = IdRes.videoDownloadIv;
      ImageView videoDownloadIv = ViewBindings.findChildViewById(rootView, id);
      if (videoDownloadIv == null) {
        break missingId;
      }

      id = IdRes.videoLoopMode;
      TextView videoLoopMode = ViewBindings.findChildViewById(rootView, id);
      if (videoLoopMode == null) {
        break missingId;
      }

      id = IdRes.videoPageState;
      PageStateLayoutView videoPageState = ViewBindings.findChildViewById(rootView, id);
      if (videoPageState == null) {
        break missingId;
      }

      id = IdRes.videoPlayListIv;
      ImageView videoPlayListIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayListIv == null) {
        break missingId;
      }

      id = IdRes.videoPlayNext;
      ImageView videoPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayNext == null) {
        break missingId;
      }

      id = IdRes.videoPlayOrPause;
      ImageView videoPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayOrPause == null) {
        break missingId;
      }

      id = IdRes.videoPlayOrPauseBtn;
      ImageView videoPlayOrPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayOrPauseBtn == null) {
        break missingId;
      }

      id = IdRes.videoSeekBar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = IdRes.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = IdRes.videoTotalTime;
      TextView videoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalTime == null) {
        break missingId;
      }

      id = IdRes.videoVolumeDown;
      ImageView videoVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (videoVolumeDown == null) {
        break missingId;
      }

      id = IdRes.videoVolumeUp;
      ImageView videoVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (videoVolumeUp == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The root is cast here, after the lookups,
      // so missing children are reported ahead of a wrong root type.
      return new ScorePlayerControlBinding((ConstraintLayout) rootView, bottomContainer,
          gestureProgress, videoProgress, rightContainer, topContainer, videoAbMode, videoAudioTrack,
          videoBack, videoChangePitch, videoChangeSpeed, videoCollectIv, videoCurrentTime,
          videoDownloadIv, videoLoopMode, videoPageState, videoPlayListIv, videoPlayNext,
          videoPlayOrPause, videoPlayOrPauseBtn, videoSeekBar, videoTitle, videoTotalTime,
          videoVolumeDown, videoVolumeUp);
    }
    // Reached only through a break. Turns the failing numeric id into its resource name so the
    // message names the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException carrying that name, not as a null field later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

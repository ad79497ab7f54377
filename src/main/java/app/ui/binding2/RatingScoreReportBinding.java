/*
 * Gives typed access to the views of the rating score report layout, produced by inflating that
 * layout or by binding an already built tree. Both inflate overloads hand the inflated root to
 * bind, which searches for twenty-four child views by id in a fixed order and stops with a
 * NullPointerException at the first one it cannot find. The remaining reference, rootContainer, is
 * not searched at all: bind stores the root itself there, so in a binding made by bind rootView
 * and rootContainer point to one object. The root must be a ConstraintLayout, and each found view
 * must fit its field's type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.player.rating.PitchTrajectoryView;
import com.galralor.derek.score.player.view.RadarChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The public constructor stores whatever views it is given without checks; only bind guarantees
 * they come from one tree and that rootContainer equals rootView.
 */
public final class RatingScoreReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any widget with this id without a cast; headCenterView is
   * treated the same way.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final TextView emptySongRankingTv;

  @NonNull
  public final View headCenterView;

  /**
   * Filled from the id iv_avatar, so a missing avatar is reported under that name rather than
   * ivAvatar.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView myBestScoreTip;

  @NonNull
  public final TextView myRankingTip;

  @NonNull
  public final PitchTrajectoryView pitchView;

  /**
   * Bind only checks that this view exists; it attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView ratingRankingRv;

  @NonNull
  public final ImageView ratingScoreReportBackIv;

  /**
   * Not a separate child: bind stores the root here as well, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView ratingScoreReportTitleTv;

  @NonNull
  public final TextView ratingsScoreReportPlayBack;

  @NonNull
  public final PageStateLayoutView reportPageStateView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView scoreLevel;

  @NonNull
  public final ConstraintLayout scoreRankingContainer;

  @NonNull
  public final ConstraintLayout selfScore;

  @NonNull
  public final TextView songName;

  @NonNull
  public final ConstraintLayout songRankingContainer;

  @NonNull
  public final TextView songRankingSongName;

  @NonNull
  public final TextView songRankingTitleTv;

  @NonNull
  public final RadarChartView songRatingView;

  @NonNull
  public final TextView songScore;

  /**
   * Together with tvScore, read from the ids tv_rank and tv_score, whose snake-case names are what
   * the error message would show.
   */
  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScore;

  public RatingScoreReportBinding(@NonNull ConstraintLayout rootView, @NonNull View centerView,
      @NonNull TextView emptySongRankingTv, @NonNull View headCenterView, @NonNull ImageView ivAvatar,
      @NonNull TextView myBestScoreTip, @NonNull TextView myRankingTip,
      @NonNull PitchTrajectoryView pitchView, @NonNull RecyclerView ratingRankingRv,
      @NonNull ImageView ratingScoreReportBackIv, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView ratingScoreReportTitleTv, @NonNull TextView ratingsScoreReportPlayBack,
      @NonNull PageStateLayoutView reportPageStateView, @NonNull Button saveButton,
      @NonNull TextView scoreLevel, @NonNull ConstraintLayout scoreRankingContainer,
      @NonNull ConstraintLayout selfScore, @NonNull TextView songName,
      @NonNull ConstraintLayout songRankingContainer, @NonNull TextView songRankingSongName,
      @NonNull TextView songRankingTitleTv, @NonNull RadarChartView songRatingView,
      @NonNull TextView songScore, @NonNull TextView tvRank, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.emptySongRankingTv = emptySongRankingTv;
    this.headCenterView = headCenterView;
    this.ivAvatar = ivAvatar;
    this.myBestScoreTip = myBestScoreTip;
    this.myRankingTip = myRankingTip;
    this.pitchView = pitchView;
    this.ratingRankingRv = ratingRankingRv;
    this.ratingScoreReportBackIv = ratingScoreReportBackIv;
    this.rootContainer = rootContainer;
    this.ratingScoreReportTitleTv = ratingScoreReportTitleTv;
    this.ratingsScoreReportPlayBack = ratingsScoreReportPlayBack;
    this.reportPageStateView = reportPageStateView;
    this.saveButton = saveButton;
    this.scoreLevel = scoreLevel;
    this.scoreRankingContainer = scoreRankingContainer;
    this.selfScore = selfScore;
    this.songName = songName;
    this.songRankingContainer = songRankingContainer;
    this.songRankingSongName = songRankingSongName;
    this.songRankingTitleTv = songRankingTitleTv;
    this.songRatingView = songRatingView;
    this.songScore = songScore;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
  }

  /**
   * Returns the ConstraintLayout root, the same object as rootContainer when the binding was built
   * by bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingScoreReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater builds no LayoutParams, so layout_ attributes on the layout's
    // root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingScoreReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to create LayoutParams; attaching is done
    // explicitly in the next step, and bind runs on the same root either way.
    View root = inflater.inflate(LayoutRes.activity_rating_socre_report, parent, false);
    // Adding happens after inflation, so the root already carries the LayoutParams the inflater
    // built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingScoreReportBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // Each lookup writes id before searching and breaks out of this block on null, so below the
    // block id names the first missing view and no later view is searched. Example: if scoreLevel
    // is absent, id ends as IdRes.scoreLevel and the remaining lookups starting at
    // scoreRankingContainer never run.
    missingId: {
      id = IdRes.centerView;
      // No cast here, so any view type passes; only a null result fails.
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = IdRes.emptySongRankingTv;
      TextView emptySongRankingTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptySongRankingTv == null) {
        break missingId;
      }

      id = IdRes.headCenterView;
      View headCenterView = ViewBindings.findChildViewById(rootView, id);
      if (headCenterView == null) {
        break missingId;
      }

      id = IdRes.iv_avatar;
      ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = IdRes.myBestScoreTip;
      TextView myBestScoreTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myBestScoreTip == null) {
        break missingId;
      }

      id = IdRes.myRankingTip;
      TextView myRankingTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myRankingTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view with this id is not a PitchTrajectoryView;
      // the same holds for each typed lookup below.
      id = IdRes.pitchView;
      PitchTrajectoryView pitchView = (PitchTrajectoryView) ViewBindings.findChildViewById(rootView, id);
      if (pitchView == null) {
        break missingId;
      }

      id = IdRes.ratingRankingRv;
      RecyclerView ratingRankingRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ratingRankingRv == null) {
        break missingId;
      }

      id = IdRes.ratingScoreReportBackIv;
      ImageView ratingScoreReportBackIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ratingScoreReportBackIv == null) {
        break missingId;
      }

      // Casting the root cannot yield null and leaves id unchanged, so no break check is needed;
      // it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = IdRes.ratingScoreReportTitleTv;
      TextView ratingScoreReportTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingScoreReportTitleTv == null) {
        break missingId;
      }

      id = IdRes.ratingsScoreReportPlayBack;
      TextView ratingsScoreReportPlayBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingsScoreReportPlayBack == null) {
        break missingId;
      }

      id = IdRes.reportPageStateView;
      PageStateLayoutView reportPageStateView = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (reportPageStateView == null) {
        break missingId;
      }

      id = IdRes.saveButton;
      Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = IdRes.scoreLevel;
      TextView scoreLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreLevel == null) {
        break missingId;
      }

      id = IdRes.scoreRankingContainer;
      ConstraintLayout scoreRankingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scoreRankingContainer == null) {
        break missingId;
      }

      id = IdRes.selfScore;
      ConstraintLayout selfScore = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (selfScore == null) {
        break missingId;
      }

      id = IdRes.songName;
      TextView songName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = IdRes.songRankingContainer;
      ConstraintLayout songRankingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (songRankingContainer == null) {
        break missingId;
      }

      id = IdRes.songRankingSongName;
      TextView songRankingSongName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songRankingSongName == null) {
        break missingId;
      }

      id = IdRes.songRankingTitleTv;
      TextView songRankingTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songRankingTitleTv == null) {
        break missingId;
      }

      id = IdRes.songRatingView;
      RadarChartView songRatingView = (RadarChartView) ViewBindings.findChildViewById(rootView, id);
      if (songRatingView == null) {
        break missingId;
      }

      id = IdRes.songScore;
      TextView songScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songScore == null) {
        break missingId;
      }

      id = IdRes.tv_rank;
      TextView tvRank = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = IdRes.tv_score;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; the root is passed twice, as rootView
      // and as rootContainer.
      return new RatingScoreReportBinding((ConstraintLayout) rootView, centerView, emptySongRankingTv, headCenterView, ivAvatar, myBestScoreTip, myRankingTip, pitchView, ratingRankingRv, ratingScoreReportBackIv, rootContainer, ratingScoreReportTitleTv, ratingsScoreReportPlayBack, reportPageStateView, saveButton, scoreLevel, scoreRankingContainer, selfScore, songName, songRankingContainer, songRankingSongName, songRankingTitleTv, songRatingView, songScore, tvRank, tvScore);
    }
    // getResourceName returns the package:type/entry form, so the message carries the resource
    // name of the missing id, such as one ending in id/tv_rank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

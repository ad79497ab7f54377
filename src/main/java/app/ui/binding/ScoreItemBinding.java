/*
 * Binds the score item layout's ten child views to typed fields, including a nested
 * ConstraintLayout container, a RoundedImageView and several text views. The static inflate
 * methods create the layout, attach it to a parent only on request, and pass the root to bind.
 * bind looks up the ten ids in the constructor's parameter order. It either returns an instance
 * holding the ConstraintLayout root and all children or throws a NullPointerException naming the
 * first id with no matching view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.RoundedImageView;

public final class ScoreItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Read from IdRes.ScoreTag1; the field keeps that id's capitalised name.
   */
  @NonNull
  public final TextView ScoreTag1;

  @NonNull
  public final ImageView itemCourseMoreBtn;

  @NonNull
  public final TextView itemScoreAuthorTv;

  /**
   * A ConstraintLayout nested inside the root, held separately from rootView. bind's lookup
   * requires it to exist and to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemScoreContainer;

  /**
   * Typed as RoundedImageView, so the view with id itemScoreIv must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView itemScoreIv;

  @NonNull
  public final TextView itemScoreLocalTv;

  @NonNull
  public final TextView itemScoreLockTv;

  @NonNull
  public final TextView itemScoreNameTv;

  @NonNull
  public final TextView itemScorePosition;

  @NonNull
  public final TextView itemScoreRatingTv;

  public ScoreItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView ScoreTag1, @NonNull final ImageView itemCourseMoreBtn,
      @NonNull final TextView itemScoreAuthorTv,
      @NonNull final ConstraintLayout itemScoreContainer,
      @NonNull final RoundedImageView itemScoreIv, @NonNull final TextView itemScoreLocalTv,
      @NonNull final TextView itemScoreLockTv, @NonNull final TextView itemScoreNameTv,
      @NonNull final TextView itemScorePosition, @NonNull final TextView itemScoreRatingTv) {
    this.rootView = rootView;
    this.ScoreTag1 = ScoreTag1;
    this.itemCourseMoreBtn = itemCourseMoreBtn;
    this.itemScoreAuthorTv = itemScoreAuthorTv;
    this.itemScoreContainer = itemScoreContainer;
    this.itemScoreIv = itemScoreIv;
    this.itemScoreLocalTv = itemScoreLocalTv;
    this.itemScoreLockTv = itemScoreLockTv;
    this.itemScoreNameTv = itemScoreNameTv;
    this.itemScorePosition = itemScorePosition;
    this.itemScoreRatingTv = itemScoreRatingTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ScoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of parent, so bind
    // searches the item's own tree.
    View root = inflater.inflate(LayoutRes.item_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreItemBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // Ten lookups run in this fixed order, and the first one returning null ends the block. Ids
      // after it are never checked, so fixing one missing view can reveal another on the next run.
      id = IdRes.ScoreTag1;
      TextView ScoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ScoreTag1 == null) {
        break missingId;
      }

      id = IdRes.itemCourseMoreBtn;
      ImageView itemCourseMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseMoreBtn == null) {
        break missingId;
      }

      id = IdRes.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

      id = IdRes.itemScoreContainer;
      // The found view is cast to ConstraintLayout on assignment. A view with this id of another
      // class throws ClassCastException rather than the named missing-view error.
      ConstraintLayout itemScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreContainer == null) {
        break missingId;
      }

      id = IdRes.itemScoreIv;
      RoundedImageView itemScoreIv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreIv == null) {
        break missingId;
      }

      id = IdRes.itemScoreLocalTv;
      TextView itemScoreLocalTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLocalTv == null) {
        break missingId;
      }

      id = IdRes.itemScoreLockTv;
      TextView itemScoreLockTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLockTv == null) {
        break missingId;
      }

      id = IdRes.itemScoreNameTv;
      TextView itemScoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreNameTv == null) {
        break missingId;
      }

      id = IdRes.itemScorePosition;
      TextView itemScorePosition = ViewBindings.findChildViewById(rootView, id);
      if (itemScorePosition == null) {
        break missingId;
      }

      id = IdRes.itemScoreRatingTv;
      TextView itemScoreRatingTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreRatingTv == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ScoreItemBinding((ConstraintLayout) rootView, ScoreTag1, itemCourseMoreBtn,
          itemScoreAuthorTv, itemScoreContainer, itemScoreIv, itemScoreLocalTv, itemScoreLockTv,
          itemScoreNameTv, itemScorePosition, itemScoreRatingTv);
    }
    // id holds the failing lookup. For example, if the first six views exist but itemScoreLockTv
    // does not, the message names itemScoreLockTv and the last three ids are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

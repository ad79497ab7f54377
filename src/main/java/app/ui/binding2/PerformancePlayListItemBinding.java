/*
 * Binds the play list item layout. inflate creates the item view, and bind resolves its child
 * views by id into final fields, throwing if any of them is absent. The root is exposed twice, as
 * rootView and as ScoreView, so those two fields refer to one object.
 */
package app.ui.binding2;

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

import com.airbnb.lottie.LottieAnimationView;
import com.galralor.derek.score.base.view.RoundedImageView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class PerformancePlayListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ScoreTag1;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this is the same object that
   * rootView and getRoot give.
   */
  @NonNull
  public final ConstraintLayout ScoreView;

  @NonNull
  public final TextView itemScoreAuthorTv;

  @NonNull
  public final ConstraintLayout itemScoreContainer;

  @NonNull
  public final ImageView itemScoreDeleteBtn;

  @NonNull
  public final RoundedImageView itemScoreIv;

  @NonNull
  public final LottieAnimationView itemScoreLav;

  @NonNull
  public final TextView itemScoreLocalTv;

  @NonNull
  public final TextView itemScoreNameTv;

  /**
   * Stores references without checks. When built by bind, ScoreView and rootView are the same
   * view.
   */
  public PerformancePlayListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ScoreTag1, @NonNull ConstraintLayout ScoreView,
      @NonNull TextView itemScoreAuthorTv, @NonNull ConstraintLayout itemScoreContainer,
      @NonNull ImageView itemScoreDeleteBtn, @NonNull RoundedImageView itemScoreIv,
      @NonNull LottieAnimationView itemScoreLav, @NonNull TextView itemScoreLocalTv,
      @NonNull TextView itemScoreNameTv) {
    this.rootView = rootView;
    this.ScoreTag1 = ScoreTag1;
    this.ScoreView = ScoreView;
    this.itemScoreAuthorTv = itemScoreAuthorTv;
    this.itemScoreContainer = itemScoreContainer;
    this.itemScoreDeleteBtn = itemScoreDeleteBtn;
    this.itemScoreIv = itemScoreIv;
    this.itemScoreLav = itemScoreLav;
    this.itemScoreLocalTv = itemScoreLocalTv;
    this.itemScoreNameTv = itemScoreNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformancePlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformancePlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so root is the item's own view rather than parent. A
    // given parent only lends layout params here.
    View root = inflater.inflate(LayoutRes.item_performance_play_list, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves eight ids in a fixed order and returns a binding only if all of them resolve. The
   * exception names the first missing one in that order.
   */
  @NonNull
  public static PerformancePlayListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes.ScoreTag1;
      TextView ScoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ScoreTag1 == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, after ScoreTag1 was found but before itemScoreAuthorTv is looked
      // up. In that case a later missing view goes unreported.
      ConstraintLayout ScoreView = (ConstraintLayout) rootView;

      id = IdRes.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

      id = IdRes.itemScoreContainer;
      ConstraintLayout itemScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreContainer == null) {
        break missingId;
      }

      id = IdRes.itemScoreDeleteBtn;
      ImageView itemScoreDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreDeleteBtn == null) {
        break missingId;
      }

      id = IdRes.itemScoreIv;
      RoundedImageView itemScoreIv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreIv == null) {
        break missingId;
      }

      id = IdRes.itemScoreLav;
      LottieAnimationView itemScoreLav = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLav == null) {
        break missingId;
      }

      id = IdRes.itemScoreLocalTv;
      TextView itemScoreLocalTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLocalTv == null) {
        break missingId;
      }

      id = IdRes.itemScoreNameTv;
      TextView itemScoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreNameTv == null) {
        break missingId;
      }

      // The root is cast again for rootView. It already passed the same cast above, so this one
      // cannot fail.
      return new PerformancePlayListItemBinding((ConstraintLayout) rootView, ScoreTag1, ScoreView,
          itemScoreAuthorTv, itemScoreContainer, itemScoreDeleteBtn, itemScoreIv, itemScoreLav,
          itemScoreLocalTv, itemScoreNameTv);
    }
    // Reached only through a break, with id holding the id of the failing lookup. For example, a
    // missing itemScoreLav gives a message ending in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

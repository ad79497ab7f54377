/*
 * Gives typed access to the views of the item_collect_score layout. Both inflate overloads end in
 * bind, which looks up nine required children by id one after another. It builds the binding only
 * when all nine are present; otherwise it throws naming the first missing id. The root is cast to
 * ConstraintLayout, and itemScoreContainer is a separate child found by lookup, not the root.
 */
package binding;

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

import com.galralor.derek.score.base.view.RoundedImageView;
import resources.R;

public final class CollectScoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The field name matches the view id exactly, capital first letter included, and bind looks it
   * up through R.id.ScoreTag1.
   */
  @NonNull
  public final TextView ScoreTag1;

  @NonNull
  public final ImageView itemCourseMoreBtn;

  @NonNull
  public final TextView itemScoreAuthorTv;

  /**
   * A ConstraintLayout nested below the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout itemScoreContainer;

  @NonNull
  public final RoundedImageView itemScoreIv;

  @NonNull
  public final TextView itemScoreLocalTv;

  @NonNull
  public final TextView itemScoreLockTv;

  @NonNull
  public final TextView itemScoreNameTv;

  @NonNull
  public final TextView itemScoreRatingTv;

  public CollectScoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ScoreTag1,
      @NonNull ImageView itemCourseMoreBtn, @NonNull TextView itemScoreAuthorTv,
      @NonNull ConstraintLayout itemScoreContainer, @NonNull RoundedImageView itemScoreIv,
      @NonNull TextView itemScoreLocalTv, @NonNull TextView itemScoreLockTv,
      @NonNull TextView itemScoreNameTv, @NonNull TextView itemScoreRatingTv) {
    this.rootView = rootView;
    this.ScoreTag1 = ScoreTag1;
    this.itemCourseMoreBtn = itemCourseMoreBtn;
    this.itemScoreAuthorTv = itemScoreAuthorTv;
    this.itemScoreContainer = itemScoreContainer;
    this.itemScoreIv = itemScoreIv;
    this.itemScoreLocalTv = itemScoreLocalTv;
    this.itemScoreLockTv = itemScoreLockTv;
    this.itemScoreNameTv = itemScoreNameTv;
    this.itemScoreRatingTv = itemScoreRatingTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent, so parent must then be non-null. The inflater
   * itself never attaches, because its attachToRoot argument is false.
   */
  @NonNull
  public static CollectScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collect_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and a null result leaves the labeled block at once. A view of an
   * unexpected type fails with ClassCastException at the assignment.
   */
  @NonNull
  public static CollectScoreBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ScoreTag1;
      TextView ScoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ScoreTag1 == null) {
        break missingId;
      }

      id = R.id.itemCourseMoreBtn;
      ImageView itemCourseMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseMoreBtn == null) {
        break missingId;
      }

      id = R.id.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

      // The generic return type lets this lookup yield a ConstraintLayout directly, with no
      // explicit cast.
      id = R.id.itemScoreContainer;
      ConstraintLayout itemScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreContainer == null) {
        break missingId;
      }

      id = R.id.itemScoreIv;
      RoundedImageView itemScoreIv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreIv == null) {
        break missingId;
      }

      id = R.id.itemScoreLocalTv;
      TextView itemScoreLocalTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLocalTv == null) {
        break missingId;
      }

      id = R.id.itemScoreLockTv;
      TextView itemScoreLockTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreLockTv == null) {
        break missingId;
      }

      id = R.id.itemScoreNameTv;
      TextView itemScoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreNameTv == null) {
        break missingId;
      }

      id = R.id.itemScoreRatingTv;
      TextView itemScoreRatingTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreRatingTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new CollectScoreBinding((ConstraintLayout) rootView, ScoreTag1, itemCourseMoreBtn,
          itemScoreAuthorTv, itemScoreContainer, itemScoreIv, itemScoreLocalTv, itemScoreLockTv,
          itemScoreNameTv, itemScoreRatingTv);
    }
    // Example: if itemScoreLockTv is missing, six lookups succeed and the seventh breaks out.
    // getResourceName then turns id into the package:id/itemScoreLockTv name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

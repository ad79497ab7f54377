/*
 * Gives typed access to the views of the item_local_resource_score layout, including a
 * CustomCheckBox and a more-button ImageView. inflate creates the layout and passes it to bind,
 * which looks up nine required children in order. bind either builds the binding or throws naming
 * the first missing id. The root is cast to ConstraintLayout, and itemScoreContainer is a separate
 * nested ConstraintLayout.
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

import com.galralor.derek.score.base.view.CustomCheckBox;
import com.galralor.derek.score.base.view.RoundedImageView;
import resources.R;

public final class LocalResourceScoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Named exactly like its id, R.id.ScoreTag1.
   */
  @NonNull
  public final TextView ScoreTag1;

  /**
   * The layout's view with this id must be a CustomCheckBox or a subclass, since the lookup result
   * is assigned to this type.
   */
  @NonNull
  public final CustomCheckBox itemCourseLocalCb;

  @NonNull
  public final ImageView itemCourseLocalMoreBtn;

  @NonNull
  public final TextView itemScoreAuthorTv;

  @NonNull
  public final ConstraintLayout itemScoreContainer;

  @NonNull
  public final RoundedImageView itemScoreIv;

  @NonNull
  public final TextView itemScoreLockTv;

  @NonNull
  public final TextView itemScoreNameTv;

  @NonNull
  public final TextView itemScoreRatingTv;

  public LocalResourceScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ScoreTag1, @NonNull CustomCheckBox itemCourseLocalCb,
      @NonNull ImageView itemCourseLocalMoreBtn, @NonNull TextView itemScoreAuthorTv,
      @NonNull ConstraintLayout itemScoreContainer, @NonNull RoundedImageView itemScoreIv,
      @NonNull TextView itemScoreLockTv, @NonNull TextView itemScoreNameTv,
      @NonNull TextView itemScoreRatingTv) {
    this.rootView = rootView;
    this.ScoreTag1 = ScoreTag1;
    this.itemCourseLocalCb = itemCourseLocalCb;
    this.itemCourseLocalMoreBtn = itemCourseLocalMoreBtn;
    this.itemScoreAuthorTv = itemScoreAuthorTv;
    this.itemScoreContainer = itemScoreContainer;
    this.itemScoreIv = itemScoreIv;
    this.itemScoreLockTv = itemScoreLockTv;
    this.itemScoreNameTv = itemScoreNameTv;
    this.itemScoreRatingTv = itemScoreRatingTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no params from a container and
   * the view stays detached.
   */
  @NonNull
  public static LocalResourceScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, because attachToRoot is false. Attachment happens here through
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static LocalResourceScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_local_resource_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches only below rootView. The first null leaves the labeled block, and later
   * lookups never run.
   */
  @NonNull
  public static LocalResourceScoreBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ScoreTag1;
      TextView ScoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ScoreTag1 == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalCb;
      CustomCheckBox itemCourseLocalCb = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalCb == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalMoreBtn;
      ImageView itemCourseLocalMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalMoreBtn == null) {
        break missingId;
      }

      id = R.id.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

      // A nested ConstraintLayout found by id, not the root; the generic lookup needs no explicit
      // cast.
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

      // Reached only after all nine lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LocalResourceScoreBinding((ConstraintLayout) rootView, ScoreTag1, itemCourseLocalCb, itemCourseLocalMoreBtn, itemScoreAuthorTv, itemScoreContainer, itemScoreIv, itemScoreLockTv, itemScoreNameTv, itemScoreRatingTv);
    }
    // Example: with itemCourseLocalMoreBtn missing, ScoreTag1 and the checkbox are found and the
    // third lookup breaks out. The message then ends with the full resource name of
    // itemCourseLocalMoreBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

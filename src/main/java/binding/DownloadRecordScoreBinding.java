/*
 * Gives typed access to the views of the item_download_record_score layout. The inflate overloads
 * create the layout and call bind, which fetches eight required children by id in order. bind then
 * builds the binding, or throws naming the first id it could not find. The root must be a
 * ConstraintLayout, while itemScoreContainer is a separate nested ConstraintLayout found by
 * lookup.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.RoundedImageView;
import resources.R;

public final class DownloadRecordScoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Named exactly like its view id, ScoreTag1, which bind passes to the lookup.
   */
  @NonNull
  public final TextView ScoreTag1;

  /**
   * Same id name and type as the matching field in DownloadRecordCourseBinding, though each is
   * looked up in its own layout.
   */
  @NonNull
  public final TextView itemCourseLocalBtn;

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

  public DownloadRecordScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ScoreTag1, @NonNull TextView itemCourseLocalBtn,
      @NonNull TextView itemScoreAuthorTv, @NonNull ConstraintLayout itemScoreContainer,
      @NonNull RoundedImageView itemScoreIv, @NonNull TextView itemScoreLockTv,
      @NonNull TextView itemScoreNameTv, @NonNull TextView itemScoreRatingTv) {
    this.rootView = rootView;
    this.ScoreTag1 = ScoreTag1;
    this.itemCourseLocalBtn = itemCourseLocalBtn;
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

  @NonNull
  public static DownloadRecordScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached root.
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent when one is given. The view is attached only through addView,
   * so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static DownloadRecordScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_download_record_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null. None of the found views is kept, because one missing view
   * makes the whole bind fail.
   */
  @NonNull
  public static DownloadRecordScoreBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ScoreTag1;
      TextView ScoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ScoreTag1 == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalBtn;
      TextView itemCourseLocalBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalBtn == null) {
        break missingId;
      }

      id = R.id.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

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

      // All eight children were found. The cast throws ClassCastException when the root is not a
      // ConstraintLayout.
      return new DownloadRecordScoreBinding((ConstraintLayout) rootView, ScoreTag1,
          itemCourseLocalBtn, itemScoreAuthorTv, itemScoreContainer, itemScoreIv, itemScoreLockTv,
          itemScoreNameTv, itemScoreRatingTv);
    }
    // Example: if itemScoreIv is missing, the first four lookups succeed and the fifth breaks out,
    // so the message ends with the resource name for itemScoreIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the root ConstraintLayout of the item_score_local layout and its seven child views: three
 * tag TextViews, a button TextView, author and name TextViews, and a RoundedImageView. Both
 * inflate methods end in bind, and callers with an already inflated root can call bind directly.
 * bind looks up every child by resource ID. It either returns a holder with every final field set
 * or throws, so a constructed instance never carries a null view.
 */
package app.score.binding;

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
import com.galralor.derek.score.score.R;

public final class ItemScoreLocalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView scoreTag1;

  @NonNull
  public final TextView scoreTag2;

  @NonNull
  public final TextView scoreTag3;

  /**
   * Looked up under R.id.itemCourseLocalBtn, so the field name and the layout ID differ; search
   * for that ID when tracing this view in the XML.
   */
  @NonNull
  public final TextView courseLocalBtn;

  @NonNull
  public final TextView itemScoreAuthorTv;

  @NonNull
  public final RoundedImageView itemScoreIv;

  @NonNull
  public final TextView itemScoreNameTv;

  /**
   * Only stores references; bind checks each view for null before calling this.
   */
  public ItemScoreLocalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView scoreTag1,
      @NonNull TextView scoreTag2, @NonNull TextView scoreTag3, @NonNull TextView courseLocalBtn,
      @NonNull TextView itemScoreAuthorTv, @NonNull RoundedImageView itemScoreIv,
      @NonNull TextView itemScoreNameTv) {
    this.rootView = rootView;
    this.scoreTag1 = scoreTag1;
    this.scoreTag2 = scoreTag2;
    this.scoreTag3 = scoreTag3;
    this.courseLocalBtn = courseLocalBtn;
    this.itemScoreAuthorTv = itemScoreAuthorTv;
    this.itemScoreIv = itemScoreIv;
    this.itemScoreNameTv = itemScoreNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view object bind received, typed as the ConstraintLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static ItemScoreLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from parent. It also keeps the returned view as the inflated root rather than parent, so
    // bind receives the right view. Attachment is then done by hand below.
    View root = inflater.inflate(R.layout.item_score_local, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreLocalBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching. A break therefore leaves id naming the
    // first missing view. For example, if ScoreTag1 is found but ScoreTag2 is not, the block exits
    // with id equal to R.id.ScoreTag2 and the later lookups never run.
    missingId: {
      id = R.id.ScoreTag1;
      TextView scoreTag1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreTag1 == null) {
        break missingId;
      }

      id = R.id.ScoreTag2;
      TextView scoreTag2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreTag2 == null) {
        break missingId;
      }

      id = R.id.ScoreTag3;
      TextView scoreTag3 = ViewBindings.findChildViewById(rootView, id);
      if (scoreTag3 == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalBtn;
      TextView courseLocalBtn = ViewBindings.findChildViewById(rootView, id);
      if (courseLocalBtn == null) {
        break missingId;
      }

      id = R.id.itemScoreAuthorTv;
      TextView itemScoreAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreAuthorTv == null) {
        break missingId;
      }

      id = R.id.itemScoreIv;
      RoundedImageView itemScoreIv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreIv == null) {
        break missingId;
      }

      id = R.id.itemScoreNameTv;
      TextView itemScoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScoreNameTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ItemScoreLocalBinding((ConstraintLayout) rootView, scoreTag1, scoreTag2, scoreTag3,
          courseLocalBtn, itemScoreAuthorTv, itemScoreIv, itemScoreNameTv);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

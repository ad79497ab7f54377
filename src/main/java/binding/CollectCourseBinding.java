/*
 * Gives typed access to the views of the item_collect_course layout. The inflate overloads create
 * the layout and pass its root to bind. bind finds each required child by id in a fixed order,
 * then either builds the binding or throws naming the first id it did not find. The root must be a
 * ConstraintLayout, and it is stored both as rootView and as itemCourseRootContainer.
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

public final class CollectCourseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemCourseAuthorIv;

  @NonNull
  public final TextView itemCourseAuthorTv;

  @NonNull
  public final ImageView itemCourseEpisodesIv;

  @NonNull
  public final TextView itemCourseEpisodesTv;

  @NonNull
  public final RoundedImageView itemCourseIv;

  @NonNull
  public final TextView itemCourseName;

  /**
   * Same object as rootView, because bind takes it from the root itself instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout itemCourseRootContainer;

  public CollectCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemCourseAuthorIv, @NonNull TextView itemCourseAuthorTv,
      @NonNull ImageView itemCourseEpisodesIv, @NonNull TextView itemCourseEpisodesTv,
      @NonNull RoundedImageView itemCourseIv, @NonNull TextView itemCourseName,
      @NonNull ConstraintLayout itemCourseRootContainer) {
    this.rootView = rootView;
    this.itemCourseAuthorIv = itemCourseAuthorIv;
    this.itemCourseAuthorTv = itemCourseAuthorTv;
    this.itemCourseEpisodesIv = itemCourseEpisodesIv;
    this.itemCourseEpisodesTv = itemCourseEpisodesTv;
    this.itemCourseIv = itemCourseIv;
    this.itemCourseName = itemCourseName;
    this.itemCourseRootContainer = itemCourseRootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the inflater can build layout params for the root. attachToRoot
   * stays false and addView runs here instead, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CollectCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collect_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first lookup that returns null breaks out of the labeled block, so later lookups are
   * skipped and id names the missing child.
   */
  @NonNull
  public static CollectCourseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.itemCourseAuthorIv;
      ImageView itemCourseAuthorIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseAuthorIv == null) {
        break missingId;
      }

      id = R.id.itemCourseAuthorTv;
      TextView itemCourseAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseAuthorTv == null) {
        break missingId;
      }

      id = R.id.itemCourseEpisodesIv;
      ImageView itemCourseEpisodesIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseEpisodesIv == null) {
        break missingId;
      }

      id = R.id.itemCourseEpisodesTv;
      TextView itemCourseEpisodesTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseEpisodesTv == null) {
        break missingId;
      }

      id = R.id.itemCourseIv;
      RoundedImageView itemCourseIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseIv == null) {
        break missingId;
      }

      id = R.id.itemCourseName;
      TextView itemCourseName = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseName == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own id cannot be found this
      // way. The cast reuses rootView and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout itemCourseRootContainer = (ConstraintLayout) rootView;

      return new CollectCourseBinding((ConstraintLayout) rootView, itemCourseAuthorIv,
          itemCourseAuthorTv, itemCourseEpisodesIv, itemCourseEpisodesTv, itemCourseIv,
          itemCourseName, itemCourseRootContainer);
    }
    // Example: with itemCourseName absent, the five earlier lookups succeed and the message ends
    // with the full resource name, in package:id/itemCourseName form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of one course item: author icon and text, episodes icon and
 * text, a RoundedImageView and the name text, plus the root ConstraintLayout. inflate builds the
 * tree from LayoutRes.item_course and calls bind. bind finds six children by id in order and
 * builds the binding if all are present; otherwise it throws with the name of the first id not
 * found. The root is exposed twice, as rootView and itemCourseContainer.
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

public final class CourseItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The six looked-up fields are read from IdRes.itemCourse ids (this one from
   * itemCourseAuthorIv), so the layout ids do not match the field names.
   */
  @NonNull
  public final ImageView courseItemAuthorIv;

  @NonNull
  public final TextView courseItemAuthorTv;

  @NonNull
  public final ImageView courseItemEpisodesIv;

  @NonNull
  public final TextView courseItemEpisodesTv;

  @NonNull
  public final RoundedImageView courseItemIv;

  @NonNull
  public final TextView courseItemName;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout itemCourseContainer;

  public CourseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView courseItemAuthorIv, @NonNull TextView courseItemAuthorTv,
      @NonNull ImageView courseItemEpisodesIv, @NonNull TextView courseItemEpisodesTv,
      @NonNull RoundedImageView courseItemIv, @NonNull TextView courseItemName,
      @NonNull ConstraintLayout itemCourseContainer) {
    this.rootView = rootView;
    this.courseItemAuthorIv = courseItemAuthorIv;
    this.courseItemAuthorTv = courseItemAuthorTv;
    this.courseItemEpisodesIv = courseItemEpisodesIv;
    this.courseItemEpisodesTv = courseItemEpisodesTv;
    this.courseItemIv = courseItemIv;
    this.courseItemName = courseItemName;
    this.itemCourseContainer = itemCourseContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false); with no parent, the root receives no container
   * layout params.
   */
  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item root, not the parent. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutRes.item_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id set to that lookup's id, skipping the
    // constructor and reaching the throw below.
    missingId: {
      id = IdRes.itemCourseAuthorIv;
      ImageView courseItemAuthorIv = ViewBindings.findChildViewById(rootView, id);
      if (courseItemAuthorIv == null) {
        break missingId;
      }

      id = IdRes.itemCourseAuthorTv;
      TextView courseItemAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (courseItemAuthorTv == null) {
        break missingId;
      }

      id = IdRes.itemCourseEpisodesIv;
      ImageView courseItemEpisodesIv = ViewBindings.findChildViewById(rootView, id);
      if (courseItemEpisodesIv == null) {
        break missingId;
      }

      id = IdRes.itemCourseEpisodesTv;
      TextView courseItemEpisodesTv = ViewBindings.findChildViewById(rootView, id);
      if (courseItemEpisodesTv == null) {
        break missingId;
      }

      id = IdRes.itemCourseIv;
      RoundedImageView courseItemIv = ViewBindings.findChildViewById(rootView, id);
      if (courseItemIv == null) {
        break missingId;
      }

      id = IdRes.itemCourseName;
      TextView courseItemName = ViewBindings.findChildViewById(rootView, id);
      if (courseItemName == null) {
        break missingId;
      }

      // Cast after all lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout itemCourseContainer = (ConstraintLayout) rootView;

      return new CourseItemBinding((ConstraintLayout) rootView, courseItemAuthorIv,
          courseItemAuthorTv, courseItemEpisodesIv, courseItemEpisodesTv, courseItemIv,
          courseItemName, itemCourseContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

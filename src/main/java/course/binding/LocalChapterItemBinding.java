/*
 * Builds one downloaded-lesson row from the item_local_chapter layout, or wraps a row already
 * built, and exposes its lesson name, author name, check box and a plain View found by the
 * itemCourseLocal id. Both inflate overloads end in bind, which finds all four children in a fixed
 * order and stops at the first one missing.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.CheckBox;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one downloaded lesson row. Every field is non-null when the instance comes
 * from bind.
 */
public final class LocalChapterItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView lessonNameTv;

  @NonNull
  public final TextView authorNameTv;

  @NonNull
  public final CheckBox itemCourseLocalCb;

  @NonNull
  public final View lessonClickView;

  private LocalChapterItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lessonNameTv, @NonNull TextView authorNameTv, @NonNull CheckBox itemCourseLocalCb, @NonNull View lessonClickView) {
    this.rootView = rootView;
    this.lessonNameTv = lessonNameTv;
    this.authorNameTv = authorNameTv;
    this.itemCourseLocalCb = itemCourseLocalCb;
    this.lessonClickView = lessonClickView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached row with no parent, so its root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalChapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater so the parent only lends layout params; adding the row
    // afterwards means bind sees the row's root whether or not it was attached.
    View root = inflater.inflate(com.galralor.derek.score.course.LayoutIds.item_local_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalChapterItemBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in order: name, author, check box, click view. Each sets id first, so
    // the exception names the first missing child and the lookups after it never run. With the
    // check box absent, the message names itemCourseLocalCb even if the click view is also
    // missing.
    missingId: {
      id = com.galralor.derek.score.course.CourseViewIds.itemCourseLocalChapterTv;
      TextView lessonNameTv = ViewBindings.findChildViewById(rootView, id);
      if (lessonNameTv == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.itemCourseLocalAuthorTv;
      TextView authorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTv == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.itemCourseLocalCb;
      CheckBox itemCourseLocalCb = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalCb == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.itemCourseLocal;
      // Declared as View, so a child of any view type at this id passes the check.
      View lessonClickView = ViewBindings.findChildViewById(rootView, id);
      if (lessonClickView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails the cast with a
      // ClassCastException.
      return new LocalChapterItemBinding((ConstraintLayout) rootView, lessonNameTv, authorNameTv, itemCourseLocalCb, lessonClickView);
    }
    // Reached only through a break, so id is always the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

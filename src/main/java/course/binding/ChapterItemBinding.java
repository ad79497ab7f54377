/*
 * Builds one lesson row from the item_course_chapter layout, or wraps a row already built, and
 * exposes its title text and lock icon as fields so callers need no id lookups. Both inflate
 * overloads end in bind, which does every lookup, so a row made either way is checked the same
 * way.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one lesson row in a course. Every field is non-null when the instance comes
 * from bind.
 */
public final class ChapterItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView chapterTitleTv;

  @NonNull
  public final ImageView itemChapterLockIv;

  private ChapterItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chapterTitleTv, @NonNull ImageView itemChapterLockIv) {
    this.rootView = rootView;
    this.chapterTitleTv = chapterTitleTv;
    this.itemChapterLockIv = itemChapterLockIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a row with no parent and unattached, so its root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the parent only supplies
    // layout params; the row is then added by hand, and bind always receives the row's own root.
    View root = inflater.inflate(com.galralor.derek.score.course.LayoutIds.item_course_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the one that failed: with
    // the title found but no lock icon, the message names itemChapterLockIv.
    missingId: {
      id = com.galralor.derek.score.course.CourseViewIds.itemChapterName;
      TextView chapterTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitleTv == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.itemChapterLockIv;
      ImageView itemChapterLockIv = ViewBindings.findChildViewById(rootView, id);
      if (itemChapterLockIv == null) {
        break missingId;
      }

      // The cast expects the row's root to be a ConstraintLayout; any other root type ends in a
      // ClassCastException here.
      return new ChapterItemBinding((ConstraintLayout) rootView, chapterTitleTv, itemChapterLockIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the course details layout. Either inflate overload inflates
 * LayoutIds.activity_course_details and passes the root to bind. bind looks up each child by its
 * CourseViewIds id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. An instance is built only when all nineteen child lookups succeed, so every
 * child field is non-null once bind returns. getRoot hands back the same root view that bind
 * received.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.course.CourseViewIds;
import com.galralor.derek.score.course.LayoutIds;

public final class CourseDetailsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView authorIv;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final TextView categoryTipTv;

  @NonNull
  public final ImageView collectIv;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final ConstraintLayout courseInfoContainer;

  @NonNull
  public final TextView courseIntroduction;

  @NonNull
  public final RoundedImageView courseIv;

  @NonNull
  public final TextView courseNameTv;

  @NonNull
  public final ImageView episodesIv;

  @NonNull
  public final TextView episodesTv;

  @NonNull
  public final ConstraintLayout introductionContainer;

  @NonNull
  public final TextView introductionTv;

  @NonNull
  public final TextView lessonEmpty;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Button unlockCourseBtn;

  /**
   * Stores each reference as given, with no lookup or null check; only bind ensures every view was
   * actually found in the inflated layout.
   */
  public CourseDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView authorIv,
      @NonNull TextView authorTv, @NonNull ImageView backIv, @NonNull RecyclerView categoryRv,
      @NonNull TextView categoryTipTv, @NonNull ImageView collectIv,
      @NonNull LinearLayout collectLayout, @NonNull ConstraintLayout courseInfoContainer,
      @NonNull TextView courseIntroduction, @NonNull RoundedImageView courseIv,
      @NonNull TextView courseNameTv, @NonNull ImageView episodesIv, @NonNull TextView episodesTv,
      @NonNull ConstraintLayout introductionContainer, @NonNull TextView introductionTv,
      @NonNull TextView lessonEmpty, @NonNull PageStateLayoutView pageState,
      @NonNull TextView titleTv, @NonNull Button unlockCourseBtn) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.authorTv = authorTv;
    this.backIv = backIv;
    this.categoryRv = categoryRv;
    this.categoryTipTv = categoryTipTv;
    this.collectIv = collectIv;
    this.collectLayout = collectLayout;
    this.courseInfoContainer = courseInfoContainer;
    this.courseIntroduction = courseIntroduction;
    this.courseIv = courseIv;
    this.courseNameTv = courseNameTv;
    this.episodesIv = episodesIv;
    this.episodesTv = episodesTv;
    this.introductionContainer = introductionContainer;
    this.introductionTv = introductionTv;
    this.lessonEmpty = lessonEmpty;
    this.pageState = pageState;
    this.titleTv = titleTv;
    this.unlockCourseBtn = unlockCourseBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is false. A given parent therefore only supplies layout
    // params, and bind receives the layout's own root. With true, the inflater would return the
    // parent instead.
    View root = inflater.inflate(LayoutIds.activity_course_details, parent, false);
    // A true flag with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding exactly the id that was
    // not found. The step order decides which id is reported when several are missing: if both
    // courseDetailsAuthorIv and courseDetailsTitleTv are absent, the message names
    // courseDetailsAuthorIv.
    missingId: {
      id = CourseViewIds.courseDetailsAuthorIv;
      // The result goes into a typed local, so a view with this id but of another type throws
      // ClassCastException rather than breaking out.
      ImageView authorIv = ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsAuthorTv;
      TextView authorTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsBackIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCategoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCategoryTipTv;
      TextView categoryTipTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryTipTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCollectIv;
      ImageView collectIv = ViewBindings.findChildViewById(rootView, id);
      if (collectIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCollectLL;
      LinearLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCourseInfoContainer;
      ConstraintLayout courseInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (courseInfoContainer == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCourseIntroduction;
      TextView courseIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (courseIntroduction == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCourseIv;
      // This lookup succeeds only if the view under this id is a RoundedImageView.
      RoundedImageView courseIv = ViewBindings.findChildViewById(rootView, id);
      if (courseIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsCourseNameTv;
      TextView courseNameTv = ViewBindings.findChildViewById(rootView, id);
      if (courseNameTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsEpisodesIv;
      ImageView episodesIv = ViewBindings.findChildViewById(rootView, id);
      if (episodesIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsEpisodesTv;
      TextView episodesTv = ViewBindings.findChildViewById(rootView, id);
      if (episodesTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsIntroductionContainer;
      ConstraintLayout introductionContainer = ViewBindings.findChildViewById(rootView, id);
      if (introductionContainer == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsIntroductionTv;
      TextView introductionTv = ViewBindings.findChildViewById(rootView, id);
      if (introductionTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsLessonEmpty;
      TextView lessonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lessonEmpty == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseDetailsUnlockCourseBtn;
      Button unlockCourseBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockCourseBtn == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child was found.
      return new CourseDetailsBinding((ConstraintLayout) rootView, authorIv, authorTv, backIv,
          categoryRv, categoryTipTv, collectIv, collectLayout, courseInfoContainer,
          courseIntroduction, courseIv, courseNameTv, episodesIv, episodesTv, introductionContainer,
          introductionTv, lessonEmpty, pageState, titleTv, unlockCourseBtn);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/entry" name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds eleven child views of the course list layout by id and keeps them, with the layout root,
 * as fields, so callers reach each view without their own lookups. inflate loads the layout and
 * hands its root to bind. bind looks up each child in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. getRoot gives the layout root to put on
 * screen.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.galralor.derek.score.base.view.KeyBoardView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of the online course list layout. Every field is non-null when the instance
 * comes from bind.
 */
public final class ScoreCourseBinding implements ViewBinding {
  /**
   * The layout root itself. bind casts the view it is given to ConstraintLayout, so binding a root
   * of any other type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView scoreCourseBackIv;

  @NonNull
  public final ImageView scoreCourseClear;

  /**
   * Holds the view whose id is scoreCourseContainer, not scoreCourseSearchContainer; the field
   * name and the id name differ here.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final PageStateLayoutView pageStateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the view whose id is scoreCourseSearchContainer, while searchContainer holds
   * scoreCourseContainer.
   */
  @NonNull
  public final ConstraintLayout searchPanel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final KeyBoardView keyboardView;

  @NonNull
  public final TextView scoreCourseShowOrHideSearchBtn;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private ScoreCourseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scoreCourseBackIv, @NonNull ImageView scoreCourseClear, @NonNull ConstraintLayout searchContainer, @NonNull PageStateLayoutView pageStateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout searchPanel, @NonNull EditText searchEdit, @NonNull KeyBoardView keyboardView, @NonNull TextView scoreCourseShowOrHideSearchBtn, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.scoreCourseBackIv = scoreCourseBackIv;
    this.scoreCourseClear = scoreCourseClear;
    this.searchContainer = searchContainer;
    this.pageStateLayout = pageStateLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.searchPanel = searchPanel;
    this.searchEdit = searchEdit;
    this.keyboardView = keyboardView;
    this.scoreCourseShowOrHideSearchBtn = scoreCourseShowOrHideSearchBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would then
    // return the parent instead of the layout root, and bind needs the root. The parent still
    // supplies the layout params.
    View root = inflater.inflate(com.galralor.derek.score.course.LayoutIds.activity_score_course, parent, false);
    // attachToParent true needs a non-null parent; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreCourseBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each lookup leaves this labelled block on its first null and skips the rest; only when all
    // eleven are found does the block return a binding.
    missingId: {
      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseBackIv;
      // findChildViewById searches below the root, not the root itself, and gives null when no
      // view has the id.
      ImageView scoreCourseBackIv = ViewBindings.findChildViewById(rootView, id);
      if (scoreCourseBackIv == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseClear;
      ImageView scoreCourseClear = ViewBindings.findChildViewById(rootView, id);
      if (scoreCourseClear == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseContainer;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCoursePageState;
      PageStateLayoutView pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseSearchContainer;
      ConstraintLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseSearchEt;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseSearchKeyBoardView;
      KeyBoardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseShowOrHideSearchBtn;
      TextView scoreCourseShowOrHideSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (scoreCourseShowOrHideSearchBtn == null) {
        break missingId;
      }

      id = com.galralor.derek.score.course.CourseViewIds.scoreCourseTitleTv;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ScoreCourseBinding((ConstraintLayout) rootView, scoreCourseBackIv, scoreCourseClear, searchContainer, pageStateLayout, refreshLayout, recyclerView, searchPanel, searchEdit, keyboardView, scoreCourseShowOrHideSearchBtn, titleView);
    }
    // Reached only through a break. Example: if every view before searchEdit is found but
    // scoreCourseSearchEt is not, id still holds that id and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_recommend layout. inflate creates the view
 * tree, and bind walks it by id: eight views are required and six, the clear button and the search
 * views, are optional. A missing required view jumps out of a labelled block to code that names
 * the missing id in a NullPointerException. Otherwise the constructor stores every reference, with
 * the root cast to ConstraintLayout serving as both rootView and rootLayout.
 */
package app.score.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.KeyBoardView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding object that holds references to the views in a layout resource file.
 */
public final class ActivityRecommendBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView backButton;

    /**
     * Null when the layout has no view with the recommendClear id, so callers must check before
     * use; the same holds for the five nullable search fields below.
     */
    @androidx.annotation.Nullable
    public final android.widget.ImageView clearButton;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout levelLayout;

    @androidx.annotation.NonNull
    public final android.view.ViewStub levelStub;

    @androidx.annotation.NonNull
    public final com.galralor.derek.score.base.view.pagestates.PageStateLayoutView pageStateLayout;

    @androidx.annotation.NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    /**
     * When built by bind, this is the same object as rootView.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.Nullable
    public final androidx.constraintlayout.widget.ConstraintLayout searchContainer;

    @androidx.annotation.Nullable
    public final android.widget.EditText searchEditText;

    @androidx.annotation.Nullable
    public final android.widget.ImageView searchIcon;

    @androidx.annotation.Nullable
    public final com.galralor.derek.score.base.view.KeyBoardView keyBoardView;

    @androidx.annotation.Nullable
    public final android.widget.Button showOrHideSearchButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;

    /**
     * Stores the references without checking them. The annotations are not enforced at run time,
     * so a null can still reach a NonNull field if a caller passes one.
     */
    public ActivityRecommendBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
          @androidx.annotation.NonNull android.widget.ImageView backButton,
          @androidx.annotation.Nullable android.widget.ImageView clearButton,
          @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
          @androidx.annotation.NonNull android.widget.LinearLayout levelLayout,
          @androidx.annotation.NonNull android.view.ViewStub levelStub,
          @androidx.annotation.NonNull com.galralor.derek.score.base.view.pagestates.PageStateLayoutView pageStateLayout,
          @androidx.annotation.NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
          @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
          @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
          @androidx.annotation.Nullable androidx.constraintlayout.widget.ConstraintLayout searchContainer,
          @androidx.annotation.Nullable android.widget.EditText searchEditText,
          @androidx.annotation.Nullable android.widget.ImageView searchIcon,
          @androidx.annotation.Nullable com.galralor.derek.score.base.view.KeyBoardView keyBoardView,
          @androidx.annotation.Nullable android.widget.Button showOrHideSearchButton,
          @androidx.annotation.NonNull android.widget.TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.container = container;
    this.levelLayout = levelLayout;
    this.levelStub = levelStub;
    this.pageStateLayout = pageStateLayout;
    this.refreshLayout = refreshLayout;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.keyBoardView = keyBoardView;
    this.showOrHideSearchButton = showOrHideSearchButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout attributes are not turned into LayoutParams and the view
   * is not attached anywhere.
   */
  @androidx.annotation.NonNull
  public static ActivityRecommendBinding inflate( @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityRecommendBinding inflate( @androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand, so the parent still shapes the root's
    // LayoutParams while bind receives the root itself. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(com.galralor.derek.score.score.ScoreLayouts.activity_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup first stores its id in id, so after a break the error path below reports
   * exactly the view that was missing. A view found under an id but of another type makes its cast
   * throw ClassCastException.
   */
  @androidx.annotation.NonNull
  public static ActivityRecommendBinding bind( @androidx.annotation.NonNull View rootView) {
    int id;
    // Only the return at the end of this block skips the error path; every break lands on it.
    missingId: {
      id = com.galralor.derek.score.score.ScoreIds.recommendBackIv;
      @androidx.annotation.Nullable ImageView backButton;
      // findChildViewById searches below rootView; a null here means the required back button is
      // absent and ends the block.
      backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // optional view, may be null
      @androidx.annotation.Nullable ImageView clearButton;
      // The id is passed directly rather than through id, so id keeps naming the last required
      // view, and no null check follows.
      clearButton = (ImageView) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendClear);

      id = com.galralor.derek.score.score.ScoreIds.recommendContainer;
      @androidx.annotation.Nullable ConstraintLayout container;
      container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.recommendLevelLl;
      @androidx.annotation.Nullable LinearLayout levelLayout;
      levelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.recommendLevelVs;
      @androidx.annotation.Nullable ViewStub levelStub;
      levelStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (levelStub == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.recommendPageState;
      @androidx.annotation.Nullable PageStateLayoutView pageStateLayout;
      pageStateLayout = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.recommendRefreshLayout;
      @androidx.annotation.Nullable SmartRefreshLayout refreshLayout;
      refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top-level view must be a
      // ConstraintLayout. It fills both rootView and rootLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = com.galralor.derek.score.score.ScoreIds.recommendRv;
      @androidx.annotation.Nullable RecyclerView recyclerView;
      recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // optional views, may be null
      @androidx.annotation.Nullable ConstraintLayout searchContainer;
      // Like clearButton, these five lookups bypass id and the null check, leaving each field null
      // when its view is absent.
      searchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendSearchContainer);

      @androidx.annotation.Nullable EditText searchEditText;
      searchEditText = (EditText) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendSearchEt);

      @androidx.annotation.Nullable ImageView searchIcon;
      searchIcon = (ImageView) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendSearchIcon);

      @androidx.annotation.Nullable KeyBoardView keyBoardView;
      keyBoardView = (KeyBoardView) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendSearchKeyBoardView);

      @androidx.annotation.Nullable Button showOrHideSearchButton;
      showOrHideSearchButton = (Button) ViewBindings.findChildViewById(rootView,
          com.galralor.derek.score.score.ScoreIds.recommendShowOrHideSearchBtn);

      // The title is the last required view; a failure in any of the eight required lookups
      // reaches the NullPointerException below.
      id = com.galralor.derek.score.score.ScoreIds.recommendTitleTv;
      @androidx.annotation.Nullable TextView titleTextView;
      titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with rootLayout given twice, for
      // rootView and rootLayout.
      return new ActivityRecommendBinding(rootLayout, backButton, clearButton,
          container, levelLayout, levelStub, pageStateLayout, refreshLayout, rootLayout, recyclerView,
          searchContainer, searchEditText, searchIcon, keyBoardView, showOrHideSearchButton,
          titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore never returns a binding with a required view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

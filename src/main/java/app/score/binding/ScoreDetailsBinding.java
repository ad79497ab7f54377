/*
 * Holds typed references to the views of the activity_score_details layout. inflate creates the
 * view tree, and bind finds fourteen views by id under its root, every one of them required. The
 * first lookup that returns null breaks out of a labelled block to code that puts that view's
 * resource name into a NullPointerException. If all are found, the constructor stores them, with
 * the root cast to ConstraintLayout used as both rootView and rootLayout.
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
public final class ScoreDetailsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView backButton;

    /**
     * Unlike in ActivityRecommendBinding, clearButton and the search views are NonNull here,
     * because bind requires each of them.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView clearButton;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout levelLayout;

    /**
     * A ViewStub reference; once the stub is inflated it leaves the hierarchy, but this field
     * keeps pointing at the stub.
     */
    @androidx.annotation.NonNull
    public final android.view.ViewStub levelStub;

    @androidx.annotation.NonNull
    public final com.galralor.derek.score.base.view.pagestates.PageStateLayoutView pageStateLayout;

    @androidx.annotation.NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout searchContainer;

    @androidx.annotation.NonNull
    public final android.widget.EditText searchEditText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView searchIcon;

    @androidx.annotation.NonNull
    public final com.galralor.derek.score.base.view.KeyBoardView keyBoardView;

    @androidx.annotation.NonNull
    public final android.widget.Button showOrHideSearchButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;

    /**
     * Nothing is checked here, and the NonNull annotations are not enforced at run time, so it is
     * bind that guarantees every field is set.
     */
    public ScoreDetailsBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
          @androidx.annotation.NonNull android.widget.ImageView backButton,
          @androidx.annotation.NonNull android.widget.ImageView clearButton,
          @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
          @androidx.annotation.NonNull android.widget.LinearLayout levelLayout,
          @androidx.annotation.NonNull android.view.ViewStub levelStub,
          @androidx.annotation.NonNull com.galralor.derek.score.base.view.pagestates.PageStateLayoutView pageStateLayout,
          @androidx.annotation.NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
          @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
          @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
          @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout searchContainer,
          @androidx.annotation.NonNull android.widget.EditText searchEditText,
          @androidx.annotation.NonNull android.widget.ImageView searchIcon,
          @androidx.annotation.NonNull com.galralor.derek.score.base.view.KeyBoardView keyBoardView,
          @androidx.annotation.NonNull android.widget.Button showOrHideSearchButton,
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

  /**
   * Returns the root cast in bind, the same view as rootLayout when the binding was built there.
   */
  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout attributes are not turned into LayoutParams and
   * nothing is attached.
   */
  @androidx.annotation.NonNull
  public static ScoreDetailsBinding inflate(
      @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ScoreDetailsBinding inflate(
      @androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching is done by addView afterwards so bind receives the
    // inflated root itself, and attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(com.galralor.derek.score.score.ScoreLayouts.activity_score_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fourteen lookups in a fixed order, storing each id in id before its lookup so a break
   * leaves id on the view that failed. A view found with the wrong type throws ClassCastException
   * at its cast.
   */
  @androidx.annotation.NonNull
  public static ScoreDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Leaving this block without returning is possible only through a break, and every break leads
    // to the error path.
    missingId: {
      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsBackIv;
      @androidx.annotation.Nullable ImageView backButton;
      // findChildViewById searches the tree below rootView; null means the id is absent and ends
      // the block.
      backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsClear;
      @androidx.annotation.Nullable ImageView clearButton;
      clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsContainer;
      @androidx.annotation.Nullable ConstraintLayout container;
      container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsLevelLl;
      @androidx.annotation.Nullable LinearLayout levelLayout;
      levelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsLevelVs;
      @androidx.annotation.Nullable ViewStub levelStub;
      levelStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (levelStub == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsPageState;
      @androidx.annotation.Nullable PageStateLayoutView pageStateLayout;
      pageStateLayout = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsRefreshLayout;
      @androidx.annotation.Nullable SmartRefreshLayout refreshLayout;
      refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so the layout's top-level view must be a
      // ConstraintLayout; id is not updated for it.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsRv;
      @androidx.annotation.Nullable RecyclerView recyclerView;
      recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The search container, field, icon, keyboard view and toggle button are all checked like
      // the rest, so a layout without them cannot be bound.
      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsSearchContainer;
      @androidx.annotation.Nullable ConstraintLayout searchContainer;
      searchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsSearchEt;
      @androidx.annotation.Nullable EditText searchEditText;
      searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsSearchIcon;
      @androidx.annotation.Nullable ImageView searchIcon;
      searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsSearchKeyBoardView;
      @androidx.annotation.Nullable KeyBoardView keyBoardView;
      keyBoardView = (KeyBoardView) ViewBindings.findChildViewById(rootView, id);
      if (keyBoardView == null) {
        break missingId;
      }

      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsShowOrHideSearchBtn;
      @androidx.annotation.Nullable Button showOrHideSearchButton;
      showOrHideSearchButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (showOrHideSearchButton == null) {
        break missingId;
      }

      // The title is checked last; reaching the constructor call means all fourteen lookups
      // succeeded.
      id = com.galralor.derek.score.score.ScoreIds.scoreDetailsTitleTv;
      @androidx.annotation.Nullable TextView titleTextView;
      titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; rootLayout fills both the
      // rootView and rootLayout slots.
      return new ScoreDetailsBinding(rootLayout, backButton, clearButton, container,
          levelLayout, levelStub, pageStateLayout, refreshLayout, rootLayout, recyclerView,
          searchContainer, searchEditText, searchIcon, keyBoardView, showOrHideSearchButton,
          titleTextView);
    }
    // getResourceName converts the failing numeric id to its full resource name, and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means any returned binding has all fourteen looked-up
    // views non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the root ConstraintLayout of the activity_score_local layout and twenty named children.
 * These include search controls (input, icon, keyboard view, history views and a show-or-hide
 * button), a radio group with two CustomRadioButton choices, a RecyclerView, a SmartRefreshLayout
 * and a PageStateLayoutView. The inflate overloads produce the root view and pass it to bind. bind
 * resolves each child in a fixed order and stops at the first one that is absent. A returned
 * instance therefore always has all twenty fields non-null, while a layout missing any of them
 * yields an exception instead of a partial binding.
 */
package app.score.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.base.view.KeyBoardView;
import com.galralor.derek.score.base.view.SearchHistoryView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.score.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ScoreLocalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Bound to R.id.scoreLocalClear; most IDs in this layout carry a scoreLocal prefix the field
   * names drop, and some are shortened further.
   */
  @NonNull
  public final ImageView clearIv;

  /**
   * A nested ConstraintLayout under R.id.scoreLocalContainer, distinct from rootView and from
   * searchContainer.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Bound to R.id.scoreLocalDelete.
   */
  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final CustomRadioButton dynamicsRb;

  @NonNull
  public final PageStateLayoutView pageState;

  /**
   * Bound to R.id.scoreLocalRg.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Bound to R.id.scoreLocalRv.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final ScrollView searchHistoryContainer;

  @NonNull
  public final TextView searchHistoryEmptyTipTv;

  @NonNull
  public final TextView searchHistoryTv;

  @NonNull
  public final SearchHistoryView searchHistoryView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final KeyBoardView searchKeyBoardView;

  @NonNull
  public final Button showOrHideSearchBtn;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final CustomRadioButton staticRb;

  @NonNull
  public final TextView titleTv;

  /**
   * Plain field assignment; argument order matches the call at the end of bind, so adding a view
   * means changing both places together.
   */
  public ScoreLocalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView clearIv, @NonNull ConstraintLayout container,
      @NonNull ImageView deleteIv, @NonNull CustomRadioButton dynamicsRb,
      @NonNull PageStateLayoutView pageState, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout searchContainer,
      @NonNull EditText searchEt, @NonNull ScrollView searchHistoryContainer,
      @NonNull TextView searchHistoryEmptyTipTv, @NonNull TextView searchHistoryTv,
      @NonNull SearchHistoryView searchHistoryView, @NonNull ImageView searchIcon,
      @NonNull KeyBoardView searchKeyBoardView, @NonNull Button showOrHideSearchBtn,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull CustomRadioButton staticRb,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.clearIv = clearIv;
    this.container = container;
    this.deleteIv = deleteIv;
    this.dynamicsRb = dynamicsRb;
    this.pageState = pageState;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.searchContainer = searchContainer;
    this.searchEt = searchEt;
    this.searchHistoryContainer = searchHistoryContainer;
    this.searchHistoryEmptyTipTv = searchHistoryEmptyTipTv;
    this.searchHistoryTv = searchHistoryTv;
    this.searchHistoryView = searchHistoryView;
    this.searchIcon = searchIcon;
    this.searchKeyBoardView = searchKeyBoardView;
    this.showOrHideSearchBtn = showOrHideSearchBtn;
    this.smartRefreshLayout = smartRefreshLayout;
    this.staticRb = staticRb;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ScoreLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root even when parent is
    // given. The parent is still used to create matching layout params.
    View root = inflater.inflate(R.layout.activity_score_local, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreLocalBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after any break it identifies exactly the view that
    // was not found. Lookups after that one are skipped.
    missingId: {
      id = R.id.scoreLocalBackIv;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth under the root, not only as direct children.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.scoreLocalClear;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.scoreLocalContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.scoreLocalDelete;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.scoreLocalDynamicsRb;
      // dynamicsRb and staticRb are each found from rootView, not from radioGroup; bind does not
      // check that they are children of the group.
      CustomRadioButton dynamicsRb = ViewBindings.findChildViewById(rootView, id);
      if (dynamicsRb == null) {
        break missingId;
      }

      id = R.id.scoreLocalPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = R.id.scoreLocalRg;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scoreLocalRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchContainer;
      // A second nested ConstraintLayout, separate from container, is looked up under its own ID.
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchHistoryContainer;
      ScrollView searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchHistoryEmptyTipTv;
      TextView searchHistoryEmptyTipTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryEmptyTipTv == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchHistoryTv;
      TextView searchHistoryTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTv == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchHistoryView;
      // SearchHistoryView, KeyBoardView and PageStateLayoutView are project view types. The layout
      // must declare these exact classes under these IDs, or the typed assignment fails at
      // runtime.
      SearchHistoryView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.scoreLocalSearchKeyBoardView;
      KeyBoardView searchKeyBoardView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyBoardView == null) {
        break missingId;
      }

      id = R.id.scoreLocalShowOrHideSearchBtn;
      Button showOrHideSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (showOrHideSearchBtn == null) {
        break missingId;
      }

      id = R.id.scoreLocalSmartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.scoreLocalStaticRb;
      CustomRadioButton staticRb = ViewBindings.findChildViewById(rootView, id);
      if (staticRb == null) {
        break missingId;
      }

      id = R.id.scoreLocalTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast requires activity_score_local to have a ConstraintLayout root, or this
      // throws ClassCastException.
      return new ScoreLocalBinding((ConstraintLayout) rootView, backIv, clearIv, container,
          deleteIv, dynamicsRb, pageState, radioGroup, recyclerView, searchContainer, searchEt,
          searchHistoryContainer, searchHistoryEmptyTipTv, searchHistoryTv, searchHistoryView,
          searchIcon, searchKeyBoardView, showOrHideSearchBtn, smartRefreshLayout, staticRb,
          titleTv);
    }
    // Converts the ID left by the failed lookup into a resource name for the exception message.
    // For example, a layout lacking scoreLocalTitleTv reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the local chapter layout, which holds a list, search
 * controls, search history and a key board view. inflate builds LayoutIds.activity_local_chapter
 * without letting the inflater attach it, then passes the root to bind. bind resolves twenty
 * children by CourseViewIds id in a fixed order and throws NullPointerException naming the first
 * one that is absent. A LocalChapterBinding therefore exists only when every lookup has succeeded,
 * and getRoot returns the root bind was given.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.KeyBoardView;
import com.galralor.derek.score.base.view.SearchHistoryView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.course.CourseViewIds;
import com.galralor.derek.score.course.LayoutIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LocalChapterBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView localResourceBackIv;

  @NonNull
  public final ImageView localResourceClear;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView deleteTipTv;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button scanSdCardBtn;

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
  public final TextView titleTv;

  /**
   * Declared as plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View middleLine;

  /**
   * Stores the references as given with no checks; bind is the path that proves each view exists
   * and has the declared type.
   */
  public LocalChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView localResourceBackIv, @NonNull ImageView localResourceClear,
      @NonNull ConstraintLayout container, @NonNull ImageView deleteIv,
      @NonNull TextView deleteTipTv, @NonNull PageStateLayoutView pageState,
      @NonNull RecyclerView recyclerView, @NonNull Button scanSdCardBtn,
      @NonNull ConstraintLayout searchContainer, @NonNull EditText searchEt,
      @NonNull ScrollView searchHistoryContainer, @NonNull TextView searchHistoryEmptyTipTv,
      @NonNull TextView searchHistoryTv, @NonNull SearchHistoryView searchHistoryView,
      @NonNull ImageView searchIcon, @NonNull KeyBoardView searchKeyBoardView,
      @NonNull Button showOrHideSearchBtn, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView titleTv, @NonNull View middleLine) {
    this.rootView = rootView;
    this.localResourceBackIv = localResourceBackIv;
    this.localResourceClear = localResourceClear;
    this.container = container;
    this.deleteIv = deleteIv;
    this.deleteTipTv = deleteTipTv;
    this.pageState = pageState;
    this.recyclerView = recyclerView;
    this.scanSdCardBtn = scanSdCardBtn;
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
    this.titleTv = titleTv;
    this.middleLine = middleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent, not the root, so attaching
    // is kept separate. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(LayoutIds.activity_local_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalChapterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The id is assigned before each lookup so that a break keeps the failing id for the message.
    // The order matters for reporting: if localResourceClear and middleLine are both absent,
    // localResourceClear is named because it is checked earlier.
    missingId: {
      id = CourseViewIds.localResourceBackIv;
      // Typed locals make a wrong view type throw ClassCastException here instead of reaching the
      // missing-view error.
      ImageView localResourceBackIv = ViewBindings.findChildViewById(rootView, id);
      if (localResourceBackIv == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceClear;
      ImageView localResourceClear = ViewBindings.findChildViewById(rootView, id);
      if (localResourceClear == null) {
        break missingId;
      }

      // Id names and field names differ in places: localResourceContainer fills container and
      // localResourceDelete fills deleteIv.
      id = CourseViewIds.localResourceContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceDelete;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceDeleteTipTv;
      TextView deleteTipTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTipTv == null) {
        break missingId;
      }

      id = CourseViewIds.localResourcePageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceScanSdCardBtn;
      Button scanSdCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanSdCardBtn == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchContainer;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchHistoryContainer;
      ScrollView searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchHistoryEmptyTipTv;
      TextView searchHistoryEmptyTipTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryEmptyTipTv == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchHistoryTv;
      TextView searchHistoryTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTv == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchHistoryView;
      // This lookup requires the view under this id to be a SearchHistoryView.
      SearchHistoryView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSearchKeyBoardView;
      // This lookup requires the view under this id to be a KeyBoardView.
      KeyBoardView searchKeyBoardView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyBoardView == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceShowOrHideSearchBtn;
      Button showOrHideSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (showOrHideSearchBtn == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceSmartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = CourseViewIds.localResourceTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = CourseViewIds.middleLine;
      // This is the only lookup typed as View, so it can fail only when the id is absent, never on
      // type.
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      // The root itself is cast, not found by id, so a root that is not a ConstraintLayout throws
      // ClassCastException after all twenty lookups succeed.
      return new LocalChapterBinding((ConstraintLayout) rootView, localResourceBackIv,
          localResourceClear, container, deleteIv, deleteTipTv, pageState, recyclerView,
          scanSdCardBtn, searchContainer, searchEt, searchHistoryContainer, searchHistoryEmptyTipTv,
          searchHistoryTv, searchHistoryView, searchIcon, searchKeyBoardView, showOrHideSearchBtn,
          smartRefreshLayout, titleTv, middleLine);
    }
    // Reached only through a break. getResourceName maps the stored id to its "package:type/entry"
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

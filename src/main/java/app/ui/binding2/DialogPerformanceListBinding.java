/*
 * Gives typed access to the views of the dialog_performance_list layout: a divider, a list, a tip
 * label, a title, a clear button and a refresh layout. inflate builds the layout and hands the
 * root to bind, which resolves all six ids in order and throws, naming the first one it cannot
 * find. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogPerformanceListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so whatever class the layout uses for the divider passes the lookup
   * without a cast failure.
   */
  public final View divider;

  public final RecyclerView playListRecyclerView;

  public final TextView tipTv;

  public final TextView titleTv;

  public final Button clearButton;

  public final SmartRefreshLayout refreshLayout;

  public DialogPerformanceListBinding(ConstraintLayout rootView, View divider,
      RecyclerView playListRecyclerView, TextView tipTv, TextView titleTv, Button clearButton,
      SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.playListRecyclerView = playListRecyclerView;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
    this.clearButton = clearButton;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogPerformanceListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and only added to parent afterwards when attachToParent is
   * true; bind then runs on the same root either way.
   */
  public static DialogPerformanceListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_performance_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPerformanceListBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.dialogPlayListDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Shares IdRes.dialogPlayListRv and IdRes.dialogPlayListTitle with
      // DialogCoursePlayListBinding, so both layouts need views under these ids.
      id = IdRes.dialogPlayListRv;
      RecyclerView playListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playListRecyclerView == null) {
        break missingId;
      }

      id = IdRes.dialogPlayListTip;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = IdRes.dialogPlayListTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = IdRes.dialogPlaylistClear;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The refresh layout is checked last, so if it and the clear button are both missing, the
      // message names the clear button's id.
      id = IdRes.playListRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // All six views are non-null here; the root itself is cast, not looked up.
      return new DialogPerformanceListBinding((ConstraintLayout) rootView, divider,
          playListRecyclerView, tipTv, titleTv, clearButton, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the two children of the dialog_course_play_list layout, a list and a
 * title, under a ConstraintLayout root. inflate builds the layout, and bind resolves both ids,
 * throwing with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogCoursePlayListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView playListRecyclerView;

  public final TextView titleTv;

  public DialogCoursePlayListBinding(ConstraintLayout rootView, RecyclerView playListRecyclerView,
      TextView titleTv) {
    this.rootView = rootView;
    this.playListRecyclerView = playListRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCoursePlayListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCoursePlayListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_course_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The same two ids, IdRes.dialogPlayListRv and IdRes.dialogPlayListTitle, are also required by
   * DialogPerformanceListBinding, so both layouts must keep views under these ids.
   */
  public static DialogCoursePlayListBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.dialogPlayListRv;
      RecyclerView playListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playListRecyclerView == null) {
        break missingId;
      }

      id = IdRes.dialogPlayListTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogCoursePlayListBinding((ConstraintLayout) rootView, playListRecyclerView,
          titleTv);
    }
    // Only reached after a break; if the list is missing the title is never checked, so the
    // message names the list's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

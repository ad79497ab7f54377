/*
 * Gives typed access to the views of the dialog_search_medias layout: image and music lists with
 * their title labels, a container, a page-state view and a tips area. inflate builds the layout
 * and passes the root to bind. bind resolves eight children by id and exposes the root twice, as
 * rootView and as pageLayout. If any child id is missing, bind throws with that id's resource name
 * and builds nothing.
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

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogSearchMediasBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView imageTitleTv;

  public final TextView musicTitleTv;

  public final RecyclerView searchImageRv;

  public final ConstraintLayout searchMediasContainer;

  /**
   * Always the same object as rootView when built by bind, which assigns it from the root rather
   * than looking it up.
   */
  public final ConstraintLayout pageLayout;

  public final PageStateLayoutView pageStateView;

  public final RecyclerView searchMusicRv;

  public final ConstraintLayout tipsContainer;

  public final TextView tipsTv;

  public DialogSearchMediasBinding(ConstraintLayout rootView, TextView imageTitleTv,
      TextView musicTitleTv, RecyclerView searchImageRv, ConstraintLayout searchMediasContainer,
      ConstraintLayout pageLayout, PageStateLayoutView pageStateView, RecyclerView searchMusicRv,
      ConstraintLayout tipsContainer, TextView tipsTv) {
    this.rootView = rootView;
    this.imageTitleTv = imageTitleTv;
    this.musicTitleTv = musicTitleTv;
    this.searchImageRv = searchImageRv;
    this.searchMediasContainer = searchMediasContainer;
    this.pageLayout = pageLayout;
    this.pageStateView = pageStateView;
    this.searchMusicRv = searchMusicRv;
    this.tipsContainer = tipsContainer;
    this.tipsTv = tipsTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogSearchMediasBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSearchMediasBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_search_medias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order and the first null ends the block, so views after it, such as the tips
   * label, are never searched.
   */
  public static DialogSearchMediasBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.imageRvTitle;
      TextView imageTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleTv == null) {
        break missingId;
      }

      id = IdRes.musicRvTitle;
      TextView musicTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (musicTitleTv == null) {
        break missingId;
      }

      id = IdRes.searchImageRv;
      RecyclerView searchImageRv = ViewBindings.findChildViewById(rootView, id);
      if (searchImageRv == null) {
        break missingId;
      }

      id = IdRes.searchMediasDialogContainer;
      ConstraintLayout searchMediasContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchMediasContainer == null) {
        break missingId;
      }

      // The root is taken as pageLayout with a cast and no lookup, so id is left unchanged; a root
      // that is not a ConstraintLayout throws ClassCastException here, before the page-state
      // lookup runs.
      ConstraintLayout pageLayout = (ConstraintLayout) rootView;

      id = IdRes.searchMediasPageState;
      // The found view is cast to PageStateLayoutView on assignment, so a view of another class
      // under this id throws ClassCastException rather than being reported as missing.
      PageStateLayoutView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = IdRes.searchMusicRv;
      RecyclerView searchMusicRv = ViewBindings.findChildViewById(rootView, id);
      if (searchMusicRv == null) {
        break missingId;
      }

      id = IdRes.tipsContainer;
      ConstraintLayout tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = IdRes.tvTips;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and pageLayout end up as the same reference.
      return new DialogSearchMediasBinding((ConstraintLayout) rootView, imageTitleTv, musicTitleTv,
          searchImageRv, searchMediasContainer, pageLayout, pageStateView, searchMusicRv,
          tipsContainer, tipsTv);
    }
    // Reached only by a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

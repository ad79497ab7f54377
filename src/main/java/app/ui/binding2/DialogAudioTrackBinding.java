/*
 * Gives typed access to the views of the dialog_audio_track layout: a close icon, an inner
 * container, enable and disable labels, a remarks label, a track list and a title. Callers get an
 * instance from inflate, which builds the layout, or from bind on a root that is already inflated.
 * bind checks seven ids in turn and stops at the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogAudioTrackBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeIv;

  /**
   * A ConstraintLayout inside the root and separate from rootView; it is found by its own id, not
   * by casting the root.
   */
  public final ConstraintLayout trackContainer;

  public final TextView disableTv;

  public final TextView enableTv;

  public final TextView remarksTv;

  public final RecyclerView trackRecyclerView;

  public final TextView titleTv;

  public DialogAudioTrackBinding(ConstraintLayout rootView, ImageView closeIv,
      ConstraintLayout trackContainer, TextView disableTv, TextView enableTv, TextView remarksTv,
      RecyclerView trackRecyclerView, TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.trackContainer = trackContainer;
    this.disableTv = disableTv;
    this.enableTv = enableTv;
    this.remarksTv = remarksTv;
    this.trackRecyclerView = trackRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAudioTrackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it receives the addView call.
   */
  public static DialogAudioTrackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_audio_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order and stop at the first failure, so when several views are
   * missing, only the earliest one, starting with the close icon, appears in the exception.
   */
  public static DialogAudioTrackBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.dialogAudioTrackCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackContainer;
      // findChildViewById only searches below rootView, so the root's own id would not match this
      // lookup even though the root is also a ConstraintLayout.
      ConstraintLayout trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackDisable;
      TextView disableTv = ViewBindings.findChildViewById(rootView, id);
      if (disableTv == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackEnable;
      TextView enableTv = ViewBindings.findChildViewById(rootView, id);
      if (enableTv == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackRemarks;
      TextView remarksTv = ViewBindings.findChildViewById(rootView, id);
      if (remarksTv == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackRv;
      RecyclerView trackRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackRecyclerView == null) {
        break missingId;
      }

      id = IdRes.dialogAudioTrackTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All seven children are non-null at this point; the root is cast, not looked up.
      return new DialogAudioTrackBinding((ConstraintLayout) rootView, closeIv, trackContainer,
          disableTv, enableTv, remarksTv, trackRecyclerView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, direct access to the views of the dialog_ab_mode layout: a close icon, enable and
 * disable labels, start and end time labels, a player view, a range seek bar and a title. inflate
 * builds the layout and passes its root to bind. bind finds every child by id, and if any one is
 * missing it throws an exception that names the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.player.view.RangeSeekBar;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogAbModeBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeIv;

  public final TextView disableTv;

  public final TextView enableTv;

  public final TextView endTimeTv;

  public final PlayerView playerView;

  public final RangeSeekBar seekBar;

  public final TextView startTimeTv;

  public final TextView titleTv;

  /**
   * Stores the views as given, with no null checks; bind is the path that first proves each one
   * was found.
   */
  public DialogAbModeBinding(ConstraintLayout rootView, ImageView closeIv, TextView disableTv,
      TextView enableTv, TextView endTimeTv, PlayerView playerView, RangeSeekBar seekBar,
      TextView startTimeTv, TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.disableTv = disableTv;
    this.enableTv = enableTv;
    this.endTimeTv = endTimeTv;
    this.playerView = playerView;
    this.seekBar = seekBar;
    this.startTimeTv = startTimeTv;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAbModeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAbModeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params, while the add below happens at most once.
    View root = inflater.inflate(LayoutRes.dialog_ab_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAbModeBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed: if the
    // close icon is found but the disable label is not, id is IdRes.dialogAbModeDisable when the
    // message is built.
    missingId: {
      id = IdRes.dialogAbModeCloseIv;
      // The generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException here instead of being reported as missing.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeDisable;
      TextView disableTv = ViewBindings.findChildViewById(rootView, id);
      if (disableTv == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeEnable;
      TextView enableTv = ViewBindings.findChildViewById(rootView, id);
      if (enableTv == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeEndTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = IdRes.dialogAbModePv;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeSeekBar;
      RangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeStartTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = IdRes.dialogAbModeTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after all eight lookups succeed.
      return new DialogAbModeBinding((ConstraintLayout) rootView, closeIv, disableTv, enableTv,
          endTimeTv, playerView, seekBar, startTimeTv, titleTv);
    }
    // Reached only through a break; getResourceName gives the failing id in its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

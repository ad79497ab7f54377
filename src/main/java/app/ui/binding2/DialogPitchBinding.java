/*
 * Gives typed access to the views of the dialog_pitch layout: two lists, each paired with a label,
 * plus a close icon, a reset icon and a title. inflate creates the layout and passes its root to
 * bind, which resolves seven ids in a fixed order. bind stops with a NullPointerException naming
 * the first missing id, and only a complete set yields a binding.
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

public final class DialogPitchBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Field names differ from the id names: this list is found by IdRes.dialogPitchChangePitchRv,
   * and pitchTv by IdRes.dialogPitchChangePitchTv.
   */
  public final RecyclerView pitchRecyclerView;

  public final TextView pitchTv;

  public final ImageView closeIv;

  public final RecyclerView originalPitchRecyclerView;

  public final TextView originalPitchTv;

  public final ImageView resetIv;

  public final TextView titleTv;

  /**
   * Parameter order follows the lookup order in bind; a caller building one directly must keep the
   * two lists and the two labels in their positions, because each pair shares a type and a swap
   * still compiles.
   */
  public DialogPitchBinding(ConstraintLayout rootView, RecyclerView pitchRecyclerView,
      TextView pitchTv, ImageView closeIv, RecyclerView originalPitchRecyclerView,
      TextView originalPitchTv, ImageView resetIv, TextView titleTv) {
    this.rootView = rootView;
    this.pitchRecyclerView = pitchRecyclerView;
    this.pitchTv = pitchTv;
    this.closeIv = closeIv;
    this.originalPitchRecyclerView = originalPitchRecyclerView;
    this.originalPitchTv = originalPitchTv;
    this.resetIv = resetIv;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogPitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPitchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_pitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so if, for example, the close icon is the first null, the
   * exception names IdRes.dialogPitchCloseIv and the four later views are never looked up.
   */
  public static DialogPitchBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.dialogPitchChangePitchRv;
      RecyclerView pitchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pitchRecyclerView == null) {
        break missingId;
      }

      id = IdRes.dialogPitchChangePitchTv;
      TextView pitchTv = ViewBindings.findChildViewById(rootView, id);
      if (pitchTv == null) {
        break missingId;
      }

      id = IdRes.dialogPitchCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = IdRes.dialogPitchOriginalPitchRv;
      RecyclerView originalPitchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (originalPitchRecyclerView == null) {
        break missingId;
      }

      id = IdRes.dialogPitchOriginalPitchTv;
      TextView originalPitchTv = ViewBindings.findChildViewById(rootView, id);
      if (originalPitchTv == null) {
        break missingId;
      }

      id = IdRes.dialogPitchResetIv;
      ImageView resetIv = ViewBindings.findChildViewById(rootView, id);
      if (resetIv == null) {
        break missingId;
      }

      id = IdRes.dialogPitchTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Arguments must match the constructor order, where same-typed views could be swapped
      // without a compile error.
      return new DialogPitchBinding((ConstraintLayout) rootView, pitchRecyclerView, pitchTv, closeIv,
          originalPitchRecyclerView, originalPitchTv, resetIv, titleTv);
    }
    // getResourceName turns the failing id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

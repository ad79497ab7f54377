/*
 * Gives typed access to the views of the dialog_speed layout: a close icon, a reset icon, a list
 * and a title under a ConstraintLayout root. inflate builds the layout, and bind resolves the four
 * children by id in turn, throwing with the first missing id's resource name.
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

public final class DialogSpeedBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeIv;

  public final ImageView resetIv;

  public final RecyclerView speedRv;

  public final TextView titleTv;

  /**
   * Both icons share the ImageView type, so swapping the first two arguments still compiles but
   * binds each icon to the other's field.
   */
  public DialogSpeedBinding(ConstraintLayout rootView, ImageView closeIv, ImageView resetIv,
      RecyclerView speedRv, TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.resetIv = resetIv;
    this.speedRv = speedRv;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds to parent only if attachToParent is true, so parent supplies
   * layout params either way and the add happens once.
   */
  public static DialogSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSpeedBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.dialogSpeedCloseIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // Reached only after the close icon was found; if both icons are missing, the message names
      // IdRes.dialogSpeedCloseIv.
      id = IdRes.dialogSpeedResetIv;
      ImageView resetIv = ViewBindings.findChildViewById(rootView, id);
      if (resetIv == null) {
        break missingId;
      }

      id = IdRes.dialogSpeedRv;
      RecyclerView speedRv = ViewBindings.findChildViewById(rootView, id);
      if (speedRv == null) {
        break missingId;
      }

      id = IdRes.dialogSpeedTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogSpeedBinding((ConstraintLayout) rootView, closeIv, resetIv, speedRv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

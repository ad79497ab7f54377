/*
 * Exposes the download path dialog's views as typed fields: close icon, title and local tip text,
 * a RecyclerView of paths, and a rating RadioGroup with two RadioButtons and a tip. inflate
 * creates the tree from LayoutRes.dialog_download_path and passes it to bind. bind resolves eight
 * children by id and either returns a complete binding or throws with the first missing id's name.
 * Every field is final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class DownloadPathDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final TextView tvLocalTip;

  @NonNull
  public final RecyclerView rvPaths;

  @NonNull
  public final TextView tvTitle;

  /**
   * rbRatingClose, rbRatingOpen and rgRating are found independently by id; bind does not check
   * that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton rbRatingClose;

  @NonNull
  public final RadioButton rbRatingOpen;

  @NonNull
  public final RadioGroup rgRating;

  @NonNull
  public final TextView tvRatingTip;

  public DownloadPathDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCloseIcon, @NonNull TextView tvLocalTip, @NonNull RecyclerView rvPaths,
      @NonNull TextView tvTitle, @NonNull RadioButton rbRatingClose,
      @NonNull RadioButton rbRatingOpen, @NonNull RadioGroup rgRating,
      @NonNull TextView tvRatingTip) {
    this.rootView = rootView;
    this.ivCloseIcon = ivCloseIcon;
    this.tvLocalTip = tvLocalTip;
    this.rvPaths = rvPaths;
    this.tvTitle = tvTitle;
    this.rbRatingClose = rbRatingClose;
    this.rbRatingOpen = rbRatingOpen;
    this.rgRating = rgRating;
    this.tvRatingTip = tvRatingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root with no parent layout params; the caller adds it to a window or
   * container itself.
   */
  @NonNull
  public static DownloadPathDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadPathDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the dialog root that bind
    // expects. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutRes.dialog_download_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadPathDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: close icon, local tip, list, title, close button, open button,
    // group, rating tip. The first null breaks out with id holding its id, so only one missing
    // view is reported per call.
    missingId: {
      id = IdRes.dialogDownloadPathCloseIv;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadPathLocalTip;
      TextView tvLocalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalTip == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadPathRv;
      RecyclerView rvPaths = ViewBindings.findChildViewById(rootView, id);
      if (rvPaths == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadPathTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadRatingRbClose;
      RadioButton rbRatingClose = ViewBindings.findChildViewById(rootView, id);
      if (rbRatingClose == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadRatingRbOpen;
      RadioButton rbRatingOpen = ViewBindings.findChildViewById(rootView, id);
      if (rbRatingOpen == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadRatingRg;
      RadioGroup rgRating = ViewBindings.findChildViewById(rootView, id);
      if (rgRating == null) {
        break missingId;
      }

      id = IdRes.dialogDownloadRatingTip;
      TextView tvRatingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTip == null) {
        break missingId;
      }

      // Reached only when all eight views are found; the cast requires a ConstraintLayout root.
      return new DownloadPathDialogBinding((ConstraintLayout) rootView, ivCloseIcon, tvLocalTip,
          rvPaths, tvTitle, rbRatingClose, rbRatingOpen, rgRating, tvRatingTip);
    }
    // getResourceName converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

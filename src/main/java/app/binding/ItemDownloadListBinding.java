/*
 * Binds the download list row layout and exposes its eight children found by lookup, plus the root
 * under two field names. inflate builds the view and passes it to bind, which checks each child id
 * in turn and throws naming the first one that is absent. Only after that is the binding
 * constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;

public final class ItemDownloadListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView subName;

  @NonNull
  public final TextView currentSize;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a separate child. bind fills this field with the same object as rootView, so when bind
   * builds the instance both fields point at the row's root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView title;

  public ItemDownloadListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteIcon,
      @NonNull TextView index, @NonNull TextView subName, @NonNull TextView currentSize,
      @NonNull ImageView icon, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout layout,
      @NonNull TextView speed, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.index = index;
    this.subName = subName;
    this.currentSize = currentSize;
    this.icon = icon;
    this.progressBar = progressBar;
    this.layout = layout;
    this.speed = speed;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes the root's layout params. The manual
    // addView below does the attaching, and a true attachToParent with a null parent throws there.
    View root = inflater.inflate(LayoutRes.item_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks to the throw after this block, so the constructor runs only
    // when all eight children exist.
    missingId: {
      id = IdRes.itemDownLoadDeleteIv;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = IdRes.itemDownLoadIndex;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = IdRes.itemDownLoadSubName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      id = IdRes.itemDownloadCurrentSize;
      TextView currentSize = ViewBindings.findChildViewById(rootView, id);
      if (currentSize == null) {
        break missingId;
      }

      id = IdRes.itemDownloadIv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.itemDownloadPb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup or null check happens here. The root itself is cast, which throws
      // ClassCastException if it is not a ConstraintLayout. id keeps its previous value because
      // nothing on this line can break out.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = IdRes.itemDownloadSpeed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = IdRes.itemDownloadTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDownloadListBinding((ConstraintLayout) rootView, deleteIcon, index, subName,
          currentSize, icon, progressBar, layout, speed, title);
    }
    // id names whichever lookup returned null. If the progress bar is absent, id is
    // IdRes.itemDownloadPb when the break runs, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

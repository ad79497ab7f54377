/*
 * Binds the dialog_loader_list layout: a RecyclerView, a title, a tip text, and a bottom
 * LinearLayout with clear, pause and start texts, all under a ConstraintLayout root. inflate
 * builds the layout and hands the root to bind. bind checks seven ids in order and either returns
 * a binding that holds them all or throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;

public final class DialogLoaderListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView noTaskTipTv;

  @NonNull
  public final TextView oneKeyClearTv;

  @NonNull
  public final TextView oneKeyPauseTv;

  @NonNull
  public final TextView oneKeyStartTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Looked up last, so its absence is reported only when the six views before it exist.
   */
  @NonNull
  public final RecyclerView listRv;

  /**
   * Stores the views without checking them; bind is the path that ensures each one was found in
   * the layout.
   */
  public DialogLoaderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView noTaskTipTv,
      @NonNull TextView oneKeyClearTv, @NonNull TextView oneKeyPauseTv,
      @NonNull TextView oneKeyStartTv, @NonNull TextView titleTv, @NonNull RecyclerView listRv) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.noTaskTipTv = noTaskTipTv;
    this.oneKeyClearTv = oneKeyClearTv;
    this.oneKeyPauseTv = oneKeyPauseTv;
    this.oneKeyStartTv = oneKeyStartTv;
    this.titleTv = titleTv;
    this.listRv = listRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoaderListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root, so bind receives the root
    // itself; attaching happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_loader_list, parent, false);
    // Calls addView on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoaderListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still holding the id just searched; falling through to
    // the return means none were null.
    missingId: {
      id = R.id.dialogDownloadBottomLl;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.dialogDownloadNoTaskTip;
      TextView noTaskTipTv = ViewBindings.findChildViewById(rootView, id);
      if (noTaskTipTv == null) {
        break missingId;
      }

      id = R.id.dialogDownloadOneKeyClear;
      TextView oneKeyClearTv = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyClearTv == null) {
        break missingId;
      }

      id = R.id.dialogDownloadOneKeyPause;
      TextView oneKeyPauseTv = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyPauseTv == null) {
        break missingId;
      }

      id = R.id.dialogDownloadOneKeyStart;
      TextView oneKeyStartTv = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyStartTv == null) {
        break missingId;
      }

      id = R.id.downloadDialogTitle;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // after all children were found.
      return new DialogLoaderListBinding((ConstraintLayout) rootView, bottomLayout, noTaskTipTv,
          oneKeyClearTv, oneKeyPauseTv, oneKeyStartTv, titleTv, listRv);
    }
    // Example: if the title and list are both missing, the break happens at
    // R.id.downloadDialogTitle, so the message names that id and says nothing about R.id.list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

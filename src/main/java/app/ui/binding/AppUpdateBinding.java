/*
 * Wraps the update dialog's inflated view tree in typed fields, so callers reach the background
 * image, progress button, title, content and version text, and the two text buttons without
 * repeated lookups. The inflate methods build the tree from LayoutRes.dialog_app_update and hand
 * its root to bind. bind looks up each child by id in a fixed order. It either returns a fully
 * populated binding or throws, naming the first id it did not find. All fields are final and set
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.ProgressButton;

public final class AppUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView appUpdateBg;

  @NonNull
  public final ProgressButton appUpdateBtn;

  @NonNull
  public final TextView appUpdateContentTv;

  @NonNull
  public final TextView appUpdateTitle;

  @NonNull
  public final TextView appUpdateUpdateCancelBtn;

  @NonNull
  public final TextView appUpdateUpdateNowBtn;

  @NonNull
  public final TextView appUpdateVersionTv;

  public AppUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView appUpdateBg,
      @NonNull ProgressButton appUpdateBtn, @NonNull TextView appUpdateContentTv,
      @NonNull TextView appUpdateTitle, @NonNull TextView appUpdateUpdateCancelBtn,
      @NonNull TextView appUpdateUpdateNowBtn, @NonNull TextView appUpdateVersionTv) {
    this.rootView = rootView;
    this.appUpdateBg = appUpdateBg;
    this.appUpdateBtn = appUpdateBtn;
    this.appUpdateContentTv = appUpdateContentTv;
    this.appUpdateTitle = appUpdateTitle;
    this.appUpdateUpdateCancelBtn = appUpdateUpdateCancelBtn;
    this.appUpdateUpdateNowBtn = appUpdateUpdateNowBtn;
    this.appUpdateVersionTv = appUpdateVersionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static AppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the inflated root itself rather than the
    // parent. The parent is still passed so the root's layout params are built for it, and
    // attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.dialog_app_update, parent, false);
    // parent is @Nullable but must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. Because the lookups run in this order, if both appUpdateTitle and
    // appUpdateVersionTv are absent, the error names appUpdateTitle.
    missingId: {
      id = IdRes.appUpdateBg;
      ImageView appUpdateBg = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBg == null) {
        break missingId;
      }

      id = IdRes.appUpdateBtn;
      ProgressButton appUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBtn == null) {
        break missingId;
      }

      id = IdRes.appUpdateContentTv;
      TextView appUpdateContentTv = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateContentTv == null) {
        break missingId;
      }

      id = IdRes.appUpdateTitle;
      TextView appUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateTitle == null) {
        break missingId;
      }

      id = IdRes.appUpdateUpdateCancelBtn;
      TextView appUpdateUpdateCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateUpdateCancelBtn == null) {
        break missingId;
      }

      id = IdRes.appUpdateUpdateNowBtn;
      TextView appUpdateUpdateNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateUpdateNowBtn == null) {
        break missingId;
      }

      id = IdRes.appUpdateVersionTv;
      TextView appUpdateVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateVersionTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new AppUpdateBinding((LinearLayout) rootView, appUpdateBg, appUpdateBtn,
          appUpdateContentTv, appUpdateTitle, appUpdateUpdateCancelBtn, appUpdateUpdateNowBtn,
          appUpdateVersionTv);
    }
    // Turns the numeric id into its resource name, so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

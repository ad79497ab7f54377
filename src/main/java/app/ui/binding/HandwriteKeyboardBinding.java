/*
 * Gives typed access to the handwriting keyboard layout under a ConstraintLayout root: a
 * CustomDrawingSurface, delete, initial tip and search text views, and a RecyclerView. inflate
 * builds it from LayoutRes.fragment_keyboard_handwrite and calls bind. bind looks up five children
 * by id in order and returns the binding only when all are present; otherwise it throws with the
 * first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.CustomDrawingSurface;

public final class HandwriteKeyboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under IdRes.fragmentHandwriteCDS; the fields here are read from fragmentHandwrite ids
   * rather than ids matching the field names.
   */
  @NonNull
  public final CustomDrawingSurface handWriteCDS;

  @NonNull
  public final TextView handWriteDeleteTv;

  @NonNull
  public final TextView handWriteInitTipTv;

  @NonNull
  public final RecyclerView handWriteRv;

  @NonNull
  public final TextView handWriteSearchTv;

  /**
   * Stores references without checks; only bind guarantees they are non-null and come from one
   * tree.
   */
  public HandwriteKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomDrawingSurface handWriteCDS, @NonNull TextView handWriteDeleteTv,
      @NonNull TextView handWriteInitTipTv, @NonNull RecyclerView handWriteRv,
      @NonNull TextView handWriteSearchTv) {
    this.rootView = rootView;
    this.handWriteCDS = handWriteCDS;
    this.handWriteDeleteTv = handWriteDeleteTv;
    this.handWriteInitTipTv = handWriteInitTipTv;
    this.handWriteRv = handWriteRv;
    this.handWriteSearchTv = handWriteSearchTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandwriteKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HandwriteKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself for bind. parent is used for layout params and
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_keyboard_handwrite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandwriteKeyboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.fragmentHandwriteCDS;
      CustomDrawingSurface handWriteCDS = ViewBindings.findChildViewById(rootView, id);
      if (handWriteCDS == null) {
        break missingId;
      }

      id = IdRes.fragmentHandwriteDelete;
      TextView handWriteDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (handWriteDeleteTv == null) {
        break missingId;
      }

      id = IdRes.fragmentHandwriteInitTip;
      TextView handWriteInitTipTv = ViewBindings.findChildViewById(rootView, id);
      if (handWriteInitTipTv == null) {
        break missingId;
      }

      id = IdRes.fragmentHandwriteRv;
      RecyclerView handWriteRv = ViewBindings.findChildViewById(rootView, id);
      if (handWriteRv == null) {
        break missingId;
      }

      // Last check. A layout lacking only the search view passes the four lookups above and breaks
      // here, and the thrown message names the fragmentHandwriteSearch id.
      id = IdRes.fragmentHandwriteSearch;
      TextView handWriteSearchTv = ViewBindings.findChildViewById(rootView, id);
      if (handWriteSearchTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and happens only after all five views are found.
      return new HandwriteKeyboardBinding((ConstraintLayout) rootView, handWriteCDS,
          handWriteDeleteTv, handWriteInitTipTv, handWriteRv, handWriteSearchTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

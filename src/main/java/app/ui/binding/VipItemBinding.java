/*
 * Binds the VIP item layout's six child views to typed fields: a give-time text, an image, an
 * AutoResizeTextView name, two price texts and a tag. inflate inflates the layout without
 * attaching it, adds the root to the parent when requested, and passes it to bind. bind resolves
 * the six ids in constructor order. It returns an instance with the ConstraintLayout root and
 * every child, or throws naming the first id that has no view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.AutoResizeTextView;
import com.galralor.derek.score.base.view.RoundedImageView;

public final class VipItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemVipGiveTime;

  @NonNull
  public final RoundedImageView itemVipIv;

  /**
   * Typed as AutoResizeTextView, so the view with id itemVipName must be that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView itemVipName;

  @NonNull
  public final TextView itemVipOriginalPrice;

  @NonNull
  public final TextView itemVipPrice;

  @NonNull
  public final TextView itemVipTag;

  public VipItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView itemVipGiveTime, @NonNull final RoundedImageView itemVipIv,
      @NonNull final AutoResizeTextView itemVipName,
      @NonNull final TextView itemVipOriginalPrice, @NonNull final TextView itemVipPrice,
      @NonNull final TextView itemVipTag) {
    this.rootView = rootView;
    this.itemVipGiveTime = itemVipGiveTime;
    this.itemVipIv = itemVipIv;
    this.itemVipName = itemVipName;
    this.itemVipOriginalPrice = itemVipOriginalPrice;
    this.itemVipPrice = itemVipPrice;
    this.itemVipTag = itemVipTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at the addView call, so a parent is required
   * whenever attaching.
   */
  @NonNull
  public static VipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false argument keeps the returned view as this layout's root instead of parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(LayoutRes.item_vip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipItemBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // Lookups run in this order, and the first null skips all later ones. Only the earliest
      // missing id in the sequence is ever reported.
      id = IdRes.itemVipGiveTime;
      TextView itemVipGiveTime = ViewBindings.findChildViewById(rootView, id);
      if (itemVipGiveTime == null) {
        break missingId;
      }

      id = IdRes.itemVipIv;
      RoundedImageView itemVipIv = ViewBindings.findChildViewById(rootView, id);
      if (itemVipIv == null) {
        break missingId;
      }

      id = IdRes.itemVipName;
      // The lookup result is cast to AutoResizeTextView on assignment. A plain TextView with this
      // id throws ClassCastException rather than the named missing-view error.
      AutoResizeTextView itemVipName = ViewBindings.findChildViewById(rootView, id);
      if (itemVipName == null) {
        break missingId;
      }

      id = IdRes.itemVipOriginalPrice;
      TextView itemVipOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVipOriginalPrice == null) {
        break missingId;
      }

      id = IdRes.itemVipPrice;
      TextView itemVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVipPrice == null) {
        break missingId;
      }

      id = IdRes.itemVipTag;
      TextView itemVipTag = ViewBindings.findChildViewById(rootView, id);
      if (itemVipTag == null) {
        break missingId;
      }

      // Runs only when all six views were found. A root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new VipItemBinding((ConstraintLayout) rootView, itemVipGiveTime, itemVipIv,
          itemVipName, itemVipOriginalPrice, itemVipPrice, itemVipTag);
    }
    // For example, if the give-time, image and name views exist but itemVipOriginalPrice does not,
    // id holds IdRes.itemVipOriginalPrice and the message names it; itemVipPrice and itemVipTag
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

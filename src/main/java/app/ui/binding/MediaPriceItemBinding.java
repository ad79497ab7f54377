/*
 * Binds the media price item layout's eight child views to typed fields: an icon, prices, a tip,
 * an equity container, an image, a name and a tag. Several field names differ from the ids they
 * are read from, for example vipIcon from itemBuyVipIcon and equityLayout from itemVipEquityLL.
 * inflate creates the layout, attaching it only on request, and passes its root to bind. bind
 * looks up each id in the order the constructor takes the fields. It either returns an instance
 * with the ConstraintLayout root and every child or throws naming the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.RoundedImageView;

public final class MediaPriceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Read from IdRes.itemBuyVipIcon, not from an id matching this field's name.
   */
  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView presentPrice;

  @NonNull
  public final TextView shortDramTip;

  /**
   * Read from IdRes.itemVipEquityLL and typed as LinearLayout, so a view with that id of another
   * class throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout equityLayout;

  @NonNull
  public final RoundedImageView vipImage;

  @NonNull
  public final TextView vipName;

  @NonNull
  public final TextView vipTag;

  public MediaPriceItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView vipIcon, @NonNull final TextView originalPrice,
      @NonNull final TextView presentPrice, @NonNull final TextView shortDramTip,
      @NonNull final LinearLayout equityLayout, @NonNull final RoundedImageView vipImage,
      @NonNull final TextView vipName, @NonNull final TextView vipTag) {
    this.rootView = rootView;
    this.vipIcon = vipIcon;
    this.originalPrice = originalPrice;
    this.presentPrice = presentPrice;
    this.shortDramTip = shortDramTip;
    this.equityLayout = equityLayout;
    this.vipImage = vipImage;
    this.vipName = vipName;
    this.vipTag = vipTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attaching, parent must be non-null; the one-argument overload passes null and false.
   */
  @NonNull
  public static MediaPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value as this layout's root rather than parent, which bind
    // needs.
    View root = inflater.inflate(LayoutRes.item_media_price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPriceItemBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      // Eight lookups follow in a fixed order, and the first null ends the block. The reported id
      // is therefore the earliest missing one in this sequence, not necessarily the only one
      // missing.
      id = IdRes.itemBuyVipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = IdRes.itemOriginalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = IdRes.itemPresentPrice;
      TextView presentPrice = ViewBindings.findChildViewById(rootView, id);
      if (presentPrice == null) {
        break missingId;
      }

      id = IdRes.itemShortDramTipTv;
      TextView shortDramTip = ViewBindings.findChildViewById(rootView, id);
      if (shortDramTip == null) {
        break missingId;
      }

      id = IdRes.itemVipEquityLL;
      LinearLayout equityLayout = ViewBindings.findChildViewById(rootView, id);
      if (equityLayout == null) {
        break missingId;
      }

      id = IdRes.itemVipIv;
      // The result is cast to RoundedImageView on assignment. A plain ImageView with this id would
      // throw ClassCastException here instead of producing the named error.
      RoundedImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      id = IdRes.itemVipName;
      TextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      id = IdRes.itemVipTag;
      TextView vipTag = ViewBindings.findChildViewById(rootView, id);
      if (vipTag == null) {
        break missingId;
      }

      // Reached only if all eight views were found. The root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new MediaPriceItemBinding((ConstraintLayout) rootView, vipIcon, originalPrice,
          presentPrice, shortDramTip, equityLayout, vipImage, vipName, vipTag);
    }
    // For example, if the first four lookups succeed but itemVipEquityLL has no view, id holds
    // IdRes.itemVipEquityLL and the message names it; the last three ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

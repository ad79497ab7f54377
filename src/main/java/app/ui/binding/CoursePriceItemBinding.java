/*
 * Binds the course price item layout into typed fields: gift, name, original price, present price
 * and tag text views, a VIP icon, and the root ConstraintLayout, which also serves as
 * coursePriceItemPriceLayout. inflate creates the tree from LayoutRes.item_course_price and hands
 * it to bind. bind checks six child ids in order and returns the binding only if every one is
 * found; otherwise it throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class CoursePriceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView coursePriceItemGiveTv;

  @NonNull
  public final TextView coursePriceItemNameTv;

  @NonNull
  public final TextView coursePriceItemOriginalPriceTv;

  @NonNull
  public final TextView coursePriceItemPresentPriceTv;

  /**
   * Not looked up by id: bind assigns the root view here, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout coursePriceItemPriceLayout;

  @NonNull
  public final TextView coursePriceItemTagTv;

  @NonNull
  public final ImageView coursePriceItemVipIcon;

  /**
   * Assigns references only. Instances built here directly, not through bind, need not share
   * coursePriceItemPriceLayout with rootView.
   */
  public CoursePriceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coursePriceItemGiveTv, @NonNull TextView coursePriceItemNameTv,
      @NonNull TextView coursePriceItemOriginalPriceTv,
      @NonNull TextView coursePriceItemPresentPriceTv,
      @NonNull ConstraintLayout coursePriceItemPriceLayout, @NonNull TextView coursePriceItemTagTv,
      @NonNull ImageView coursePriceItemVipIcon) {
    this.rootView = rootView;
    this.coursePriceItemGiveTv = coursePriceItemGiveTv;
    this.coursePriceItemNameTv = coursePriceItemNameTv;
    this.coursePriceItemOriginalPriceTv = coursePriceItemOriginalPriceTv;
    this.coursePriceItemPresentPriceTv = coursePriceItemPresentPriceTv;
    this.coursePriceItemPriceLayout = coursePriceItemPriceLayout;
    this.coursePriceItemTagTv = coursePriceItemTagTv;
    this.coursePriceItemVipIcon = coursePriceItemVipIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoursePriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursePriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the item root rather than parent. parent
    // still shapes the root's layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutRes.item_course_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursePriceItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. For example, if both the tag
    // and VIP icon views are missing, the message names itemCoursePriceTagTv.
    missingId: {
      id = IdRes.itemCoursePriceGiveTv;
      TextView coursePriceItemGiveTv = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemGiveTv == null) {
        break missingId;
      }

      id = IdRes.itemCoursePriceNameTv;
      TextView coursePriceItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemNameTv == null) {
        break missingId;
      }

      id = IdRes.itemCoursePriceOriginalPriceTv;
      TextView coursePriceItemOriginalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemOriginalPriceTv == null) {
        break missingId;
      }

      id = IdRes.itemCoursePricePresentPriceTv;
      TextView coursePriceItemPresentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemPresentPriceTv == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a ConstraintLayout passes the first
      // four checks, then throws ClassCastException here before the tag and VIP icon lookups run.
      ConstraintLayout coursePriceItemPriceLayout = (ConstraintLayout) rootView;

      id = IdRes.itemCoursePriceTagTv;
      TextView coursePriceItemTagTv = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemTagTv == null) {
        break missingId;
      }

      id = IdRes.itemCoursePriceVipIcon;
      ImageView coursePriceItemVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (coursePriceItemVipIcon == null) {
        break missingId;
      }

      return new CoursePriceItemBinding((ConstraintLayout) rootView, coursePriceItemGiveTv,
          coursePriceItemNameTv, coursePriceItemOriginalPriceTv, coursePriceItemPresentPriceTv,
          coursePriceItemPriceLayout, coursePriceItemTagTv, coursePriceItemVipIcon);
    }
    // id still holds the id of the failing lookup, which getResourceName turns into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

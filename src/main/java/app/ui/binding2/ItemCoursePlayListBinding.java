/*
 * Binds the item_course_play_list layout: a title label and an unlock animation view found by id,
 * plus the ConstraintLayout root, exposed both as rootView and as containerLayout. inflate builds
 * the layout, and bind resolves the two ids, throwing with the resource name of the first one
 * missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemCoursePlayListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleTv;

  public final LottieAnimationView unlockLottieView;

  public final ConstraintLayout containerLayout;

  public ItemCoursePlayListBinding(ConstraintLayout rootView, TextView titleTv,
      LottieAnimationView unlockLottieView, ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.unlockLottieView = unlockLottieView;
    this.containerLayout = containerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemCoursePlayListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCoursePlayListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_course_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The title is checked first, so if both ids are missing the message names
   * IdRes.itemChapterName.
   */
  public static ItemCoursePlayListBinding bind(View rootView) {
    int id;
    missingId: {
      id = IdRes.itemChapterName;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = IdRes.itemChapterUnlockLav;
      LottieAnimationView unlockLottieView = ViewBindings.findChildViewById(rootView, id);
      if (unlockLottieView == null) {
        break missingId;
      }

      // Taken from the root with a cast after both lookups pass, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not with the missing-view message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The same reference fills both rootView and containerLayout.
      return new ItemCoursePlayListBinding(containerLayout, titleTv, unlockLottieView,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the images player layout: a ConstraintLayout root with a focus view,
 * four ImageView controls, a PageStateLayoutView, a DotIndicatorView and a ViewPager2. inflate
 * builds the view tree and passes it to bind. bind looks up the eight children by id in a fixed
 * order and builds the binding only when all are present, so no field is ever null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.player.view.DotIndicatorView;

import app.res.IdRes;
import app.res.LayoutRes;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImagesPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * focusView is typed as a plain View, so any view class in the layout satisfies it, and callers
   * must cast to reach anything more specific.
   */
  @NonNull
  public final View focusView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView collectImageView;

  @NonNull
  public final ImageView downloadImageView;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final ImageView rotateImageView;

  /**
   * indicator is a DotIndicatorView and viewPager a ViewPager2. The binding only exposes both;
   * keeping the indicator in step with page changes is left to the caller.
   */
  @NonNull
  public final DotIndicatorView indicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the views in the same order as the fields and as bind passes them. Four parameters are
   * ImageViews, so swapping two of them still compiles and silently binds the wrong control.
   */
  public ImagesPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull View focusView,
      @NonNull ImageView backImageView, @NonNull ImageView collectImageView,
      @NonNull ImageView downloadImageView, @NonNull PageStateLayoutView pageState,
      @NonNull ImageView rotateImageView, @NonNull DotIndicatorView indicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.backImageView = backImageView;
    this.collectImageView = collectImageView;
    this.downloadImageView = downloadImageView;
    this.pageState = pageState;
    this.rotateImageView = rotateImageView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ImagesPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view tree; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagesPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching happens below, and
    // passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.activity_images_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow the constructor order. id is updated before each one, so a break leaves it
    // holding the id of the first missing child, and the lookups after it are skipped.
    missingId: {
      id = IdRes.imageFocusView;
      View focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = IdRes.imagesPlayerBackIv;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = IdRes.imagesPlayerCollectIv;
      ImageView collectImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectImageView == null) {
        break missingId;
      }

      id = IdRes.imagesPlayerDownloadIv;
      ImageView downloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadImageView == null) {
        break missingId;
      }

      id = IdRes.imagesPlayerPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = IdRes.imagesPlayerRotateIv;
      ImageView rotateImageView = ViewBindings.findChildViewById(rootView, id);
      if (rotateImageView == null) {
        break missingId;
      }

      // The indicator and viewPager ids carry no images-player prefix, so these lookups match
      // whatever views with those ids sit beneath this root.
      id = IdRes.indicator;
      DotIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = IdRes.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ImagesPlayerBinding((ConstraintLayout) rootView, focusView, backImageView,
          collectImageView, downloadImageView, pageState, rotateImageView, indicator, viewPager);
    }
    // getResourceName names the missing id in the message, and throws Resources.NotFoundException
    // itself for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the add-score layout, so an activity can reach them
 * without doing its own id lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or hands an already inflated root straight to bind.
 * bind resolves each of the eleven child views by id in a fixed order. It then either builds the
 * binding from them and the root, or throws naming the first id it could not find. Every field is
 * final and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;
import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

public final class ActivityAddScoreBinding implements ViewBinding {
  /**
   * The root view that bind received, cast to ConstraintLayout; getRoot returns this same
   * instance, and every other field is a view found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomRadioButton addImagesRb;

  @NonNull
  public final CustomRadioButton addMusicRb;

  @NonNull
  public final ImageView scoreBackIv;

  @NonNull
  public final Button createButton;

  @NonNull
  public final PageStateLayoutView pageStateView;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * bind attaches no adapter or layout manager to this RecyclerView, so callers must set those
   * before any items show.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button selectAllButton;

  @NonNull
  public final Button selectModeButton;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores each argument as given, with no checks of its own; only bind ensures the views were
   * found, so a direct caller takes on that duty.
   */
  public ActivityAddScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRadioButton addImagesRb, @NonNull CustomRadioButton addMusicRb,
      @NonNull ImageView scoreBackIv, @NonNull Button createButton,
      @NonNull PageStateLayoutView pageStateView, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerView, @NonNull Button selectAllButton,
      @NonNull Button selectModeButton, @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addImagesRb = addImagesRb;
    this.addMusicRb = addMusicRb;
    this.scoreBackIv = scoreBackIv;
    this.createButton = createButton;
    this.pageStateView = pageStateView;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.selectAllButton = selectAllButton;
    this.selectModeButton = selectModeButton;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityAddScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root rather than
    // the parent, which bind needs; parent is used only to build layout params.
    View root = inflater.inflate(LayoutRes.activity_add_score, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException;
    // the view is attached before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddScoreBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below. The search stops at the first missing id in this order, and later views
    // are never checked.
    missingId: {
      id = IdRes.addImagesScoreRb;
      CustomRadioButton addImagesRb = ViewBindings.findChildViewById(rootView, id);
      if (addImagesRb == null) {
        break missingId;
      }

      id = IdRes.addMusicScoreRb;
      CustomRadioButton addMusicRb = ViewBindings.findChildViewById(rootView, id);
      if (addMusicRb == null) {
        break missingId;
      }

      id = IdRes.addScoreBackIv;
      ImageView scoreBackIv = ViewBindings.findChildViewById(rootView, id);
      if (scoreBackIv == null) {
        break missingId;
      }

      id = IdRes.addScoreCreate;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = IdRes.addScorePageState;
      PageStateLayoutView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = IdRes.addScoreRg;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = IdRes.addScoreRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.addScoreSelectAll;
      Button selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = IdRes.addScoreSelectMode;
      Button selectModeButton = ViewBindings.findChildViewById(rootView, id);
      if (selectModeButton == null) {
        break missingId;
      }

      id = IdRes.addScoreTipTv;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = IdRes.addScoreTitleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root fails here with a
      // ClassCastException even when every child was found.
      return new ActivityAddScoreBinding((ConstraintLayout) rootView, addImagesRb, addMusicRb,
          scoreBackIv, createButton, pageStateView, radioGroup, recyclerView, selectAllButton,
          selectModeButton, tipText, titleText);
    }
    // Turns the numeric id into its resource name in package:type/entry form. For example, if the
    // music radio button is absent, id still holds IdRes.addMusicScoreRb, and the message names
    // that resource instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

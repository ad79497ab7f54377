/*
 * Wraps the dialog layout for requesting a score and exposes each of its nineteen named child
 * views as a final field, so callers can reach them without their own lookups. Callers either
 * inflate the layout through one of the two inflate overloads, which both end in bind, or pass an
 * already inflated root straight to bind. bind looks up every view by id in a fixed order and
 * constructs the binding only once all of them are found. The first id it cannot find stops the
 * search with an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;

/**
 * bind checks each child for null before it calls the constructor, so an instance it returns has
 * no null field.
 */
public final class DialogRequireScoreBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to RelativeLayout, so a root of
   * any other type fails with ClassCastException once all children are found.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView beatLabel;

  @NonNull
  public final View center;

  @NonNull
  public final EditText contactEdit;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomRadioButton imageScoreCb;

  @NonNull
  public final EditText instrumentEdit;

  @NonNull
  public final EditText melodyEdit;

  @NonNull
  public final CustomRadioButton musicScoreCb;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView requireScoreCancel;

  @NonNull
  public final TextView requireScoreConfirm;

  @NonNull
  public final TextView saveLocationLabel;

  @NonNull
  public final LinearLayout saveLocationOptions;

  @NonNull
  public final EditText singerEdit;

  /**
   * Holds the view whose id is speed_label, while speedLabel below holds the view whose id is
   * speedLabel. Check the ids in bind before swapping or renaming either field.
   */
  @NonNull
  public final TextView speedCaption;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tuneLabel;

  /**
   * Stores the references as given, with no null check of its own. The NonNull annotations only
   * inform tools, so a direct caller must pass real views.
   */
  public DialogRequireScoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView beatLabel,
      @NonNull View center, @NonNull EditText contactEdit, @NonNull View divider,
      @NonNull CustomRadioButton imageScoreCb, @NonNull EditText instrumentEdit,
      @NonNull EditText melodyEdit, @NonNull CustomRadioButton musicScoreCb,
      @NonNull EditText nameEdit, @NonNull TextView nameLabel,
      @NonNull TextView requireScoreCancel, @NonNull TextView requireScoreConfirm,
      @NonNull TextView saveLocationLabel, @NonNull LinearLayout saveLocationOptions,
      @NonNull EditText singerEdit, @NonNull TextView speedCaption, @NonNull TextView speedLabel,
      @NonNull TextView title, @NonNull TextView tuneLabel) {
    this.rootView = rootView;
    this.beatLabel = beatLabel;
    this.center = center;
    this.contactEdit = contactEdit;
    this.divider = divider;
    this.imageScoreCb = imageScoreCb;
    this.instrumentEdit = instrumentEdit;
    this.melodyEdit = melodyEdit;
    this.musicScoreCb = musicScoreCb;
    this.nameEdit = nameEdit;
    this.nameLabel = nameLabel;
    this.requireScoreCancel = requireScoreCancel;
    this.requireScoreConfirm = requireScoreConfirm;
    this.saveLocationLabel = saveLocationLabel;
    this.saveLocationOptions = saveLocationOptions;
    this.singerEdit = singerEdit;
    this.speedCaption = speedCaption;
    this.speedLabel = speedLabel;
    this.title = title;
    this.tuneLabel = tuneLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequireScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequireScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent still lets the inflater build matching
    // layout params for the root. Attaching is done separately below, so bind receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(LayoutRes.dialog_require_score, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequireScoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return inside it and
    // falls through to the exception after it. The return runs only when all nineteen lookups have
    // found a view.
    missingId: {
      // The lookup order decides which id is reported when several are missing. Only the first
      // null stops the search, and later ids are never checked.
      id = IdRes.beat_label;
      TextView beatLabel = ViewBindings.findChildViewById(rootView, id);
      if (beatLabel == null) {
        break missingId;
      }

      id = IdRes.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = IdRes.contactEdit;
      EditText contactEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactEdit == null) {
        break missingId;
      }

      id = IdRes.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdRes.imageScoreCb;
      CustomRadioButton imageScoreCb = ViewBindings.findChildViewById(rootView, id);
      if (imageScoreCb == null) {
        break missingId;
      }

      id = IdRes.instrumentEdit;
      EditText instrumentEdit = ViewBindings.findChildViewById(rootView, id);
      if (instrumentEdit == null) {
        break missingId;
      }

      id = IdRes.melodyEdit;
      EditText melodyEdit = ViewBindings.findChildViewById(rootView, id);
      if (melodyEdit == null) {
        break missingId;
      }

      id = IdRes.musicScoreCb;
      CustomRadioButton musicScoreCb = ViewBindings.findChildViewById(rootView, id);
      if (musicScoreCb == null) {
        break missingId;
      }

      id = IdRes.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = IdRes.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = IdRes.requireScoreCancel;
      TextView requireScoreCancel = ViewBindings.findChildViewById(rootView, id);
      if (requireScoreCancel == null) {
        break missingId;
      }

      id = IdRes.requireScoreConfirm;
      TextView requireScoreConfirm = ViewBindings.findChildViewById(rootView, id);
      if (requireScoreConfirm == null) {
        break missingId;
      }

      id = IdRes.save_location_label;
      TextView saveLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationLabel == null) {
        break missingId;
      }

      id = IdRes.save_location_options;
      LinearLayout saveLocationOptions = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationOptions == null) {
        break missingId;
      }

      id = IdRes.singerEdit;
      EditText singerEdit = ViewBindings.findChildViewById(rootView, id);
      if (singerEdit == null) {
        break missingId;
      }

      id = IdRes.speed_label;
      TextView speedCaption = ViewBindings.findChildViewById(rootView, id);
      if (speedCaption == null) {
        break missingId;
      }

      id = IdRes.speedLabel;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = IdRes.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdRes.tune_label;
      TextView tuneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuneLabel == null) {
        break missingId;
      }

      // rootView is cast only here, after all children are found. A root that is not a
      // RelativeLayout therefore fails with ClassCastException, not with the missing-view message.
      return new DialogRequireScoreBinding((RelativeLayout) rootView, beatLabel, center,
          contactEdit, divider, imageScoreCb, instrumentEdit, melodyEdit, musicScoreCb, nameEdit,
          nameLabel, requireScoreCancel, requireScoreConfirm, saveLocationLabel, saveLocationOptions,
          singerEdit, speedCaption, speedLabel, title, tuneLabel);
    }
    // id still holds the lookup that failed. For example, if beat_label is found but center is
    // not, id equals IdRes.center, and getResourceName returns its full name in the
    // package:id/center form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_add_score layout to typed fields, so callers can reach its name,
 * singer, melody, beat and speed inputs, their labels, the confirm and cancel texts, the
 * save-location controls and the save button without looking them up again. Both inflate overloads
 * build the layout and hand its root to bind. bind looks up each required child by id in a fixed
 * order and builds the object only when all of them are found. The first id that is not found ends
 * the search with an exception naming that id. The fields do not change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;

public final class AddScoreDialogBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; every other field is a view that bind found underneath
   * it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final EditText beatEdit;

  @NonNull
  public final TextView beatLabel;

  @NonNull
  public final View centerView;

  /**
   * Filled from R.id.changeSave, so changes to the layout must keep that id on the button.
   */
  @NonNull
  public final Button saveButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final EditText melodyEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView saveLocationLabel;

  @NonNull
  public final TextView saveLocationText;

  @NonNull
  public final LinearLayout saveLocationOptions;

  @NonNull
  public final EditText singerEdit;

  @NonNull
  public final EditText speedEdit;

  /**
   * Filled from R.id.speed_label, while speedLabel below comes from R.id.speedLabel; the two ids
   * differ only in spelling, so match on the id rather than the field name when editing the
   * layout.
   */
  @NonNull
  public final TextView speedHint;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tuneLabel;

  public AddScoreDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelText,
      @NonNull TextView confirmText, @NonNull EditText beatEdit, @NonNull TextView beatLabel,
      @NonNull View centerView, @NonNull Button saveButton, @NonNull View dividerView,
      @NonNull EditText melodyEdit, @NonNull EditText nameEdit, @NonNull TextView nameLabel,
      @NonNull TextView saveLocationLabel, @NonNull TextView saveLocationText,
      @NonNull LinearLayout saveLocationOptions, @NonNull EditText singerEdit,
      @NonNull EditText speedEdit, @NonNull TextView speedHint, @NonNull TextView speedLabel,
      @NonNull TextView titleTv, @NonNull TextView tuneLabel) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.beatEdit = beatEdit;
    this.beatLabel = beatLabel;
    this.centerView = centerView;
    this.saveButton = saveButton;
    this.dividerView = dividerView;
    this.melodyEdit = melodyEdit;
    this.nameEdit = nameEdit;
    this.nameLabel = nameLabel;
    this.saveLocationLabel = saveLocationLabel;
    this.saveLocationText = saveLocationText;
    this.saveLocationOptions = saveLocationOptions;
    this.singerEdit = singerEdit;
    this.speedEdit = speedEdit;
    this.speedHint = speedHint;
    this.speedLabel = speedLabel;
    this.titleTv = titleTv;
    this.tuneLabel = tuneLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // the root stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout root itself; a given parent still
    // lets it create fitting layout params. Attaching is done by hand below so that bind always
    // receives the root.
    View root = inflater.inflate(R.layout.dialog_add_score, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddScoreDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so the code after the block knows which view was
    // missing when a lookup breaks out.
    int id;
    // Any lookup that returns null breaks out of this block; reaching the return inside means all
    // nineteen children were found.
    missingId: {
      id = R.id.addScoreCancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.addScoreConfirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.beatEdit;
      EditText beatEdit = ViewBindings.findChildViewById(rootView, id);
      if (beatEdit == null) {
        break missingId;
      }

      id = R.id.beat_label;
      TextView beatLabel = ViewBindings.findChildViewById(rootView, id);
      if (beatLabel == null) {
        break missingId;
      }

      // The same id name is also looked up by the privacy dialog binding; each search is limited
      // to the given root, so the two layouts do not interfere.
      id = R.id.center;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.changeSave;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.melodyEdit;
      EditText melodyEdit = ViewBindings.findChildViewById(rootView, id);
      if (melodyEdit == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.save_location_label;
      TextView saveLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationLabel == null) {
        break missingId;
      }

      id = R.id.saveLocationName;
      TextView saveLocationText = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationText == null) {
        break missingId;
      }

      id = R.id.save_location_options;
      LinearLayout saveLocationOptions = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationOptions == null) {
        break missingId;
      }

      id = R.id.singerEdit;
      EditText singerEdit = ViewBindings.findChildViewById(rootView, id);
      if (singerEdit == null) {
        break missingId;
      }

      id = R.id.speedEdit;
      EditText speedEdit = ViewBindings.findChildViewById(rootView, id);
      if (speedEdit == null) {
        break missingId;
      }

      id = R.id.speed_label;
      TextView speedHint = ViewBindings.findChildViewById(rootView, id);
      if (speedHint == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tune_label;
      TextView tuneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuneLabel == null) {
        break missingId;
      }

      // The cast is checked only here: a root that is not a RelativeLayout throws
      // ClassCastException even though every child was found.
      return new AddScoreDialogBinding((RelativeLayout) rootView, cancelText, confirmText, beatEdit,
          beatLabel, centerView, saveButton, dividerView, melodyEdit, nameEdit, nameLabel,
          saveLocationLabel, saveLocationText, saveLocationOptions, singerEdit, speedEdit,
          speedHint, speedLabel, titleTv, tuneLabel);
    }
    // Worked case: if both beatEdit and nameEdit are absent, the search stops at beatEdit, so id
    // still holds R.id.beatEdit and the message carries its full resource name in
    // package:id/beatEdit form; later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle a layout that does not match
    // this binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

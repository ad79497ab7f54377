/*
 * Binds the feedback list item layout. bind finds its container and six text views by id inside
 * the given root and stops at the first absent one with an exception that names it. Otherwise it
 * returns a binding that holds them along with the root. Both inflate overloads create the layout
 * and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by id among the root's children, not taken from rootView, even though both share the
   * same type.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView pitchName;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final TextView songName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView typeName;

  public ItemFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView pitchName,
      @NonNull TextView singerName, @NonNull TextView songName, @NonNull TextView status,
      @NonNull TextView time, @NonNull TextView typeName) {
    this.rootView = rootView;
    this.container = container;
    this.pitchName = pitchName;
    this.singerName = singerName;
    this.songName = songName;
    this.status = status;
    this.time = time;
    this.typeName = typeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to the parent
    // without adding it. addView below attaches only when asked, and then parent must be non-null.
    View root = inflater.inflate(LayoutRes.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in the order written, and each failure jumps past the return to the throw. So
    // the first missing id among the seven is the one reported.
    missingId: {
      id = IdRes.itemFeedBackContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackPitchNameTv;
      TextView pitchName = ViewBindings.findChildViewById(rootView, id);
      if (pitchName == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackSingerNameTv;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackSongNameTv;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackStatusTv;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackTimeTv;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = IdRes.itemFeedBackTypeNameTv;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      // The root cast happens after every child is confirmed. A root that is not a
      // ConstraintLayout fails with ClassCastException, not with the missing-view message.
      return new ItemFeedbackBinding((ConstraintLayout) rootView, container, pitchName, singerName,
          songName, status, time, typeName);
    }
    // For example, if everything is present except the status text, id equals
    // IdRes.itemFeedBackStatusTv, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the music instrument item layout and exposes a count text, a rounded icon and a name text,
 * found by id under a ConstraintLayout root. inflate creates the view, and bind checks the three
 * ids in order, throwing on the first absent one before any binding is built.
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

import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;

public final class ItemMusicInstrumentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView instrumentCount;

  @NonNull
  public final RoundedImageView instrumentIcon;

  @NonNull
  public final TextView instrumentName;

  public ItemMusicInstrumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView instrumentCount, @NonNull RoundedImageView instrumentIcon,
      @NonNull TextView instrumentName) {
    this.rootView = rootView;
    this.instrumentCount = instrumentCount;
    this.instrumentIcon = instrumentIcon;
    this.instrumentName = instrumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The root is added to it afterwards
    // only when attachToParent is true, so that case requires a non-null parent.
    View root = inflater.inflate(LayoutRes.item_music_instrument, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicInstrumentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Any null lookup breaks past the return to the throw, so a partial binding is never built.
    missingId: {
      id = IdRes.itemMusicInstrumentCountTv;
      TextView instrumentCount = ViewBindings.findChildViewById(rootView, id);
      if (instrumentCount == null) {
        break missingId;
      }

      id = IdRes.itemMusicInstrumentIv;
      RoundedImageView instrumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (instrumentIcon == null) {
        break missingId;
      }

      id = IdRes.itemMusicInstrumentNameTv;
      TextView instrumentName = ViewBindings.findChildViewById(rootView, id);
      if (instrumentName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children are found.
      return new ItemMusicInstrumentBinding((ConstraintLayout) rootView, instrumentCount,
          instrumentIcon, instrumentName);
    }
    // For example, if the name text is absent, id still equals IdRes.itemMusicInstrumentNameTv,
    // and getResourceName turns it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

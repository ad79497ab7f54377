/*
 * Gives typed access to the views of the player-main layout, built either by inflating that layout
 * or by binding a view tree that already exists. Both inflate overloads end in bind, which finds
 * eight child views by id in a fixed order and throws a NullPointerException naming the first one
 * it cannot find. The root has to be a RelativeLayout and every found view has to match its
 * field's type, or a cast fails.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

public final class PlayerMainBinding implements ViewBinding {
  /**
   * The same object bind was given, handed back by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button downPitch;

  @NonNull
  public final Button downSpeech;

  @NonNull
  public final Button gotoPlayer;

  @NonNull
  public final TextView playInfoTextView;

  @NonNull
  public final Button switchTrackButton;

  @NonNull
  public final Button upPitch;

  @NonNull
  public final Button upSpeech;

  @NonNull
  public final PlayerView videoContainer;

  public PlayerMainBinding(@NonNull RelativeLayout rootView, @NonNull Button downPitch,
      @NonNull Button downSpeech, @NonNull Button gotoPlayer, @NonNull TextView playInfoTextView,
      @NonNull Button switchTrackButton, @NonNull Button upPitch, @NonNull Button upSpeech,
      @NonNull PlayerView videoContainer) {
    this.rootView = rootView;
    this.downPitch = downPitch;
    this.downSpeech = downSpeech;
    this.gotoPlayer = gotoPlayer;
    this.playInfoTextView = playInfoTextView;
    this.switchTrackButton = switchTrackButton;
    this.upPitch = upPitch;
    this.upSpeech = upSpeech;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build LayoutParams, so layout_ attributes on the layout's
    // root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only supplies LayoutParams,
    // and the attach happens in the next step.
    View root = inflater.inflate(LayoutRes.activity_player_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerMainBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // Every lookup sets id before searching and leaves this block on null, so at the throw id
    // holds the first missing view and later views are not searched; if only upSpeech is absent,
    // id equals IdRes.upSpeech and videoContainer is skipped.
    missingId: {
      id = IdRes.downPitch;
      Button downPitch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (downPitch == null) {
        break missingId;
      }

      id = IdRes.downSpeech;
      Button downSpeech = (Button) ViewBindings.findChildViewById(rootView, id);
      if (downSpeech == null) {
        break missingId;
      }

      id = IdRes.gotoPlayer;
      Button gotoPlayer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (gotoPlayer == null) {
        break missingId;
      }

      id = IdRes.playInfoTextView;
      TextView playInfoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playInfoTextView == null) {
        break missingId;
      }

      id = IdRes.switchTrackButton;
      Button switchTrackButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (switchTrackButton == null) {
        break missingId;
      }

      id = IdRes.upPitch;
      Button upPitch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (upPitch == null) {
        break missingId;
      }

      id = IdRes.upSpeech;
      Button upSpeech = (Button) ViewBindings.findChildViewById(rootView, id);
      if (upSpeech == null) {
        break missingId;
      }

      id = IdRes.videoContainer;
      PlayerView videoContainer = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new PlayerMainBinding((RelativeLayout) rootView, downPitch, downSpeech, gotoPlayer,
          playInfoTextView, switchTrackButton, upPitch, upSpeech, videoContainer);
    }
    // getResourceName yields the package:type/entry form, so the message carries the id as
    // declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

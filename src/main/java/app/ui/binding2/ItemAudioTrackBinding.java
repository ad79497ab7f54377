/*
 * Binds the item_audio_track layout, whose root is itself a TextView, so the binding looks up no
 * children and exposes the root twice, as rootView and as textView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutRes;

public final class ItemAudioTrackBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView textView;

  public ItemAudioTrackBinding(TextView rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemAudioTrackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAudioTrackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_audio_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookups are needed: after the null check the root is cast to TextView, which throws
   * ClassCastException if the layout's root is any other view type.
   */
  public static ItemAudioTrackBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    return new ItemAudioTrackBinding(textView, textView);
  }
}

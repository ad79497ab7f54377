/*
 * Wraps the keyboard-letter layout, whose root is a single TextView. bind casts that root and
 * stores it twice, so rootView and letterText always refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutRes;

public final class KeyboardLetterItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Same object as rootView, because bind assigns both fields from one cast.
   */
  @NonNull
  public final TextView letterText;

  public KeyboardLetterItemBinding(@NonNull final TextView rootView,
      @NonNull final TextView letterText) {
    this.rootView = rootView;
    this.letterText = letterText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLetterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardLetterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_keyboard_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardLetterItemBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null would succeed silently and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView letterText;
    // A root that is not a TextView throws ClassCastException here instead of the named
    // missing-view error the other bindings raise.
    letterText = (TextView) rootView;

    return new KeyboardLetterItemBinding((TextView) rootView, letterText);
  }
}

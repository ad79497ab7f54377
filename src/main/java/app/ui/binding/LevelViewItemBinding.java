/*
 * Wraps the level-item layout, whose root is a lone TextView. bind casts the root once and stores
 * it in both fields, so levelText and rootView always point to the same view.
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

public final class LevelViewItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Identical to rootView, because both fields come from the same cast in bind.
   */
  @NonNull
  public final TextView levelText;

  public LevelViewItemBinding(@NonNull final TextView rootView,
      @NonNull final TextView levelText) {
    this.rootView = rootView;
    this.levelText = levelText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this TextView root and not the parent.
    View root = inflater.inflate(LayoutRes.item_level_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelViewItemBinding bind(@NonNull View rootView) {
    // Guards against null explicitly, because the cast below would accept null and store it in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView levelText;
    // If the root is any view other than a TextView, this throws ClassCastException.
    levelText = (TextView) rootView;

    return new LevelViewItemBinding((TextView) rootView, levelText);
  }
}

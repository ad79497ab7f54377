/*
 * Wraps the keyboard fragment layout, whose root is itself a RecyclerView. Because of this,
 * inflate from LayoutRes.fragment_keyboard and bind need no child lookups, and both fields hold
 * the same list view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutRes;

public final class KeyboardFragmentBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView keyboardEntryList;

  public KeyboardFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView keyboardEntryList) {
    this.rootView = rootView;
    this.keyboardEntryList = keyboardEntryList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardFragmentBinding bind(@NonNull View rootView) {
    // With no children to find, null is the only case checked. Without this check, the cast below
    // would pass null through, since casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // keyboardEntryList is the root cast to RecyclerView; a root of another type throws
    // ClassCastException here.
    RecyclerView keyboardEntryList = (RecyclerView) rootView;

    return new KeyboardFragmentBinding((RecyclerView) rootView, keyboardEntryList);
  }
}

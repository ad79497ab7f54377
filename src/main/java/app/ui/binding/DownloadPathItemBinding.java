/*
 * Gives typed access to the two child views of the download-path item layout: a text view and a
 * radio button. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each child by id in a fixed order, then either builds an instance holding the root and
 * both children or throws for the first id it cannot find. Every field is final and is set once in
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class DownloadPathItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemDownloadPathCanUseTv;

  @NonNull
  public final RadioButton itemDownloadPthRb;

  public DownloadPathItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView itemDownloadPathCanUseTv,
      @NonNull final RadioButton itemDownloadPthRb) {
    this.rootView = rootView;
    this.itemDownloadPathCanUseTv = itemDownloadPathCanUseTv;
    this.itemDownloadPthRb = itemDownloadPthRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadPathItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root. The one-argument overload passes null and false, so its result is never attached.
   */
  @NonNull
  public static DownloadPathItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns this layout's own root rather than parent, which
    // is the view bind needs. The parent, when given, only supplies layout params, and attaching
    // is done in the next step.
    View root = inflater.inflate(LayoutRes.item_download_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadPathItemBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = IdRes.itemDownloadPathCanUseTv;
      TextView itemDownloadPathCanUseTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadPathCanUseTv == null) {
        break missingId;
      }

      id = IdRes.itemDownloadPthRb;
      RadioButton itemDownloadPthRb = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadPthRb == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after both lookups succeed.
      return new DownloadPathItemBinding((LinearLayout) rootView, itemDownloadPathCanUseTv,
          itemDownloadPthRb);
    }
    // This line runs only after a break, so id holds the first id whose lookup returned null. For
    // example, if the text view is found but the radio button is not, id is
    // IdRes.itemDownloadPthRb and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

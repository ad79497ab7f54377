/*
 * Binds a layout whose root is one TextView, exposed both as rootView and as playerDialogItemTv,
 * so bind does no child lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutRes;

public final class PlayerDialogItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView playerDialogItemTv;

  public PlayerDialogItemBinding(@NonNull TextView rootView,
      @NonNull TextView playerDialogItemTv) {
    this.rootView = rootView;
    this.playerDialogItemTv = playerDialogItemTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so that root is the TextView itself rather than parent. Any attaching
    // happens through addView below.
    View root = inflater.inflate(LayoutRes.item_player_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDialogItemBinding bind(@NonNull View rootView) {
    // Checks the argument explicitly, because @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view, so a root that is not a TextView throws ClassCastException
    // here.
    TextView playerDialogItemTv = (TextView) rootView;

    return new PlayerDialogItemBinding((TextView) rootView, playerDialogItemTv);
  }
}

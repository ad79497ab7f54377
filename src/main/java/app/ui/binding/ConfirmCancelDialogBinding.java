/*
 * Gives typed access to the confirm/cancel dialog layout: the root ConstraintLayout, the cancel,
 * content and ensure text views, and two plain views. inflate builds the tree from
 * LayoutRes.dialog_confirm_cancel and passes its root to bind. bind resolves five child ids in
 * order and either constructs the binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class ConfirmCancelDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmContent;

  @NonNull
  public final TextView tvConfirmEnsure;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Keeps references only. Nothing here checks that messageContainer and rootView are the same
   * view; that holds only for instances made by bind.
   */
  public ConfirmCancelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout messageContainer, @NonNull TextView tvConfirmCancel,
      @NonNull TextView tvConfirmContent, @NonNull TextView tvConfirmEnsure, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.messageContainer = messageContainer;
    this.tvConfirmCancel = tvConfirmCancel;
    this.tvConfirmContent = tvConfirmContent;
    this.tvConfirmEnsure = tvConfirmEnsure;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for parent while still
    // returning the root itself. Attachment happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.dialog_confirm_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCancelDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-view check.
      ConstraintLayout messageContainer = (ConstraintLayout) rootView;

      id = IdRes.tvConfirmCancel;
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = IdRes.tvConfirmContent;
      TextView tvConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmContent == null) {
        break missingId;
      }

      id = IdRes.tvConfirmEnsure;
      TextView tvConfirmEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmEnsure == null) {
        break missingId;
      }

      id = IdRes.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = IdRes.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new ConfirmCancelDialogBinding((ConstraintLayout) rootView, messageContainer,
          tvConfirmCancel, tvConfirmContent, tvConfirmEnsure, view2, view3);
    }
    // Only reached via break, with id naming the first lookup that returned null; for example,
    // view2 when both view2 and view3 are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

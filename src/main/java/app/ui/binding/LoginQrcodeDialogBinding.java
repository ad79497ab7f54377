/*
 * Holds typed references to the QR code login dialog: the root ConstraintLayout, an agreement
 * LinearLayout, close and QR code image views, and title and privacy text views. inflate creates
 * the tree from LayoutRes.dialog_login_qrcode and passes its root to bind. bind finds five
 * children by id in order and either constructs the binding or throws, naming the first id not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class LoginQrcodeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout loginAgreeAgreementLL;

  @NonNull
  public final ImageView loginCloseIv;

  @NonNull
  public final TextView loginDialogTitle;

  @NonNull
  public final TextView loginPrivacyContent;

  @NonNull
  public final ImageView loginQrCodeIv;

  /**
   * Assigns references only; bind is the path that ensures each argument is non-null.
   */
  public LoginQrcodeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout loginAgreeAgreementLL, @NonNull ImageView loginCloseIv,
      @NonNull TextView loginDialogTitle, @NonNull TextView loginPrivacyContent,
      @NonNull ImageView loginQrCodeIv) {
    this.rootView = rootView;
    this.loginAgreeAgreementLL = loginAgreeAgreementLL;
    this.loginCloseIv = loginCloseIv;
    this.loginDialogTitle = loginDialogTitle;
    this.loginPrivacyContent = loginPrivacyContent;
    this.loginQrCodeIv = loginQrCodeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attachment, which leaves the root without
   * container layout params.
   */
  @NonNull
  public static LoginQrcodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginQrcodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, reaches bind. Attaching below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.dialog_login_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginQrcodeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id holding that lookup's id. For example, if the close icon
    // and QR code image are both missing, the message names loginCloseIv because it is checked
    // first.
    missingId: {
      id = IdRes.loginAgreeAgreementLL;
      LinearLayout loginAgreeAgreementLL = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreeAgreementLL == null) {
        break missingId;
      }

      id = IdRes.loginCloseIv;
      ImageView loginCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseIv == null) {
        break missingId;
      }

      id = IdRes.loginDialogTitle;
      TextView loginDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginDialogTitle == null) {
        break missingId;
      }

      id = IdRes.loginPrivacyContent;
      TextView loginPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (loginPrivacyContent == null) {
        break missingId;
      }

      id = IdRes.loginQrCodeIv;
      ImageView loginQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (loginQrCodeIv == null) {
        break missingId;
      }

      return new LoginQrcodeDialogBinding((ConstraintLayout) rootView, loginAgreeAgreementLL,
          loginCloseIv, loginDialogTitle, loginPrivacyContent, loginQrCodeIv);
    }
    // Reached only through a break; the resource name makes the message show which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

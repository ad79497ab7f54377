/*
 * Binds the QR-code login dialog layout to typed references for its five required children.
 * inflate produces the tree from LayoutIds.dialog_login_qrcode and delegates to bind, which checks
 * each child in a fixed order and builds the binding only when all are present. The root must be a
 * ConstraintLayout. Fields are final, so the binding holds no state beyond these references.
 */
package app.databinding;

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

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class DialogLoginQrcodeBinding implements ViewBinding {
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
   * Assigns without validation; nullness is enforced only by bind's lookups.
   */
  public DialogLoginQrcodeBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static DialogLoginQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, leaving the root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens after, in a separate step.
    View root = inflater.inflate(LayoutIds.dialog_login_qrcode, parent, false);
    // A true flag with a null parent fails on addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginQrcodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // On a missing child, break leaves id set to that child's id for the error below. The return
    // inside is reached only when all five lookups succeed.
    missingId: {
      id = ViewIds.loginAgreeAgreementLL;
      LinearLayout loginAgreeAgreementLL = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreeAgreementLL == null) {
        break missingId;
      }

      id = ViewIds.loginCloseIv;
      ImageView loginCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseIv == null) {
        break missingId;
      }

      id = ViewIds.loginDialogTitle;
      TextView loginDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.loginPrivacyContent;
      TextView loginPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (loginPrivacyContent == null) {
        break missingId;
      }

      id = ViewIds.loginQrCodeIv;
      ImageView loginQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (loginQrCodeIv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, or ClassCastException
      // is thrown.
      return new DialogLoginQrcodeBinding((ConstraintLayout) rootView, loginAgreeAgreementLL,
          loginCloseIv, loginDialogTitle, loginPrivacyContent, loginQrCodeIv);
    }
    // Resolves the numeric id to its resource name so the message names the child. An id without a
    // resource entry makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

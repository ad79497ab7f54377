/*
 * Binds the pay-by-scan dialog layout, which shows order details alongside a payment QR image, to
 * typed references. inflate creates the view tree from LayoutIds.dialog_pay_scan_qrcode and passes
 * the root to bind. bind locates eight required descendants in a fixed order and builds the
 * binding only when every one is found; otherwise it throws naming the first missing id. The root
 * must be a ConstraintLayout. All fields are final and set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.galralor.derek.score.base.view.AutoResizeTextView;
import com.galralor.derek.score.base.view.RoundedImageView;

public final class DialogPayScanQrcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView orderExpiresTimeTv;

  @NonNull
  public final TextView orderMoney;

  /**
   * Typed as the project's AutoResizeTextView, so the layout element with this id must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final AutoResizeTextView orderName;

  @NonNull
  public final TextView orderPaymentMethod;

  @NonNull
  public final ImageView payQrCodeCloseIv;

  @NonNull
  public final ConstraintLayout payQrCodeContainer;

  @NonNull
  public final TextView payQrCodeExpire;

  /**
   * Likewise must be a RoundedImageView in the layout, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundedImageView payQrCodeIv;

  /**
   * Copies references straight into final fields. Only bind checks that each one was found, so
   * direct callers must pass non-null views.
   */
  public DialogPayScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderExpiresTimeTv, @NonNull TextView orderMoney,
      @NonNull AutoResizeTextView orderName, @NonNull TextView orderPaymentMethod,
      @NonNull ImageView payQrCodeCloseIv, @NonNull ConstraintLayout payQrCodeContainer,
      @NonNull TextView payQrCodeExpire, @NonNull RoundedImageView payQrCodeIv) {
    this.rootView = rootView;
    this.orderExpiresTimeTv = orderExpiresTimeTv;
    this.orderMoney = orderMoney;
    this.orderName = orderName;
    this.orderPaymentMethod = orderPaymentMethod;
    this.payQrCodeCloseIv = payQrCodeCloseIv;
    this.payQrCodeContainer = payQrCodeContainer;
    this.payQrCodeExpire = payQrCodeExpire;
    this.payQrCodeIv = payQrCodeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but without attaching gives the root layout params suited to that
    // parent. The attach, if asked for, happens separately.
    View root = inflater.inflate(LayoutIds.dialog_pay_scan_qrcode, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayScanQrcodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each null result jumps past the return to the throw below, with id holding the child that
    // was not found. For example, if orderMoney is missing, orderExpiresTimeTv has already
    // matched, and the error names orderMoney.
    missingId: {
      id = ViewIds.orderExpiresTimeTv;
      // findChildViewById searches the root's descendants and returns null on no match. The
      // declared type makes a wrong-class match fail here with ClassCastException.
      TextView orderExpiresTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderExpiresTimeTv == null) {
        break missingId;
      }

      id = ViewIds.orderMoney;
      TextView orderMoney = ViewBindings.findChildViewById(rootView, id);
      if (orderMoney == null) {
        break missingId;
      }

      id = ViewIds.orderName;
      AutoResizeTextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      id = ViewIds.orderPaymentMethod;
      TextView orderPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentMethod == null) {
        break missingId;
      }

      id = ViewIds.payQrCodeCloseIv;
      ImageView payQrCodeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeCloseIv == null) {
        break missingId;
      }

      id = ViewIds.payQrCodeContainer;
      ConstraintLayout payQrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeContainer == null) {
        break missingId;
      }

      id = ViewIds.payQrCodeExpire;
      TextView payQrCodeExpire = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeExpire == null) {
        break missingId;
      }

      id = ViewIds.payQrCodeIv;
      RoundedImageView payQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeIv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the top element of the layout is a
      // ConstraintLayout.
      return new DialogPayScanQrcodeBinding((ConstraintLayout) rootView, orderExpiresTimeTv,
          orderMoney, orderName, orderPaymentMethod, payQrCodeCloseIv, payQrCodeContainer,
          payQrCodeExpire, payQrCodeIv);
    }
    // Converts the failing numeric id to its resource name for a readable message. An id with no
    // resource entry makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

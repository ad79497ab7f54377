/*
 * Binds the login screen layout to typed fields, so callers reach each child view without repeated
 * id lookups. A binding is built either by inflate, which inflates the layout and hands the root
 * to bind, or by calling bind on an already inflated root. bind resolves all 24 child views by id
 * in a fixed order and builds the binding only once every one is found. The first absent view
 * aborts with a NullPointerException that names its resource. All fields are final, so a binding
 * describes one view tree for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.base.view.LoginInputView;
import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; beyond the view
 * references it holds no state.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it is given to ConstraintLayout, so the layout's root
   * element must be one.
   */
  public final ConstraintLayout rootView;

  /**
   * Distinct from loginAgreeAgreementLL; each has its own id lookup, so the layout must contain
   * both.
   */
  public final LinearLayout lockLoginAgreeAgreementLL;

  /**
   * Found under the id loginAgreeAgreementCb, not a name matching this field, so search the layout
   * by that id.
   */
  public final CheckBox agreementCheckBox;

  public final LinearLayout loginAgreeAgreementLL;

  public final TextView loginAgreeAgreementTv;

  public final ImageView loginBackIv;

  /**
   * Bound from the id loginHeadImg.
   */
  public final ImageView headImage;

  public final LoginInputView inputView;

  public final ConstraintLayout lastLoginContainer;

  public final TextView lastLoginTip;

  public final Button loginOneKeyLoginBtn;

  public final CustomRadioButton loginOneKeyQuickLoginRb;

  public final ConstraintLayout operationContainer;

  /**
   * Bound from the id loginPageSateView, spelled exactly as the lookup uses it.
   */
  public final PageStateLayoutView pageStateView;

  /**
   * Declared as a plain View, unlike the two CustomRadioButton options, so callers must cast it
   * before using anything beyond the View API.
   */
  public final View loginPhoneNumberLoginRb;

  public final TextView loginPrivacyContent;

  public final ConstraintLayout qrCodeContainer;

  /**
   * Bound from the id loginQrCodeIv.
   */
  public final RoundedImageView qrCodeImage;

  public final TextView loginQrcodeExpireTv;

  public final CustomRadioButton loginScanQrCodeLoginRb;

  /**
   * Bound from the id loginSelectRg.
   */
  public final RadioGroup selectRadioGroup;

  /**
   * Bound from the id loginSelectTypeTipTv.
   */
  public final TextView selectTypeTip;

  /**
   * Declared as a TextView although named as a button; bound from the id
   * loginSendVerificationCode.
   */
  public final TextView sendCodeButton;

  /**
   * Bound from the id loginTitle.
   */
  public final TextView titleText;

  /**
   * Bound from the id loginUserNumber.
   */
  public final TextView userNumberText;

  /**
   * Stores the views as given, with no null checks; bind is the path that guarantees every
   * argument was found, so a direct caller must pass non-null views in this exact parameter order.
   */
  public ActivityLoginBinding(ConstraintLayout rootView,
      LinearLayout lockLoginAgreeAgreementLL, CheckBox agreementCheckBox,
      LinearLayout loginAgreeAgreementLL, TextView loginAgreeAgreementTv,
      ImageView loginBackIv, ImageView headImage, LoginInputView inputView,
      ConstraintLayout lastLoginContainer, TextView lastLoginTip,
      Button loginOneKeyLoginBtn, CustomRadioButton loginOneKeyQuickLoginRb,
      ConstraintLayout operationContainer, PageStateLayoutView pageStateView,
      View loginPhoneNumberLoginRb, TextView loginPrivacyContent,
      ConstraintLayout qrCodeContainer, RoundedImageView qrCodeImage,
      TextView loginQrcodeExpireTv, CustomRadioButton loginScanQrCodeLoginRb,
      RadioGroup selectRadioGroup, TextView selectTypeTip,
      TextView sendCodeButton, TextView titleText,
      TextView userNumberText) {
    this.rootView = rootView;
    this.lockLoginAgreeAgreementLL = lockLoginAgreeAgreementLL;
    this.agreementCheckBox = agreementCheckBox;
    this.loginAgreeAgreementLL = loginAgreeAgreementLL;
    this.loginAgreeAgreementTv = loginAgreeAgreementTv;
    this.loginBackIv = loginBackIv;
    this.headImage = headImage;
    this.inputView = inputView;
    this.lastLoginContainer = lastLoginContainer;
    this.lastLoginTip = lastLoginTip;
    this.loginOneKeyLoginBtn = loginOneKeyLoginBtn;
    this.loginOneKeyQuickLoginRb = loginOneKeyQuickLoginRb;
    this.operationContainer = operationContainer;
    this.pageStateView = pageStateView;
    this.loginPhoneNumberLoginRb = loginPhoneNumberLoginRb;
    this.loginPrivacyContent = loginPrivacyContent;
    this.qrCodeContainer = qrCodeContainer;
    this.qrCodeImage = qrCodeImage;
    this.loginQrcodeExpireTv = loginQrcodeExpireTv;
    this.loginScanQrCodeLoginRb = loginScanQrCodeLoginRb;
    this.selectRadioGroup = selectRadioGroup;
    this.selectTypeTip = selectTypeTip;
    this.sendCodeButton = sendCodeButton;
    this.titleText = titleText;
    this.userNumberText = userNumberText;
  }

  /**
   * Returns the same view that was passed to bind, so after inflate it is the newly inflated root,
   * attached to a parent only when that was requested.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to resolve the root's layout attributes
   * against, and the result is left unattached.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards with addView, so bind receives
    // the layout's own root rather than the parent; giving parent still lets the inflater build
    // layout params for it. A true attachToParent requires a non-null parent.
    final View view = inflater.inflate(LayoutIds.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static ActivityLoginBinding bind(View view) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A labeled block: each failed lookup breaks out with id still holding the id it searched for,
    // so the code after the block can name the missing view. The success path returns from inside
    // the block and never reaches that code.
    missingId: {
      id = ViewIds.lockLoginAgreeAgreementLL;
      // findChildViewById returns null when no view with that id is found. Its generic result
      // takes the variable's type, so a view of the wrong class fails with a ClassCastException
      // rather than taking this null path.
      LinearLayout lockLoginAgreeAgreementLL = ViewBindings.findChildViewById(view, id);
      if (lockLoginAgreeAgreementLL == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are absent only the earliest one here is
      // reported; reordering them changes which id the error names.
      id = ViewIds.loginAgreeAgreementCb;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(view, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = ViewIds.loginAgreeAgreementLL;
      LinearLayout loginAgreeAgreementLL = ViewBindings.findChildViewById(view, id);
      if (loginAgreeAgreementLL == null) {
        break missingId;
      }

      id = ViewIds.loginAgreeAgreementTv;
      TextView loginAgreeAgreementTv = ViewBindings.findChildViewById(view, id);
      if (loginAgreeAgreementTv == null) {
        break missingId;
      }

      id = ViewIds.loginBackIv;
      ImageView loginBackIv = ViewBindings.findChildViewById(view, id);
      if (loginBackIv == null) {
        break missingId;
      }

      id = ViewIds.loginHeadImg;
      ImageView headImage = ViewBindings.findChildViewById(view, id);
      if (headImage == null) {
        break missingId;
      }

      id = ViewIds.loginInputView;
      LoginInputView inputView = ViewBindings.findChildViewById(view, id);
      if (inputView == null) {
        break missingId;
      }

      id = ViewIds.loginLastLoginContainer;
      ConstraintLayout lastLoginContainer = ViewBindings.findChildViewById(view, id);
      if (lastLoginContainer == null) {
        break missingId;
      }

      id = ViewIds.loginLastLoginTip;
      TextView lastLoginTip = ViewBindings.findChildViewById(view, id);
      if (lastLoginTip == null) {
        break missingId;
      }

      id = ViewIds.loginOneKeyLoginBtn;
      Button loginOneKeyLoginBtn = ViewBindings.findChildViewById(view, id);
      if (loginOneKeyLoginBtn == null) {
        break missingId;
      }

      id = ViewIds.loginOneKeyQuickLoginRb;
      CustomRadioButton loginOneKeyQuickLoginRb = ViewBindings.findChildViewById(view, id);
      if (loginOneKeyQuickLoginRb == null) {
        break missingId;
      }

      id = ViewIds.loginOperationContainer;
      ConstraintLayout operationContainer = ViewBindings.findChildViewById(view, id);
      if (operationContainer == null) {
        break missingId;
      }

      id = ViewIds.loginPageSateView;
      PageStateLayoutView pageStateView = ViewBindings.findChildViewById(view, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = ViewIds.loginPhoneNumberLoginRb;
      View loginPhoneNumberLoginRb = ViewBindings.findChildViewById(view, id);
      if (loginPhoneNumberLoginRb == null) {
        break missingId;
      }

      id = ViewIds.loginPrivacyContent;
      TextView loginPrivacyContent = ViewBindings.findChildViewById(view, id);
      if (loginPrivacyContent == null) {
        break missingId;
      }

      id = ViewIds.loginQrCodeContainer;
      ConstraintLayout qrCodeContainer = ViewBindings.findChildViewById(view, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = ViewIds.loginQrCodeIv;
      RoundedImageView qrCodeImage = ViewBindings.findChildViewById(view, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = ViewIds.loginQrcodeExpireTv;
      TextView loginQrcodeExpireTv = ViewBindings.findChildViewById(view, id);
      if (loginQrcodeExpireTv == null) {
        break missingId;
      }

      id = ViewIds.loginScanQrCodeLoginRb;
      CustomRadioButton loginScanQrCodeLoginRb = ViewBindings.findChildViewById(view, id);
      if (loginScanQrCodeLoginRb == null) {
        break missingId;
      }

      id = ViewIds.loginSelectRg;
      RadioGroup selectRadioGroup = ViewBindings.findChildViewById(view, id);
      if (selectRadioGroup == null) {
        break missingId;
      }

      id = ViewIds.loginSelectTypeTipTv;
      TextView selectTypeTip = ViewBindings.findChildViewById(view, id);
      if (selectTypeTip == null) {
        break missingId;
      }

      id = ViewIds.loginSendVerificationCode;
      TextView sendCodeButton = ViewBindings.findChildViewById(view, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = ViewIds.loginTitle;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.loginUserNumber;
      TextView userNumberText = ViewBindings.findChildViewById(view, id);
      if (userNumberText == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityLoginBinding((ConstraintLayout) view, lockLoginAgreeAgreementLL,
          agreementCheckBox, loginAgreeAgreementLL, loginAgreeAgreementTv, loginBackIv, headImage, inputView,
          lastLoginContainer, lastLoginTip, loginOneKeyLoginBtn, loginOneKeyQuickLoginRb,
          operationContainer, pageStateView, loginPhoneNumberLoginRb, loginPrivacyContent, qrCodeContainer,
          qrCodeImage, loginQrcodeExpireTv, loginScanQrCodeLoginRb, selectRadioGroup, selectTypeTip,
          sendCodeButton, titleText, userNumberText);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string for the message; if only loginBackIv is absent, for example, the message ends with
    // that id's resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

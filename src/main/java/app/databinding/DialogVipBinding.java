/*
 * Binds the VIP purchase dialog layout to typed view references. inflate builds the tree from
 * LayoutIds.dialog_vip and hands the root to bind. bind resolves sixteen required descendants in a
 * fixed order, then passes them with the root to the constructor. Several ids, such as the
 * agreement checkbox and the pay containers, come from the same ViewIds constants the
 * course-purchase binding uses. Lookups are scoped to each binding's own root, so sharing an id
 * between layouts causes no clash. If the root is not a ConstraintLayout or any id is absent, bind
 * throws rather than returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import com.galralor.derek.score.base.view.SearchHistoryView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

public final class DialogVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeDramaAgreementCb;

  @NonNull
  public final View aliPayCenterView;

  @NonNull
  public final ConstraintLayout aliPayContainer;

  @NonNull
  public final LinearLayout dialogVipAgreementContainer;

  @NonNull
  public final TextView dialogVipAliPay;

  @NonNull
  public final ImageView dialogVipCloseIv;

  /**
   * Typed as the project's SearchHistoryView, so the layout element with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final SearchHistoryView dialogVipEquityList;

  @NonNull
  public final TextView dialogVipEquityTipTv;

  @NonNull
  public final PageStateLayoutView dialogVipPageState;

  /**
   * Resolved among the root's descendants, so this is a nested ConstraintLayout with that id, not
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout dialogVipRoot;

  /**
   * dialogVipRv and dialogVipTypeRv are two separate RecyclerViews, each bound to its own id.
   */
  @NonNull
  public final RecyclerView dialogVipRv;

  @NonNull
  public final RecyclerView dialogVipTypeRv;

  @NonNull
  public final TextView dialogVipViewAgreement;

  @NonNull
  public final TextView dialogVipWechatPay;

  @NonNull
  public final View wxPayCenterView;

  @NonNull
  public final ConstraintLayout wxPayContainer;

  /**
   * Stores every argument in a final field with no checks. bind is what ensures each one is
   * non-null, so direct callers must supply all sixteen views.
   */
  public DialogVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeDramaAgreementCb, @NonNull View aliPayCenterView,
      @NonNull ConstraintLayout aliPayContainer,
      @NonNull LinearLayout dialogVipAgreementContainer, @NonNull TextView dialogVipAliPay,
      @NonNull ImageView dialogVipCloseIv, @NonNull SearchHistoryView dialogVipEquityList,
      @NonNull TextView dialogVipEquityTipTv, @NonNull PageStateLayoutView dialogVipPageState,
      @NonNull ConstraintLayout dialogVipRoot, @NonNull RecyclerView dialogVipRv,
      @NonNull RecyclerView dialogVipTypeRv, @NonNull TextView dialogVipViewAgreement,
      @NonNull TextView dialogVipWechatPay, @NonNull View wxPayCenterView,
      @NonNull ConstraintLayout wxPayContainer) {
    this.rootView = rootView;
    this.agreeDramaAgreementCb = agreeDramaAgreementCb;
    this.aliPayCenterView = aliPayCenterView;
    this.aliPayContainer = aliPayContainer;
    this.dialogVipAgreementContainer = dialogVipAgreementContainer;
    this.dialogVipAliPay = dialogVipAliPay;
    this.dialogVipCloseIv = dialogVipCloseIv;
    this.dialogVipEquityList = dialogVipEquityList;
    this.dialogVipEquityTipTv = dialogVipEquityTipTv;
    this.dialogVipPageState = dialogVipPageState;
    this.dialogVipRoot = dialogVipRoot;
    this.dialogVipRv = dialogVipRv;
    this.dialogVipTypeRv = dialogVipTypeRv;
    this.dialogVipViewAgreement = dialogVipViewAgreement;
    this.dialogVipWechatPay = dialogVipWechatPay;
    this.wxPayCenterView = wxPayCenterView;
    this.wxPayContainer = wxPayContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false lets the inflater create layout params from the
    // parent while leaving the root detached.
    View root = inflater.inflate(LayoutIds.dialog_vip, parent, false);
    // A true flag needs a non-null parent, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a child is missing the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out with id left at the id that was not found. Only after all sixteen
    // lookups succeed is the binding constructed and returned.
    missingId: {
      id = ViewIds.agreeDramaAgreementCb;
      // findChildViewById returns null when no descendant has the id. A match of an unexpected
      // class throws ClassCastException at this typed assignment instead.
      CheckBox agreeDramaAgreementCb = ViewBindings.findChildViewById(rootView, id);
      if (agreeDramaAgreementCb == null) {
        break missingId;
      }

      id = ViewIds.aliPayCenterView;
      View aliPayCenterView = ViewBindings.findChildViewById(rootView, id);
      if (aliPayCenterView == null) {
        break missingId;
      }

      id = ViewIds.aliPayContainer;
      ConstraintLayout aliPayContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliPayContainer == null) {
        break missingId;
      }

      id = ViewIds.dialogVipAgreementContainer;
      LinearLayout dialogVipAgreementContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipAgreementContainer == null) {
        break missingId;
      }

      id = ViewIds.dialogVipAliPay;
      TextView dialogVipAliPay = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipAliPay == null) {
        break missingId;
      }

      id = ViewIds.dialogVipCloseIv;
      ImageView dialogVipCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipCloseIv == null) {
        break missingId;
      }

      // Order matters for the message. If, say, dialogVipEquityList and dialogVipRv are both
      // missing, only dialogVipEquityList is reported, since it is checked first.
      id = ViewIds.dialogVipEquityList;
      SearchHistoryView dialogVipEquityList = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipEquityList == null) {
        break missingId;
      }

      id = ViewIds.dialogVipEquityTipTv;
      TextView dialogVipEquityTipTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipEquityTipTv == null) {
        break missingId;
      }

      id = ViewIds.dialogVipPageState;
      PageStateLayoutView dialogVipPageState = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipPageState == null) {
        break missingId;
      }

      id = ViewIds.dialogVipRoot;
      ConstraintLayout dialogVipRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipRoot == null) {
        break missingId;
      }

      id = ViewIds.dialogVipRv;
      RecyclerView dialogVipRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipRv == null) {
        break missingId;
      }

      id = ViewIds.dialogVipTypeRv;
      RecyclerView dialogVipTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipTypeRv == null) {
        break missingId;
      }

      id = ViewIds.dialogVipViewAgreement;
      TextView dialogVipViewAgreement = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipViewAgreement == null) {
        break missingId;
      }

      id = ViewIds.dialogVipWechatPay;
      TextView dialogVipWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipWechatPay == null) {
        break missingId;
      }

      id = ViewIds.wxPayCenterView;
      View wxPayCenterView = ViewBindings.findChildViewById(rootView, id);
      if (wxPayCenterView == null) {
        break missingId;
      }

      id = ViewIds.wxPayContainer;
      ConstraintLayout wxPayContainer = ViewBindings.findChildViewById(rootView, id);
      if (wxPayContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is anything but a
      // ConstraintLayout.
      return new DialogVipBinding((ConstraintLayout) rootView, agreeDramaAgreementCb,
          aliPayCenterView, aliPayContainer, dialogVipAgreementContainer, dialogVipAliPay,
          dialogVipCloseIv, dialogVipEquityList, dialogVipEquityTipTv, dialogVipPageState,
          dialogVipRoot, dialogVipRv, dialogVipTypeRv, dialogVipViewAgreement, dialogVipWechatPay,
          wxPayCenterView, wxPayContainer);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the error text.
    // It throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the course-purchase dialog layout to typed view references. Both inflate overloads build
 * the tree from LayoutIds.dialog_buy_course and pass its root to bind. bind resolves fifteen
 * required descendants by id and hands them, with the root, to the constructor. Every field is
 * final and set once, so a binding reflects the tree as it was when bound. The layout's top
 * element must be a ConstraintLayout and every listed id must exist beneath it; otherwise bind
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

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

public final class DialogBuyCourseBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeDramaAgreementCb;

  @NonNull
  public final View aliPayCenterView;

  @NonNull
  public final ConstraintLayout aliPayContainer;

  /**
   * Found by searching the root's descendants, so this is a nested view carrying that id, distinct
   * from rootView even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout dialogBuyCourseRoot;

  @NonNull
  public final RecyclerView dialogBuyCourseRv;

  @NonNull
  public final TextView dialogBuyCourseTitleTv;

  @NonNull
  public final LinearLayout dialogVipAgreementContainer;

  @NonNull
  public final TextView dialogVipAliPay;

  @NonNull
  public final ImageView dialogVipCloseIv;

  @NonNull
  public final PageStateLayoutView dialogVipPageState;

  @NonNull
  public final TextView dialogVipViewAgreement;

  @NonNull
  public final TextView dialogVipWechatPay;

  @NonNull
  public final TextView openVipBtn;

  @NonNull
  public final View wxPayCenterView;

  @NonNull
  public final ConstraintLayout wxPayContainer;

  /**
   * Stores each view as given, with no checks. bind is the path that guarantees none is null, so
   * code calling this constructor directly must supply every view itself.
   */
  public DialogBuyCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeDramaAgreementCb, @NonNull View aliPayCenterView,
      @NonNull ConstraintLayout aliPayContainer, @NonNull ConstraintLayout dialogBuyCourseRoot,
      @NonNull RecyclerView dialogBuyCourseRv, @NonNull TextView dialogBuyCourseTitleTv,
      @NonNull LinearLayout dialogVipAgreementContainer, @NonNull TextView dialogVipAliPay,
      @NonNull ImageView dialogVipCloseIv, @NonNull PageStateLayoutView dialogVipPageState,
      @NonNull TextView dialogVipViewAgreement, @NonNull TextView dialogVipWechatPay,
      @NonNull TextView openVipBtn, @NonNull View wxPayCenterView,
      @NonNull ConstraintLayout wxPayContainer) {
    this.rootView = rootView;
    this.agreeDramaAgreementCb = agreeDramaAgreementCb;
    this.aliPayCenterView = aliPayCenterView;
    this.aliPayContainer = aliPayContainer;
    this.dialogBuyCourseRoot = dialogBuyCourseRoot;
    this.dialogBuyCourseRv = dialogBuyCourseRv;
    this.dialogBuyCourseTitleTv = dialogBuyCourseTitleTv;
    this.dialogVipAgreementContainer = dialogVipAgreementContainer;
    this.dialogVipAliPay = dialogVipAliPay;
    this.dialogVipCloseIv = dialogVipCloseIv;
    this.dialogVipPageState = dialogVipPageState;
    this.dialogVipViewAgreement = dialogVipViewAgreement;
    this.dialogVipWechatPay = dialogVipWechatPay;
    this.openVipBtn = openVipBtn;
    this.wxPayCenterView = wxPayCenterView;
    this.wxPayContainer = wxPayContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent while keeping it detached. Attaching is then done separately below.
    View root = inflater.inflate(LayoutIds.dialog_buy_course, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogBuyCourseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing id. Only when all
    // fifteen are found does control reach the return inside it.
    missingId: {
      id = ViewIds.agreeDramaAgreementCb;
      // findChildViewById returns null when no descendant matches. A match of the wrong class
      // instead fails with ClassCastException at this typed assignment.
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

      // Lookup order decides which id is named when several are missing. For example, if this view
      // and wxPayContainer are both absent, only this one is reported, because the block exits
      // here first.
      id = ViewIds.dialogBuyCourseRoot;
      ConstraintLayout dialogBuyCourseRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogBuyCourseRoot == null) {
        break missingId;
      }

      id = ViewIds.dialogBuyCourseRv;
      RecyclerView dialogBuyCourseRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogBuyCourseRv == null) {
        break missingId;
      }

      id = ViewIds.dialogBuyCourseTitleTv;
      TextView dialogBuyCourseTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogBuyCourseTitleTv == null) {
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

      id = ViewIds.dialogVipPageState;
      PageStateLayoutView dialogVipPageState = ViewBindings.findChildViewById(rootView, id);
      if (dialogVipPageState == null) {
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

      id = ViewIds.openVipBtn;
      TextView openVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (openVipBtn == null) {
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

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout.
      return new DialogBuyCourseBinding((ConstraintLayout) rootView, agreeDramaAgreementCb,
          aliPayCenterView, aliPayContainer, dialogBuyCourseRoot, dialogBuyCourseRv,
          dialogBuyCourseTitleTv, dialogVipAgreementContainer, dialogVipAliPay, dialogVipCloseIv,
          dialogVipPageState, dialogVipViewAgreement, dialogVipWechatPay, openVipBtn,
          wxPayCenterView, wxPayContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

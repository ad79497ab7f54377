/*
 * Gives the log-in, web page, VIP and purchase screens one table of view ids to read at run time.
 * Each field is set once, when the class initializes: most are copied from the generated R.id
 * class, and a few are set to fixed numbers. Code that finds a view through one of these fields
 * gets whatever value the field holds at that moment.
 */
package app.ui.res;

import com.galralor.derek.score.R;

/**
 * View ids of the log-in, web page, VIP and purchase screens. Static but not final: numeric ids as
 * linked (src/main/stable-ids.txt), the others read from R.
 */
public abstract class ViewIds {
    /**
     * Fields are plain static ints, not constants, so callers read the live value at run time
     * instead of having a number inlined when they compile.
     */
    public static int agreeDramaAgreementCb = R.id.agreeDramaAgreementCb;
    /**
     * The Alipay and WeChat payment views are listed in pairs: a center view and a container for
     * each.
     */
    public static int aliPayCenterView = R.id.aliPayCenterView;
    public static int aliPayContainer = R.id.aliPayContainer;
    public static int dialogBuyCourseRoot = R.id.dialogBuyCourseRoot;
    public static int dialogBuyCourseRv = R.id.dialogBuyCourseRv;
    public static int dialogBuyCourseTitleTv = R.id.dialogBuyCourseTitleTv;
    /**
     * A layout looked up through these fields must declare each id; where it does not,
     * findViewById returns null.
     */
    public static int dialogVipAgreementContainer = R.id.dialogVipAgreementContainer;
    public static int dialogVipAliPay = R.id.dialogVipAliPay;
    public static int dialogVipCloseIv = R.id.dialogVipCloseIv;
    public static int dialogVipEquityList = R.id.dialogVipEquityList;
    public static int dialogVipEquityTipTv = R.id.dialogVipEquityTipTv;
    public static int dialogVipPageState = R.id.dialogVipPageState;
    public static int dialogVipRoot = R.id.dialogVipRoot;
    public static int dialogVipRv = R.id.dialogVipRv;
    public static int dialogVipTypeRv = R.id.dialogVipTypeRv;
    public static int dialogVipViewAgreement = R.id.dialogVipViewAgreement;
    public static int dialogVipWechatPay = R.id.dialogVipWechatPay;
    public static int lockLoginAgreeAgreementLL = R.id.lockLoginAgreeAgreementLL;
    public static int loginAgreeAgreementCb = R.id.loginAgreeAgreementCb;
    /**
     * A fixed number instead of an R reference: it finds the right view only while the linked
     * resources give loginAgreeAgreementLL this same id.
     */
    public static int loginAgreeAgreementLL = 2131362483;
    public static int loginAgreeAgreementTv = R.id.loginAgreeAgreementTv;
    public static int loginBackIv = R.id.loginBackIv;
    /**
     * Like loginAgreeAgreementLL, this one and loginDialogTitle, loginPrivacyContent and
     * loginQrCodeIv change only by editing the number here.
     */
    public static int loginCloseIv = 2131362487;
    public static int loginDialogTitle = 2131362489;
    public static int loginHeadImg = R.id.loginHeadImg;
    public static int loginInputView = R.id.loginInputView;
    public static int loginLastLoginContainer = R.id.loginLastLoginContainer;
    public static int loginLastLoginTip = R.id.loginLastLoginTip;
    public static int loginOneKeyLoginBtn = R.id.loginOneKeyLoginBtn;
    public static int loginOneKeyQuickLoginRb = R.id.loginOneKeyQuickLoginRb;
    public static int loginOperationContainer = R.id.loginOperationContainer;
    public static int loginPageSateView = R.id.loginPageSateView;
    public static int loginPhoneNumberLoginRb = R.id.loginPhoneNumberLoginRb;
    public static int loginPrivacyContent = 2131362500;
    public static int loginQrCodeContainer = R.id.loginQrCodeContainer;
    /**
     * The log-in QR image uses a fixed number, while its container and expiry text come from R.
     */
    public static int loginQrCodeIv = 2131362502;
    public static int loginQrcodeExpireTv = R.id.loginQrcodeExpireTv;
    public static int loginScanQrCodeLoginRb = R.id.loginScanQrCodeLoginRb;
    public static int loginSelectRg = R.id.loginSelectRg;
    public static int loginSelectTypeTipTv = R.id.loginSelectTypeTipTv;
    public static int loginSendVerificationCode = R.id.loginSendVerificationCode;
    public static int loginTitle = R.id.loginTitle;
    public static int loginUserNumber = R.id.loginUserNumber;
    public static int openVipBtn = R.id.openVipBtn;
    /**
     * Order details and the payment QR views belong to the purchase screens and share this table
     * with the log-in views.
     */
    public static int orderExpiresTimeTv = R.id.orderExpiresTimeTv;
    public static int orderMoney = R.id.orderMoney;
    public static int orderName = R.id.orderName;
    public static int orderPaymentMethod = R.id.orderPaymentMethod;
    public static int payQrCodeCloseIv = R.id.payQrCodeCloseIv;
    public static int payQrCodeContainer = R.id.payQrCodeContainer;
    public static int payQrCodeExpire = R.id.payQrCodeExpire;
    public static int payQrCodeIv = R.id.payQrCodeIv;
    /**
     * The web page screen's views: the page itself, its back button and its progress view.
     */
    public static int webView = R.id.webView;
    public static int webViewBackIv = R.id.webViewBackIv;
    public static int webViewProgress = R.id.webViewProgress;
    public static int wxPayCenterView = R.id.wxPayCenterView;
    public static int wxPayContainer = R.id.wxPayContainer;
}

/*
 * Builds the user-center panel: a constraint layout holding a user-info header and six action
 * tiles, wired to a UserCenterViewModel taken from the host activity. Until setActivity runs,
 * every viewModel call is a no-op and the login launcher is uninitialized. Login follows one of
 * three paths chosen by BaseApplication.token: a WeChat QR authorisation through the diffdev OAuth
 * SDK, a separate LoginActivity, or a server QR dialog. The LoginActivity and server-QR paths end
 * by writing a UserInfoVo into the view model's userInfo, whose observer stores it in MMKV under
 * kv_user_info and in BaseApplication.userInfo. Logout runs from a confirm dialog through
 * fetchWxBind to performLogout, and a configuration change resets the constraints before
 * optionally applying the orientation layout.
 */
package com.galralor.derek.score.user.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.galralor.derek.score.network.viewmodel.MediaViewModel
import animation.QrBitmapHelper
import animation.ScaleTouchHelper
import app.resources.AppStrings
import app.resources.DrawableRes
import binding.UserCenterBinding
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.LoginPrivacyDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.LoginQrCodeVo
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.network.activity.LoginActivity
import com.galralor.derek.score.network.dialog.LoginQrDialog
import com.galralor.derek.score.network.dialog.VipPurchaseDialog
import com.galralor.derek.score.network.vo.AccountVo
import com.galralor.derek.score.network.vo.WxSignVo
import com.galralor.derek.score.user.activity.AboutActivity
import com.galralor.derek.score.user.activity.BuyOrderActivity
import com.galralor.derek.score.user.activity.DownloadRecordActivity
import com.galralor.derek.score.user.dialog.AccountListDialog
import com.galralor.derek.score.user.dialog.CustomerServiceDialog
import com.galralor.derek.score.user.viewmodel.UserCenterViewModel
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mmkv.MMKV
import log.AppLog
import pagestate.PageState
import app.toast.ToastManager
import app.res2.IdRes
import app.res2.LayoutRes

/**
 * Implements OnFocusChangeListener itself, so one handler restyles all six tiles; both
 * constructors register it.
 */
class UserCenterView : ConstraintLayout, View.OnFocusChangeListener {

    /**
     * Exposes the inner container that updateLayoutForOrientation and onConfigurationChanged
     * rewrite with ConstraintSet, not this view itself.
     */
    fun getUserCenterRootView(): ConstraintLayout = binding.userCenterRootContainer

    /**
     * Has no initializer and is assigned by inflation in both constructors, so any added
     * constructor must inflate it too.
     */
    private var binding: UserCenterBinding
    /**
     * Stays null until setActivity; every caller uses a safe call, so clicks and SDK callbacks
     * before then do nothing.
     */
    private var viewModel: UserCenterViewModel? = null
    /**
     * Registered in setActivity; the token "2" login branch launches it, so that branch needs
     * setActivity to have run first.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    /**
     * Invoked at the end of performLogout, after stored user data is cleared and the header
     * redrawn.
     */
    var onLoginOUtListener: (() -> Unit)? = null
    private var logoutDialog: ConfirmDialog? = null
    /**
     * Created lazily by startWxAuth and reused; the QR dialog's dismiss listener stops it and
     * removes its listeners.
     */
    var mWxAuth: IDiffDevOAuth? = null
    /**
     * Built when the first QR image arrives and reused for later attempts; its dismiss listener is
     * replaced each time a QR arrives.
     */
    private var qrcodeDialog: LoginPrivacyDialog? = null
    private var vipDialog: VipPurchaseDialog? = null
    /**
     * Set false once the QR is shown and true in onAuthFinish before the dialog is dismissed, so
     * the dismiss listener can tell a finished authorisation from the user closing the dialog.
     */
    private var authFinished = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // Passing this as parent with attach true puts the layout's views inside this
        // ConstraintLayout.
        binding = UserCenterBinding.inflate(inflater, this, true)

        // userInfoListener is declared below, but Kotlin runs property initializers right after
        // the super call and before this body, so it is already set here.
        binding.userInfoView.onUserLoginListener = userInfoListener
        // Returning true consumes every touch that lands on the root itself, so such touches stop
        // at this panel.
        binding.root.setOnTouchListener { _, _ -> true }
        ScaleTouchHelper.let {
            it.attachScaleTouch(binding.userCenterBuyOrder)
            it.attachScaleTouch(binding.userCenterCollect)
            it.attachScaleTouch(binding.userCenterDownloadRecord)
            it.attachScaleTouch(binding.userCenterCustomerServer)
            it.attachScaleTouch(binding.userCenterSyncLocalScore)
            it.attachScaleTouch(binding.userCenterAbout)
        }

        binding.userCenterBuyOrder.onFocusChangeListener = this@UserCenterView
        binding.userCenterCollect.onFocusChangeListener = this@UserCenterView
        binding.userCenterDownloadRecord.onFocusChangeListener = this@UserCenterView
        binding.userCenterCustomerServer.onFocusChangeListener = this@UserCenterView
        binding.userCenterSyncLocalScore.onFocusChangeListener = this@UserCenterView
        binding.userCenterAbout.onFocusChangeListener = this@UserCenterView
        // Each handler receives this view and the clicked tile; only the first argument is used.
        binding.userCenterBuyOrder.setOnClickListener { onBuyOrderClick(this@UserCenterView, it) }
        binding.userCenterCollect.setOnClickListener { onCollectClick(this@UserCenterView, it) }
        binding.userCenterDownloadRecord.setOnClickListener { onDownloadRecordClick(this@UserCenterView, it) }
        binding.userCenterCustomerServer.setOnClickListener { onCustomerServiceClick(this@UserCenterView, it) }
        binding.userCenterSyncLocalScore.setOnClickListener { onSyncLocalScoreClick(this@UserCenterView, it) }
        binding.userCenterAbout.setOnClickListener { onAboutClick(this@UserCenterView, it) }
        // Callbacks come from the diffdev OAuth session started in startWxAuth; they drive the QR
        // dialog and authFinished.
        wxAuthListener = object : OAuthListener {
            override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                AppLog.info("微信登录onAuthFinish： errCode：" + errCode)
                // Must come before dismiss, because dismissing fires the listener that copies
                // authFinished into loggedIn.
                authFinished = true
                qrcodeDialog?.dismiss()
                // A null or empty code sets loggedIn to false; any other code is passed to
                // loginByAuthCode.
                if (authCode.isNullOrEmpty()) {
                    viewModel?.loggedIn?.value = false
                } else {
                    viewModel?.loginByAuthCode(authCode)
                }
            }

            override fun onAuthGotQrcode(s: String?, bytes: ByteArray) {
                // Switches the page away from its loading state now that a QR image is available.
                viewModel?.pageState?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                // The SDK delivers the QR as raw image bytes, which are turned into a bitmap for
                // the dialog.
                val qrBitmap = QrBitmapHelper.decodeBitmap(bytes)
                if (qrcodeDialog == null) {
                    qrcodeDialog = LoginPrivacyDialog(context)
                }
                // Replaced on every QR so it reads authFinished at dismiss time: true after
                // onAuthFinish, false if the user closed the dialog first; either way the OAuth
                // session is stopped.
                qrcodeDialog?.setDismissListener {
                    viewModel?.loggedIn?.value = authFinished
                    mWxAuth?.stopAuth()
                    mWxAuth?.removeAllListeners()
                }
                qrcodeDialog?.setQrCode(qrBitmap)
                qrcodeDialog?.show()
                // Reset after show so each new QR attempt starts unfinished, even if an earlier
                // attempt finished.
                authFinished = false
            }

            override fun onQrcodeScanned() {
                AppLog.debug("用户扫描Wx登录码成功")
                // Uses the application context for the toast but this view's resources for the
                // text.
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.scan_success))
            }
        }
    }

    /**
     * Same body as the first constructor; keep the two in step.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        binding = UserCenterBinding.inflate(inflater, this, true)

        binding.userInfoView.onUserLoginListener = userInfoListener
        binding.root.setOnTouchListener { _, _ -> true }
        ScaleTouchHelper.let {
            it.attachScaleTouch(binding.userCenterBuyOrder)
            it.attachScaleTouch(binding.userCenterCollect)
            it.attachScaleTouch(binding.userCenterDownloadRecord)
            it.attachScaleTouch(binding.userCenterCustomerServer)
            it.attachScaleTouch(binding.userCenterSyncLocalScore)
            it.attachScaleTouch(binding.userCenterAbout)
        }

        binding.userCenterBuyOrder.onFocusChangeListener = this@UserCenterView
        binding.userCenterCollect.onFocusChangeListener = this@UserCenterView
        binding.userCenterDownloadRecord.onFocusChangeListener = this@UserCenterView
        binding.userCenterCustomerServer.onFocusChangeListener = this@UserCenterView
        binding.userCenterSyncLocalScore.onFocusChangeListener = this@UserCenterView
        binding.userCenterAbout.onFocusChangeListener = this@UserCenterView
        binding.userCenterBuyOrder.setOnClickListener { onBuyOrderClick(this@UserCenterView, it) }
        binding.userCenterCollect.setOnClickListener { onCollectClick(this@UserCenterView, it) }
        binding.userCenterDownloadRecord.setOnClickListener { onDownloadRecordClick(this@UserCenterView, it) }
        binding.userCenterCustomerServer.setOnClickListener { onCustomerServiceClick(this@UserCenterView, it) }
        binding.userCenterSyncLocalScore.setOnClickListener { onSyncLocalScoreClick(this@UserCenterView, it) }
        binding.userCenterAbout.setOnClickListener { onAboutClick(this@UserCenterView, it) }
        wxAuthListener = object : OAuthListener {
            override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                AppLog.info("微信登录onAuthFinish： errCode：" + errCode)
                authFinished = true
                qrcodeDialog?.dismiss()
                if (authCode.isNullOrEmpty()) {
                    viewModel?.loggedIn?.value = false
                } else {
                    viewModel?.loginByAuthCode(authCode)
                }
            }

            override fun onAuthGotQrcode(s: String?, bytes: ByteArray) {
                viewModel?.pageState?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                val qrBitmap = QrBitmapHelper.decodeBitmap(bytes)
                if (qrcodeDialog == null) {
                    qrcodeDialog = LoginPrivacyDialog(context)
                }
                qrcodeDialog?.setDismissListener {
                    viewModel?.loggedIn?.value = authFinished
                    mWxAuth?.stopAuth()
                    mWxAuth?.removeAllListeners()
                }
                qrcodeDialog?.setQrCode(qrBitmap)
                qrcodeDialog?.show()
                authFinished = false
            }

            override fun onQrcodeScanned() {
                AppLog.debug("用户扫描Wx登录码成功")
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.scan_success))
            }
        }
    }

    /**
     * Receives header actions from UserInfoView: tapping the user info asks to log out, the three
     * VIP actions all set openVip, and the account-list action asks the view model to load
     * accounts.
     */
    private val userInfoListener =
        object : UserInfoView.UserLoginListener {
            override fun onUserInfoClick() {
                showLogoutDialog()
            }

            override fun onLoginClick() {
                // Token "0" calls fetchWxSign, "2" opens LoginActivity for a result, and any
                // other value, null included, calls fetchLoginQrCode.
                when (BaseApplication.token) {
                    "0" ->
                        viewModel?.fetchWxSign()

                    "2" ->
                        loginLauncher.launch(Intent(context, LoginActivity::class.java))

                    else ->
                        viewModel?.fetchLoginQrCode()
                }
            }

            override fun onVipUpdateClick() {
                viewModel?.openVip?.value = true
            }

            override fun onVipRenewalClick() {
                viewModel?.openVip?.value = true
            }

            override fun onOpenVipClick() {
                viewModel?.openVip?.value = true
            }

            override fun onAccountListClick() {
                viewModel?.loadAccountList()
            }
        }

    /**
     * Buy orders, collections and download records each require a non-null
     * BaseApplication.userInfo; otherwise a need-login toast is shown instead.
     */
    private fun onBuyOrderClick(view: UserCenterView, view1: View) {
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage(view.resources.getString(AppStrings.need_login_tip))
        } else {
            view.context.startActivity(Intent(view.context, BuyOrderActivity::class.java))
        }
    }

    private fun onCollectClick(view: UserCenterView, view1: View) {
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage(view.resources.getString(AppStrings.need_login_tip))
        } else {
            // Collections are not opened here; the host supplies onToCollectListener, and nothing
            // happens if it is null.
            view.onToCollectListener?.invoke()
        }
    }

    private fun onDownloadRecordClick(view: UserCenterView, view1: View) {
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage(view.resources.getString(AppStrings.need_login_tip))
        } else {
            view.context.startActivity(Intent(view.context, DownloadRecordActivity::class.java))
        }
    }

    /**
     * A new dialog is created on every click, and no login is required.
     */
    private fun onCustomerServiceClick(view: UserCenterView, view1: View) {
        CustomerServiceDialog(view.context).show()
    }

    /**
     * Does nothing when the context is not an AppCompatActivity; the MediaViewModel is scoped to
     * that activity.
     */
    private fun onSyncLocalScoreClick(view: UserCenterView, view1: View) {
        // The local resources screen's sync (MediaViewModel) is the fuller copy: it also drops rows whose files are gone.
        (view.context as? AppCompatActivity)?.let { ViewModelProvider(it)[MediaViewModel::class.java].syncMedia(it) }
    }

    /**
     * Goes through the view model instead of starting AboutActivity directly; the openAbout
     * observer in setActivity does the start.
     */
    private fun onAboutClick(view: UserCenterView, view1: View) {
        view.viewModel?.openAbout?.value = true
    }

    var onToCollectListener: (() -> Unit)? = null

    /**
     * Assigned in both constructors, before any authorisation can start, because startWxAuth hands
     * it to the SDK.
     */
    private lateinit var wxAuthListener: OAuthListener

    /**
     * Reverses a login: clears the in-memory user, overwrites the stored kv_user_info JSON with an
     * empty string, redraws the header and notifies the host. Reached from the wxBound observer
     * after the logout confirm.
     */
    fun performLogout() {
        BaseApplication.userInfo = null
        MMKV.defaultMMKV().encode("kv_user_info", "")
        binding.userInfoView.refreshView()
        onLoginOUtListener?.invoke()
    }

    /**
     * 更新布局
     */
    fun updateLayoutForOrientation() {
        // Both tiles are hidden in either orientation; INVISIBLE keeps their space, so landscape
        // can still anchor the collect tile to the buy-order tile.
        binding.userCenterBuyOrder.setVisibility(View.INVISIBLE)
        binding.userCenterSyncLocalScore.setVisibility(View.INVISIBLE)
        // Cloned from the container's current constraints, so the edits below stack on whatever is
        // applied; onConfigurationChanged resets to the XML layout first.
        val set = ConstraintSet()
        val constraintLayout = binding.userCenterRootContainer
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            val collect = IdRes.userCenterCollect
            val downLoad = IdRes.userCenterBuyOrder
            set.clone(constraintLayout)
            // Drops all of collect's previous constraints before placing it over the hidden
            // buy-order tile by start, top and bottom.
            set.clear(collect)
            set.connect(collect, ConstraintSet.START, downLoad, ConstraintSet.START)
            // 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM.
            set.connect(collect, 3, downLoad, 3)
            set.connect(collect, 4, downLoad, 4)
            // Landscape: each of the four visible tiles takes 46% of the container width, for
            // example 423 px of 920 px, and the header takes half the height.
            set.constrainPercentWidth(IdRes.userCenterCollect, 0.46f)
            set.constrainPercentWidth(IdRes.userCenterDownloadRecord, 0.46f)
            set.constrainPercentWidth(IdRes.userCenterCustomerServer, 0.46f)
            set.constrainPercentWidth(IdRes.userCenterAbout, 0.46f)

            set.constrainPercentHeight(IdRes.userInfoView, 0.5f)

            // Apply the changes
            set.applyTo(binding.userCenterRootContainer)
        } else {
            //竖向
            val collect = IdRes.userCenterCollect
            val downLoad = IdRes.userCenterDownloadRecord
            val customerService = IdRes.userCenterCustomerServer
            val about = IdRes.userCenterAbout
            set.clone(constraintLayout)

            // Portrait: tiles span 96% of the width and the header 35% of the height, for example
            // 336 px of a 960 px container.
            set.constrainPercentWidth(IdRes.userCenterCollect, 0.96f)
            set.constrainPercentWidth(IdRes.userCenterDownloadRecord, 0.96f)
            set.constrainPercentWidth(IdRes.userCenterCustomerServer, 0.96f)
            set.constrainPercentWidth(IdRes.userCenterAbout, 0.96f)

            set.constrainPercentHeight(IdRes.userInfoView, 0.35f)
            // Download record is pinned to collect's start and end, then customer service is
            // stacked under it and about under customer service, giving one column.
            set.connect(downLoad, ConstraintSet.START, collect, ConstraintSet.START)
            set.connect(downLoad, ConstraintSet.END, collect, ConstraintSet.END)
            set.connect(customerService, ConstraintSet.TOP, downLoad, 4)
            set.connect(about, 3, customerService, 4)
            // Apply the changes
            set.applyTo(binding.userCenterRootContainer)
        }
    }

    /**
     * The dialog is built once. Its confirm callback dismisses it and then calls fetchWxBind.
     */
    private fun showLogoutDialog() {
        // Net effect of the branches: the dialog always ends up showing; if it was already showing
        // it is dismissed and shown again.
        if (logoutDialog == null) {
            logoutDialog = ConfirmDialog(context)
            logoutDialog!!.setContent(resources.getString(AppStrings.confirm_login_out))
            logoutDialog?.setConfirmText(resources.getString(AppStrings.login_out))
            logoutDialog?.setConfirmCallback {
                logoutDialog?.dismiss()
                viewModel?.fetchWxBind()
            }
        } else if (logoutDialog!!.isShowing) {
            logoutDialog?.dismiss()
        }

        if (logoutDialog == null || !logoutDialog!!.isShowing) {
            logoutDialog?.show()
        }
    }

    /**
     * Only RESULT_OK counts; the current BaseApplication.userInfo is pushed into the view model so
     * the userInfo observer stores it and redraws the header.
     */
    private fun onLoginResult(view: UserCenterView, result: ActivityResult) {
        val resultCode = result.resultCode
        if (resultCode == Activity.RESULT_OK) {
            view.viewModel?.userInfo?.value = BaseApplication.userInfo
        }
    }

    /**
     * 开启微信登录
     */
    fun startWxAuth(wxSignVo: WxSignVo) {
        // Requests user-info scope; noncestr, timestamp and sign come from the WxSignVo delivered
        // by the wxSign observer.
        val scope = "snsapi_userinfo"
        val appId = "YOUR_WECHAT_APP_ID"
        // Reuses one OAuth object; on later calls the previous authorisation is stopped and its
        // listeners removed before auth starts again.
        if (mWxAuth == null) {
            mWxAuth = DiffDevOAuthFactory.getDiffDevOAuth()
        } else {
            mWxAuth?.stopAuth()
            mWxAuth?.removeAllListeners()
        }

        mWxAuth?.auth(appId, scope, wxSignVo.noncestr, wxSignVo.timestamp, wxSignVo.sign, wxAuthListener)
    }

    /**
     * Resets the container to the constraints of layout_user_center first, so edits made for a
     * previous orientation do not carry over.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val constraintSet = ConstraintSet()
        constraintSet.clone(context, LayoutRes.layout_user_center)
        constraintSet.applyTo(binding.userCenterRootContainer)

        val codeOne = BaseApplication.codeOne
        // The orientation layout applies only when codeOne is exactly 1; null or any other value
        // keeps the XML constraints.
        if (null != codeOne && codeOne == 1) {
            updateLayoutForOrientation()
        }
        // Forwards the change so the header can adapt as well.
        binding.userInfoView.onConfigurationChanged(newConfig)
    }

    /**
     * Only swaps between a focused and a plain background drawable for whichever tile changed
     * focus.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            view?.setBackgroundResource(DrawableRes.bg_default_white_focuse)
        } else {
            view?.setBackgroundResource(DrawableRes.bg_default_white)
        }
    }

    /**
     * Also fires when an ancestor's visibility changes; on becoming visible a logged-out header is
     * redrawn, while a logged-in user is refreshed through the view model, which does nothing
     * before setActivity.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (BaseApplication.userInfo == null) {
                binding.userInfoView.refreshView()
            }
            if (BaseApplication.userInfo != null) {
                viewModel?.refreshUserInfo()
            }
        }
    }

    /**
     * Call while the activity is not yet STARTED, since registerForActivityResult throws once the
     * lifecycle has reached STARTED. Binds the view model shared with the activity and ties every
     * observer to that activity's lifecycle.
     */
    fun setActivity(activity: AppCompatActivity) {
        val vm = ViewModelProvider(activity).get(UserCenterViewModel::class.java)
        viewModel = vm

        if (vm != null) {
            // Only ING shows the loading state; null or any other state shows the content.
            vm.pageState.observe(activity, { state: PageState? ->
                if (state != null && state.state == PageStateLayoutView.PageState.ING) {
                    binding.userCenterPageState.showState(state)
                } else {
                    binding.userCenterPageState.showState(PageStateLayoutView.PageState.CONTENT)
                }
            })

            // Each non-null sign result starts a new WeChat authorisation.
            vm.wxSign.observe(activity, { wxSign: WxSignVo? ->
                if (wxSign == null) {
                    return@observe
                }
                startWxAuth(wxSign)
            })
            // Central sink for logins and refreshes: a non-empty token with no current user shows
            // a login-success toast, and a non-null result without a token keeps the current
            // user's token. The value is then saved as JSON under kv_user_info, set as
            // BaseApplication.userInfo and drawn.
            vm.userInfo.observe(activity, { loginVo: UserInfoVo? ->
                if (!loginVo?.token.isNullOrEmpty()) {
                    if (BaseApplication.userInfo == null) {
                        ToastManager.getInstance(BaseApplication.appContext)
                            .showMessage(BaseApplication.appContext.getString(AppStrings.login_success))
                    }
                } else if (loginVo != null) {
                    loginVo.token = BaseApplication.userInfo?.token
                }

                // Persists before the in-memory swap; a null value is serialized as well.
                MMKV.defaultMMKV()
                    .encode("kv_user_info", Gson().toJson(loginVo))
                BaseApplication.userInfo = loginVo
                binding.userInfoView.refreshView()
            })
            // Logout completes only on a true result; false or null leaves the stored user
            // untouched.
            vm.wxBound.observe(activity, { isOk: Boolean? ->
                if (isOk == true) {
                    ToastManager.getInstance(BaseApplication.appContext)
                        .showMessage("退出登录成功")
                    performLogout()
                }
            })
            vm.openVip.observe(activity, { open: Boolean? ->
                if (open == true) {
                    // The dialog and its pay callback are created once and reused. A successful
                    // payment closes the dialog and then refreshes the user info.
                    if (vipDialog == null) {
                        vipDialog = VipPurchaseDialog()
                        vipDialog?.payCallback = { success: Boolean, price: Int ->
                            if (success) {
                                vipDialog?.dismiss()
                                vm.refreshUserInfo()
                            }
                        }
                    }
                    // Opens at the user's VIP level, or 1 when there is no user or no VIP; for
                    // example level 3 opens at 3.
                    val defaultVersion = BaseApplication.userInfo?.vip?.level ?: 1
                    vipDialog?.vipLevel = defaultVersion
                    vipDialog?.show(activity.supportFragmentManager, "VipDialog")
                }
            })
            // A new LoginQrDialog is created for each non-null QR payload, after the loading state
            // is cleared.
            vm.loginQrCode.observe(activity, { qrInfo: LoginQrCodeVo? ->
                if (qrInfo == null) {
                    return@observe
                }

                val pageState = vm.pageState
                pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                val qrDialog = LoginQrDialog()
                qrDialog.bindQrCode(qrInfo)
                // A result carrying a token is posted to vm.userInfo, which runs the userInfo
                // observer above.
                qrDialog.onLoginSuccess = { loginVo: UserInfoVo ->
                    if (!loginVo.token.isNullOrEmpty()) {
                        vm.userInfo.value = loginVo
                    } else {
                        loginVo.token = BaseApplication.userInfo?.token
                    }
                }
                qrDialog.show(activity.supportFragmentManager, "")
            })
            // A new AccountListDialog is created and shown for each non-null list.
            vm.accountList.observe(activity, { accounts: ArrayList<AccountVo>? ->
                if (accounts == null) return@observe
                val dialog = AccountListDialog(context)
                dialog.showAccounts(accounts)
                dialog.show()
            })
            // Starts AboutActivity on every emission, whatever its value, using this view's
            // context.
            vm.openAbout.observe(activity, {
                val intent = Intent(context, AboutActivity::class.java)
                context.startActivity(intent)
            })
        }
        // Launched by the token "2" login branch; its results go to onLoginResult.
        loginLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onLoginResult(this, result)
        }
    }
}

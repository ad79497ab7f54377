/*
 * Gives an activity the means to sign a user in and to handle prompts that need a login or a VIP
 * level. performLogin picks one of three paths from BaseApplication.token: a signed DiffDev QR
 * scan driven by authListener, a LoginActivity started for a result, or a server QR code shown in
 * LoginQrDialog. Every path ends by publishing a user to mLoginViewModel.userInfo, whose observer
 * saves it to MMKV, calls onLoginSuccess and then replaces BaseApplication.userInfo. initData must
 * run before any other method here, since it creates the view model and registers the result
 * launcher.
 */
package com.galralor.derek.score.network.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.resources.AppStrings
import animation.QrBitmapHelper
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.LoginPrivacyDialog
import pagestate.PageState as PageStateInfo
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.dialog.LoginQrDialog
import com.galralor.derek.score.network.dialog.VipPurchaseDialog
import com.galralor.derek.score.network.viewmodel.UserViewModel
import com.galralor.derek.score.network.vo.SearchCourseTypeVo
import com.galralor.derek.score.network.vo.WxSignVo
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mmkv.MMKV
import log.AppLog
import app.toast.ToastManager

abstract class BaseLoginActivity<T : ViewBinding>: BaseActivity<T>() {
    /**
     * Set in initData; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var mLoginViewModel: UserViewModel
    var diffDevOAuth: IDiffDevOAuth? = null
        private set
    private var qrCodeDialog: LoginPrivacyDialog? = null

    val searchCourseType = MutableLiveData<SearchCourseTypeVo>()

    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    /**
     * Records whether the QR dialog was closed by onAuthFinish rather than by the user.
     */
    private var authFinished = false

    override fun initData() {
        mLoginViewModel = ViewModelProvider(this)[UserViewModel::class.java]

        // Only a false value changes the page, to the LOGIN state; true is ignored here.
        mLoginViewModel.loggedIn.observe(this) {
            if (!it) {
                mLoginViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.LOGIN)
            }
        }

        // Emitted by fetchWxSign after performLogin's "0" branch; a null sign starts nothing.
        mLoginViewModel.wxSign.observe(this) {
            //微信登录
            startWxAuth(it ?: return@observe)
        }

        mLoginViewModel.userInfo.observe(this) {
            // A user without a token inherits the current one, so the session survives a user-info
            // reply that carries no token.
            if (it?.token.isNullOrEmpty()) {
                it?.token = BaseApplication.userInfo?.token
            }
            it?.let { userInfo ->
                MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(userInfo))
                // Runs before BaseApplication.userInfo is replaced, so onLoginSuccess still sees
                // the previous user, or null on a first sign-in.
                onLoginSuccess()
                BaseApplication.userInfo = userInfo
            }
        }

        mLoginViewModel.loginQrCode.observe(this) {
            if (it == null) return@observe
            //弹窗二维码
            val qrcodeDialog = LoginQrDialog()
            qrcodeDialog.bindQrCode(it)
            qrcodeDialog.onLoginSuccess = { userInfo ->
                // A result without a token keeps the current user's token, and is published too
                if (userInfo.token.isNullOrEmpty()) {
                    userInfo.token = BaseApplication.userInfo?.token
                }
                mLoginViewModel.userInfo.value = userInfo
            }

            qrcodeDialog.show(this@BaseLoginActivity.supportFragmentManager, "GzhLoginQrCodeDialog")
        }

        mLoginViewModel.courseTypes.observe(this) {
            searchCourseType.value = it
        }

        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // stays in initData; on RESULT_OK the current BaseApplication.userInfo is republished, and
        // a null value is skipped by the userInfo observer.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                mLoginViewModel.userInfo.value = BaseApplication.userInfo
            }
        }
    }

    /**
     * 拉起登录界面
     */
    fun performLogin() {
        // "0" leads to startWxAuth through the wxSign observer, "2" to LoginActivity, and any
        // other value to the server QR code.
        when (BaseApplication.token) {
            "0" -> {
                //微信登录
                mLoginViewModel.fetchWxSign()
            }
            "2" -> {
                loginLauncher.launch(Intent(this, LoginActivity::class.java))
            }
            else -> {
                //公众号登录
                mLoginViewModel.fetchLoginQrCode()
            }
        }
    }

    /**
     * 登录成功
     */
    open fun onLoginSuccess() {
        // Because the observer calls this before assigning the new user, the toast shows only when
        // nobody was signed in before; overrides should keep that in mind.
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(BaseApplication.context).show(resources.getString(AppStrings.login_success))
        }
    }

    /**
     * 显示登录提示框
     */
    fun showLoginTipDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setContent(getString(AppStrings.need_login_tip))
        dialog.setConfirmText(getString(AppStrings.login))
        dialog.setCancelText(getString(AppStrings.cancel))
        dialog.setConfirmCallback {
            performLogin()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 显示非会员不可使用的提示框
     */
    fun showVipDialog(content: String, vipLevel: Int) {
        val dialog = ConfirmDialog(this)
        dialog.setContent(content)
        dialog.setConfirmText(getString(AppStrings.vip_open))
        dialog.setConfirmCallback {
            val vipDialog = VipPurchaseDialog()
            vipDialog.vipLevel = vipLevel
            // Only a successful payment refreshes the user and closes the purchase dialog; a
            // failure leaves it open.
            vipDialog.payCallback = { success, _ ->
                if (success) {
                    mLoginViewModel.refreshUserInfo()
                    vipDialog.dismiss()
                }
            }
            vipDialog.show(supportFragmentManager, "VipDialog")
            // The prompt closes as soon as the purchase dialog is shown, whatever the payment
            // result.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 二维码监听
     */
    private val authListener: OAuthListener = object : OAuthListener {

        override fun onAuthGotQrcode(s: String?, qrCode: ByteArray?) {
            mLoginViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
            val bmp = QrBitmapHelper.decodeBitmap(qrCode)
            // One dialog is reused across attempts, and its dismiss listener is set again each
            // time.
            if (qrCodeDialog == null) {
                qrCodeDialog = LoginPrivacyDialog(this@BaseLoginActivity)
            }
            // The dismissal reports authFinished as the login result, so a user closing the dialog
            // yields false and the LOGIN page state; the SDK session is stopped either way.
            qrCodeDialog?.setDismissListener {
                mLoginViewModel.loggedIn.value = authFinished
                diffDevOAuth?.stopAuth()
                diffDevOAuth?.removeAllListeners()
            }
            qrCodeDialog?.setQrCode(bmp)
            qrCodeDialog?.show()
            // Reset only after show, so a later dismissal counts as finished only if onAuthFinish
            // sets it first.
            authFinished = false
        }

        override fun onQrcodeScanned() {
            AppLog.debug("用户扫描Wx登录码成功")
            ToastManager.getInstance(BaseApplication.context).show(resources.getString(AppStrings.scan_success))
        }

        override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
            AppLog.info("微信登录onAuthFinish： errCode：${errCode}  authCode:${if (authCode.isNullOrEmpty()) authCode else "***"}")
            // Set before the dismiss so that the listener publishes true; an empty code then
            // overwrites that with false.
            authFinished = true
            qrCodeDialog?.dismiss()
            if (authCode.isNullOrEmpty()) {
                mLoginViewModel.loggedIn.value = false
            } else {
                //收到code，开始登录
                mLoginViewModel.loginByAuthCode(authCode)
            }
        }
    }

    /**
     * 开始微信扫码授权
     */
    private fun startWxAuth(sign: WxSignVo) {
        // A single SDK instance is kept, and any running auth and its listeners are cleared first,
        // so only one authListener session is live.
        if (diffDevOAuth == null) {
            diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth()
        } else {
            diffDevOAuth?.stopAuth()
            diffDevOAuth?.removeAllListeners()
        }
        diffDevOAuth?.auth("YOUR_WECHAT_APP_ID",
            "snsapi_userinfo",
            sign.noncestr,
            sign.timestamp,
            sign.sign,
            authListener)
    }
}

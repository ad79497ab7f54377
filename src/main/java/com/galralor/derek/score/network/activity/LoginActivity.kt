/*
 * Runs the log-in screen, which offers three ways in: reusing the last saved account, scanning a
 * QR code, or a phone number plus a verification code. initView sets up the tabs and agreement
 * links and reads the last log-in from MMKV, initData attaches LiveData observers on
 * UserViewModel, and onClick switches which container is visible. A main-thread Handler drives QR
 * polling and the expiry tip: the phoneLoginQrCode observer starts both, tab changes restart or
 * stop polling, and finish clears every pending callback. A user that arrives with a token is
 * saved, set as the global user, and the screen closes with RESULT_OK.
 */
package com.galralor.derek.score.network.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityLoginBinding
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources2.DimensionIds
import app.toast.ToastManager
import layouts.LayoutIds
import androidx.core.content.ContextCompat as ContextCompatHelper
import animation.FormatUtils
import animation.QrBitmapHelper
import animation.ScaleTouchHelper
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.network.viewmodel.UserViewModel
import com.tencent.mmkv.MMKV

class LoginActivity : BaseActivity<ActivityLoginBinding>(), View.OnClickListener {

    /**
     * Set in initData; every use goes through ?., so calls made before then do nothing.
     */
    private var viewModel: UserViewModel? = null
    /**
     * Last log-in decoded from MMKV in initView; its token seeds the one-key log-in, and the
     * qrLoginState observer pushes it into the view model.
     */
    private var userInfo: UserInfoVo? = null
    /**
     * Saved when a code is sent and reused by loginByPhone, so sending must come first; phone
     * keeps the spaces as typed and is stripped only when handed to the view model.
     */
    private var countryCode: String = ""
    private var phone: String = ""
    private var loginState: String = ""

    /**
     * Main looper so the runnables can touch views; poll and expiry tip share this queue, so one
     * removeCallbacksAndMessages(null) clears both.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val expireTipRunnable = Runnable {
        showExpireTip()
    }

    /**
     * Reposts itself 3000 ms after every query, so it runs until removed; posted 5000 ms after a
     * QR code arrives, it queries at 5 s, 8 s, 11 s and so on.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            queryLoginState()
            handler.postDelayed(this, 3000)
        }
    }
    /**
     * The URL travels under the "intent_url" extra; the agreement links pass relative paths.
     */
    private fun openWebView(url: String) {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("intent_url", url)
        }
        startActivity(intent)
    }

    /**
     * Posted from the QR observer at expiry time; the tip is also the click target that fetches a
     * new code.
     */
    private fun showExpireTip() {

        binding?.loginQrcodeExpireTv?.visibility = View.VISIBLE
        // 让用户点击刷新二维码
    }

    /**
     * A move that leaves no view focused has a null newFocus and is not logged.
     */
    private fun logFocusChange(oldFocus: View?, newFocus: View?) {
        if (newFocus != null) {
            Log.d("FocusChange", "Focused view: $newFocus")

        }
    }

    /**
     * For each of three keywords, styles its first occurrence in content green and bold and makes
     * it open a page in WebViewActivity; a keyword that is absent stays plain text.
     */
    private fun setAgreementText(textView: TextView, content: String) {
        val spannableString = SpannableString(content)

        // 处理“登陆”关键词
        val loginKeyword = "《微信登陆条款及协议》"
        // indexOf gives only the first occurrence, or -1 when absent, which skips the spans.
        val loginStart = content.indexOf(loginKeyword)
        if (loginStart != -1) {
            val loginEnd = loginStart + loginKeyword.length


            // Spans cover start up to but not including end: a 6-character keyword at index 4
            // spans 4 to 10. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
            // span.
            spannableString.setSpan(ForegroundColorSpan(ContextCompatHelper.getColor(this, ColorIds.green_700)), loginStart, loginEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            spannableString.setSpan(StyleSpan(Typeface.BOLD), loginStart, loginEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : android.text.style.ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebView("score/agreement/loginAgreement.html")
                }

                // Not calling super also skips ClickableSpan's default link colour, so the green
                // from ForegroundColorSpan stays.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 去掉下划线
                }
            }, loginStart, loginEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        // 处理“《服务协议》”关键词
        val userServiceKeyword = "《服务协议》"
        val userServiceStart = content.indexOf(userServiceKeyword)
        if (userServiceStart != -1) {
            val userServiceEnd = userServiceStart + userServiceKeyword.length
            spannableString.setSpan(ForegroundColorSpan(ContextCompatHelper.getColor(this, ColorIds.green_700)), userServiceStart, userServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), userServiceStart, userServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : android.text.style.ClickableSpan() {
                override fun onClick(widget: View) {

                    openWebView("score/agreement/agreement.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 去掉下划线
                }
            }, userServiceStart, userServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 处理“《隐私政策》”关键词
        val privacyKeyword = "《隐私政策》"
        val privacyStart = content.indexOf(privacyKeyword)
        if (privacyStart != -1) {
            val privacyEnd = privacyStart + privacyKeyword.length
            spannableString.setSpan(ForegroundColorSpan(ContextCompatHelper.getColor(this, ColorIds.green_700)), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : android.text.style.ClickableSpan() {
                override fun onClick(widget: View) {

                    openWebView("score/agreement/privacyPolicy.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 去掉下划线
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }


    override fun initData() {
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
        viewModel?.apply {
            // Forwards every page state to the page-state view.
            pageState.observe(this@LoginActivity) { state ->
                binding?.pageStateView?.showState(state)
            }

            // Acts only when isSuccess is true; shows the phone as typed and switches the input to
            // code entry.
            verificationCode.observe(this@LoginActivity) {
                if (it.isSuccess == true) {
                    binding?.apply {
                        sendCodeButton.visibility = View.VISIBLE
                        sendCodeButton.text = "已发送验证码至：$phone"
                        inputView.showVerificationInput()
                    }
                }
            }
            // Inside this apply block userInfo resolves to the view model's LiveData, which is why
            // the activity field needs the this@LoginActivity qualifier further down.
            userInfo.observe(this@LoginActivity) {
                if (it == null || it.user == null) return@observe
                pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                // A token in the response means a fresh log-in; without one the token is borrowed
                // from the global user, which the one-key button seeds with the saved token.
                if (!it.token.isNullOrEmpty()) {
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.login_success))
                } else {
                    it.token = BaseApplication.userInfo?.token
                }
                // Still without a token, nothing is saved and the screen stays open.
                if (it.token.isNullOrEmpty()) return@observe


                // The same JSON goes to two keys; kv_last_login_info is what initView reads next
                // time to offer one-key log-in.
                MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(it))
                MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(it))
                BaseApplication.userInfo = it
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Every new phone log-in QR code hides the expiry tip, so a refresh makes the old tip
            // disappear.
            phoneLoginQrCode.observe(this@LoginActivity) {
                binding?.loginQrcodeExpireTv?.visibility = View.INVISIBLE
                // A QR code without a state keeps the previous loginState for polling.
                if (it.state != null) loginState = it.state!!
                if (it.loginPage.isNullOrEmpty()) {
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(getString(AppStrings.get_login_qrcode_empty))
                    return@observe
                }
                // Polling starts only once a code with a non-empty page has arrived.
                handler.postDelayed(pollRunnable, 5000)
                // The page string is encoded as a QR bitmap, passing 600 as its size.
                val qrBitmap = QrBitmapHelper.createQrCode(it.loginPage!!, 600)
                binding?.qrCodeImage?.setImageBitmap(qrBitmap)
                // expiresTime is taken as seconds: 120 posts the tip 120000 ms later. A null value
                // schedules no tip.
                it.expiresTime?.let { it2 ->
                    handler.postDelayed(expireTipRunnable, it2.toInt() * 1000L)
                }
            }
            // Any emission copies the saved last log-in into the userInfo LiveData, which
            // re-enters the userInfo observer above.
            qrLoginState.observe(this@LoginActivity) {
                viewModel?.userInfo?.value = this@LoginActivity.userInfo
                viewModel?.loggedIn?.value = true
            }
        }
    }

    override fun initView() {
        //注册全局焦点变化监听器
        registerFocusListener()
        binding?.apply {
            ScaleTouchHelper.attachScaleTouch(loginBackIv)
            ScaleTouchHelper.attachScaleTouch(loginOneKeyQuickLoginRb)
            ScaleTouchHelper.attachScaleTouch(loginScanQrCodeLoginRb)
            ScaleTouchHelper.attachScaleTouch(loginPhoneNumberLoginRb)
            ScaleTouchHelper.attachScaleTouch(loginOneKeyLoginBtn)
            ScaleTouchHelper.attachScaleTouch(loginQrcodeExpireTv)
            ScaleTouchHelper.attachScaleTouch(loginAgreeAgreementLL)
            ScaleTouchHelper.attachScaleTouch(lockLoginAgreeAgreementLL)

            loginBackIv.setOnClickListener(this@LoginActivity)
            loginOneKeyQuickLoginRb.setOnClickListener(this@LoginActivity)
            loginScanQrCodeLoginRb.setOnClickListener(this@LoginActivity)
            loginPhoneNumberLoginRb.setOnClickListener(this@LoginActivity)
            loginOneKeyLoginBtn.setOnClickListener(this@LoginActivity)
            loginQrcodeExpireTv.setOnClickListener(this@LoginActivity)
            loginAgreeAgreementLL.setOnClickListener(this@LoginActivity)
            lockLoginAgreeAgreementLL.setOnClickListener(this@LoginActivity)
            // With nothing stored, decodeString gives null and Gson returns null, which selects
            // the QR branch below.
            val lastLoginInfo = MMKV.defaultMMKV().decodeString("kv_last_login_info")
            userInfo = Gson().fromJson(lastLoginInfo, UserInfoVo::class.java)
            if (userInfo != null) {
                loginOneKeyQuickLoginRb.visibility = View.VISIBLE
                loginOneKeyQuickLoginRb.isChecked = true;
                lastLoginContainer.visibility = View.VISIBLE
                Glide.with(this@LoginActivity).load(userInfo?.user?.avatarUrl).into(headImage)
                userNumberText.text = FormatUtils.maskMiddle(userInfo?.user?.phone)
            } else {
                loginScanQrCodeLoginRb.isChecked = true
                loginOneKeyQuickLoginRb.visibility = View.GONE
                qrCodeContainer.visibility = View.VISIBLE
                // With the one-key tab gone, the radio group is resized to the y400 dimension.
                val params: ViewGroup.LayoutParams = selectRadioGroup.layoutParams
                params.height = resources.getDimensionPixelOffset(DimensionIds.y400)
                selectRadioGroup.layoutParams = params
            }
            inputView.onSendVerificationCodeListener = send@{ code, phoneNumber ->
                if (!agreementCheckBox.isChecked) {
                    // Shakes the checkbox sideways by 10 px and back to rest over 500 ms.
                    val shakeAnimator1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -10f, 10f, -10f, 10f, 0f)
                    val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(agreementCheckBox, shakeAnimator1)
                    objectAnimator.apply {
                        duration = 500 // 动画时长 0.5 秒
                        start()
                    }
                    ToastManager.getInstance(this@LoginActivity).showInfo("请先同意协议 ")
                    return@send
                }
                countryCode = code
                phone = phoneNumber
                viewModel?.sendVerificationCode(code, phone.replace(" ", ""))
            }
            // Uses the country code and phone stored by the send step; if no code was sent they
            // are still empty strings.
            inputView.onVerificationCodeListener = {
                viewModel?.loginByPhone(countryCode, phone.replace(" ", ""), it)
            }

            setAgreementText(loginPrivacyContent, resources.getString(AppStrings.login_privacy))
            setAgreementText(loginAgreeAgreementTv, resources.getString(AppStrings.login_privacy2))
        }
    }

    /**
     * Clearing after super.finish stops further polls or expiry tips once the screen closes; both
     * the back button and a successful log-in come through here.
     */
    override fun finish() {
        super.finish()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initListener() {
        // The fetched code reaches the phoneLoginQrCode observer, which starts polling and the
        // expiry timer.
        viewModel?.fetchPhoneLoginQrCode()
    }

    /**
     * A null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        binding?.apply {
            when (v?.id) {
                loginBackIv.id -> {
                    finish()
                }

                loginOneKeyQuickLoginRb.id -> {
                    lastLoginContainer.visibility = View.VISIBLE
                    qrCodeContainer.visibility = View.INVISIBLE
                    inputView.visibility = View.INVISIBLE
                }

                loginScanQrCodeLoginRb.id -> {
                    lastLoginContainer.visibility = View.INVISIBLE
                    qrCodeContainer.visibility = View.VISIBLE
                    inputView.visibility = View.INVISIBLE
                    loginAgreeAgreementLL.visibility = View.INVISIBLE
                    handler.removeCallbacks(pollRunnable)
                    // Removing first drops every pending poll, so repeated taps leave a single
                    // chain, restarted 1000 ms later.
                    handler.postDelayed(pollRunnable, 1000)
                }

                loginPhoneNumberLoginRb.id -> {
                    lastLoginContainer.visibility = View.INVISIBLE
                    qrCodeContainer.visibility = View.INVISIBLE
                    inputView.visibility = View.VISIBLE
                    loginAgreeAgreementLL.visibility = View.VISIBLE
                    inputView.showPhoneInput()
                    // Stops polling; an already scheduled expiry tip remains queued.
                    handler.removeCallbacks(pollRunnable)
                }

                // Refreshing fetches a new phone log-in QR code, whose observer posts a new QR
                // code, poll and expiry tip.
                loginQrcodeExpireTv.id -> {
                    viewModel?.fetchPhoneLoginQrCode()
                }

                loginOneKeyLoginBtn.id -> {
                    // The global user carries only the saved token, so the userInfo observer can
                    // borrow it when the response lacks one.
                    val u = UserInfoVo(null, null, userInfo?.token)
                    BaseApplication.userInfo = u
                    viewModel?.fetchQrLoginState()
                }

                loginAgreeAgreementLL.id -> {
                    // Makes the whole row toggle the checkbox.
                    agreementCheckBox.isChecked = !agreementCheckBox.isChecked
                }

                lockLoginAgreeAgreementLL.id -> {
                    lockLoginAgreeAgreementLL.visibility = View.GONE
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.apply {
            // Rebuilds constraints from the layout resource for the new configuration and applies
            // them to rootView, replacing any constraints changed at runtime.
            val constraintSet = ConstraintSet().apply {
                clone(this@LoginActivity, LayoutIds.activity_login)

            }
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * 注册全局焦点变化监听器
     */
    private fun registerFocusListener() {
        val decorView: View = window.decorView
        val viewTreeObserver = decorView.viewTreeObserver
        // Listens on the decor view, so every focus move in the window is reported.
        viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            logFocusChange(oldFocus, newFocus)
        }
    }

    private fun queryLoginState() {
        // Sends whatever loginState the last QR code set; called on each poll.
        viewModel?.loginWithState(loginState)
    }
}

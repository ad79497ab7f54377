/*
 * Shows a login QR code drawn from a bound URL and polls a view model every 3 seconds with the
 * code's state until the observed user info carries a token. The code info must be bound with
 * bindQrCode before the view is created, or restored from the saved bundle, because onViewCreated
 * draws the image and starts polling from it. On success the user info is saved as JSON in MMKV,
 * set on BaseApplication, handed to onLoginSuccess, and the dialog dismisses. onDestroyView stops
 * the poll loop, and the privacy text gets three colored, bold, tappable links that open pages in
 * WebViewActivity.
 */
package com.galralor.derek.score.network.dialog

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.LoginQrCodeVo
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.viewmodel.UserViewModel
import com.tencent.mmkv.MMKV
import app.databinding.DialogLoginQrcodeBinding
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.ColorIds
import app.toast.ToastManager
import animation.QrBitmapHelper
import animation.ScaleTouchHelper
import androidx.core.content.ContextCompat as ContextCompatHelper

class LoginQrDialog : DialogFragment() {
    /**
     * Set in onCreateView and null before it, so every later access goes through a safe call.
     */
    private var binding: DialogLoginQrcodeBinding? = null
    /**
     * Its url is drawn as the QR image and its state is the key sent on each poll; it is kept
     * across recreation through the saved bundle.
     */
    private var qrCodeInfo: LoginQrCodeVo? = null
    var onLoginSuccess: ((UserInfoVo) -> Unit)? = null
    private var handler: Handler? = null
    private var pollRunnable: Runnable? = null
    private lateinit var viewModel: UserViewModel
    /**
     * Checked at the start of each run, so a run that fires after stopPolling does nothing and
     * does not reschedule itself.
     */
    private var pollingStopped = false

    /**
     * Only stores the value and does not redraw, so it must run before onViewCreated for the code
     * to appear.
     */
    fun bindQrCode(qrCodeInfo: LoginQrCodeVo) {
        this.qrCodeInfo = qrCodeInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogLoginQrcodeBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        // Runs before super so no queued poll fires once the view is being torn down.
        stopPolling()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment is a new instance whose qrCodeInfo is null, so it is read back
        // under the same key that onSaveInstanceState writes.
        if (qrCodeInfo == null) {
            savedInstanceState?.getString("login_qr_code_info")?.let {
                qrCodeInfo = Gson().fromJson(it, LoginQrCodeVo::class.java)
            }
        }
        binding?.apply {
            val codeBitmap = QrBitmapHelper.createQrCode(qrCodeInfo?.url, 600)
            loginQrCodeIv.setImageBitmap(codeBitmap)
            ScaleTouchHelper.attachScaleTouch(loginCloseIv)
            loginCloseIv.setOnClickListener { dismiss() }
            applyPrivacyText(loginPrivacyContent)
            // Tapping the agreement row hides it.
            loginAgreeAgreementLL.setOnClickListener { loginAgreeAgreementLL.visibility = View.GONE }
        }
        // Outside taps do not close the dialog; only the close icon or a successful login does.
        dialog?.setCanceledOnTouchOutside(false)
        observeLoginState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as JSON because the bundle holds strings, and parsed back with Gson in
        // onViewCreated.
        qrCodeInfo?.let { outState.putString("login_qr_code_info", Gson().toJson(it)) }
    }

    override fun getTheme(): Int = AppStyles.CustomDialogTheme

    private fun openUrl(url: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("intent_url", url)
        startActivity(intent)
    }

    /**
     * Finds each of the three bracketed titles in the localized string and gives it a green color,
     * bold style and a click span without underline. A title that is absent is left plain, only
     * its first occurrence is linked, and nothing happens when the fragment has no context.
     */
    fun applyPrivacyText(textView: TextView) {
        val ctx = context ?: return
        val original = ctx.getString(AppStrings.login_privacy)
        val spannable = SpannableString(original)
        val wxKey = "《微信登陆条款及协议》"
        val serviceKey = "《服务协议》"
        val privacyKey = "《隐私政策》"

        // A span covers the index up to the index plus the key length. For example, a
        // six-character title found at index 10 is styled over 10 to 16, with the end exclusive.
        var wxIndex = original.indexOf(wxKey)
        if (wxIndex != -1) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(ctx, ColorIds.green_700)),
                wxIndex, wxIndex + wxKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                wxIndex, wxIndex + wxKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("score/agreement/loginAgreement.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, wxIndex, wxIndex + wxKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        var serviceIndex = original.indexOf(serviceKey)
        if (serviceIndex != -1) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(ctx, ColorIds.green_700)),
                serviceIndex, serviceIndex + serviceKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                serviceIndex, serviceIndex + serviceKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("score/agreement/agreement.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, serviceIndex, serviceIndex + serviceKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        var privacyIndex = original.indexOf(privacyKey)
        if (privacyIndex != -1) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(ctx, ColorIds.green_700)),
                privacyIndex, privacyIndex + privacyKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyIndex, privacyIndex + privacyKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("score/agreement/privacyPolicy.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyIndex, privacyIndex + privacyKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun observeLoginState() {
        // The view model is scoped to this dialog, and the observer uses the fragment's lifecycle,
        // so it stops when the dialog is destroyed.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
        viewModel.qrUserInfo.observe(this) { info ->
            if (info != null && !info.token.isNullOrEmpty()) {
                // Persisted under kv_login_info, so the login survives a restart.
                MMKV.defaultMMKV().encode("kv_login_info", Gson().toJson(info))
                BaseApplication.Companion.userInfo = info
                ToastManager.getInstance(BaseApplication.Companion.appContext)
                    .showMessage("登录成功")
                onLoginSuccess?.invoke(info)
                dismiss()
            }
        }
        // Polling starts only after viewModel is assigned, because queryLoginState reads that
        // lateinit field.
        startPolling()
    }

    // Queries the login state every 3 seconds until polling is stopped.
    fun startPolling() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here since this runs from onViewCreated.
        handler = Handler()
        pollRunnable = object : Runnable {
            override fun run() {
                if (pollingStopped) return
                queryLoginState()
                // The first query runs at once through post, and each run then reschedules itself
                // 3000 ms later.
                handler?.postDelayed(this, 3000)
            }
        }
        handler?.post(pollRunnable!!)
    }

    fun stopPolling() {
        pollingStopped = true
        handler?.removeCallbacks(pollRunnable!!)
    }

    private fun queryLoginState() {
        // With no state nothing is fetched, but the loop keeps rescheduling.
        qrCodeInfo?.state?.let { viewModel.fetchQrUserInfo(it) }
    }
}

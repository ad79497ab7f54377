/*
 * Shows a QR-code login dialog with a close button and a notice text whose bracketed agreement
 * titles are styled, tappable links. The whole view tree is built during construction. So
 * setQrCode and setDismissListener can be called right after creating the dialog, and they take
 * effect on the existing views. setPrivacyText finds each of three known titles in the localized
 * string and gives it a color, bold and a click span. A click opens the matching page in an
 * external viewer through openPage. Any dismissal that goes through this dismiss override also
 * runs the optional listener.
 */
package com.galralor.derek.score.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import animation.ScaleTouchHelper

import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.ColorIds
import app.resources.DrawableRes
import app.ui.binding.LoginQrcodeDialogBinding

import androidx.core.content.ContextCompat as ContextCompatHelper

class LoginPrivacyDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: LoginQrcodeDialogBinding? = null
    private var qrCodeBitmap: Bitmap? = null
    /**
     * Optional callback run after every call to this class's dismiss, including the close button.
     */
    private var dismissListener: (() -> Unit)? = null

    init {
        // Builds views here so binding is non-null before any setter call.
        initViews()
    }

    private fun initViews() {

        val binding = LoginQrcodeDialogBinding.inflate(layoutInflater)
        this.binding = binding

        setContentView(binding.root)

        setCanceledOnTouchOutside(false)

        // 设置半透明背景
        window?.apply {
            setBackgroundDrawableResource(DrawableRes.shape_confirm_cancel_dialog_bg)

            // Setting FLAG_FULLSCREEN on this window hides the status bar while the dialog is
            // shown.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // This comes after the resource above, so the window background ends up transparent.
            // FLAG_DIM_BEHIND supplies the darkening behind the dialog.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Wrap-content sizing lets the inflated layout, not the theme, decide the dialog's
            // size.
            val params = attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }

        // qrCodeBitmap is still null during construction, so the image stays empty until setQrCode
        // supplies a bitmap.
        binding.loginQrCodeIv.setImageBitmap(qrCodeBitmap)
        // 设置关闭按钮
        ScaleTouchHelper.attachScaleTouch(binding.loginCloseIv)
        binding.loginCloseIv.setOnClickListener {
            dismiss()
        }


        setPrivacyText(binding.loginPrivacyContent)

        // Tapping the agreement row only hides it; no agreement state is stored here.
        binding.loginAgreeAgreementLL.setOnClickListener {// 点击后隐藏
            it.visibility = View.GONE
        }
    }

    override fun dismiss() {
        super.dismiss()
        dismissListener?.invoke()
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

    /**
     * Stores the bitmap and shows it at once, since binding already exists after init.
     */
    fun setQrCode(qrCodeBitmap: Bitmap?) {
        this.qrCodeBitmap = qrCodeBitmap
        binding?.loginQrCodeIv?.setImageBitmap(qrCodeBitmap)
    }

    /**
     * Each title is located with indexOf, so only its first occurrence is styled. A title missing
     * from the string is left as plain text. For "同意《服务协议》", the title starts at 2 and ends at 2+6
     * = 8.
     */
    private fun setPrivacyText(textView: TextView) {
        val privacyTextString = context.getString(AppStrings.login_privacy)

        val spannableString = SpannableString(privacyTextString)

        // 处理《微信登陆条款及协议》
        val privacyStartIndex = privacyTextString.indexOf("《微信登陆条款及协议》")
        // Color, bold and click span all use the same start and end, so the whole bracketed title
        // acts as one link.
        if (privacyStartIndex != -1) {
            val privacyEndIndex = privacyStartIndex + "《微信登陆条款及协议》".length
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(context, ColorIds.green_700)),
                privacyStartIndex,
                privacyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体加粗
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyStartIndex,
                privacyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 添加点击事件
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openPage("score/agreement/loginAgreement.html")
                    }

                    // Not calling super keeps the default link color from being applied, so the
                    // ForegroundColorSpan green stays visible. Only the underline is changed here.
                    override fun updateDrawState(ds: TextPaint) {
                        // 防止默认的下划线样式
                        ds.isUnderlineText = false
                    }
                },
                privacyStartIndex,
                privacyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 处理《服务协议》
        val termsStartIndex = privacyTextString.indexOf("《服务协议》")
        if (termsStartIndex != -1) {
            val termsEndIndex = termsStartIndex + "《服务协议》".length
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(context, ColorIds.green_700)),
                termsStartIndex,
                termsEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体加粗
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                termsStartIndex,
                termsEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 添加点击事件
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openPage("score/agreement/agreement.html")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 防止默认的下划线样式
                        ds.isUnderlineText = false
                    }
                },
                termsStartIndex,
                termsEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 处理《隐私政策》
        val privacyPolicyStartIndex = privacyTextString.indexOf("《隐私政策》")
        if (privacyPolicyStartIndex != -1) {
            val privacyPolicyEndIndex = privacyPolicyStartIndex + "《隐私政策》".length
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompatHelper.getColor(context, ColorIds.green_700)),
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体加粗
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 添加点击事件
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openPage("score/agreement/privacyPolicy.html")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 防止默认的下划线样式
                        ds.isUnderlineText = false
                    }
                },
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        textView.text = spannableString
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Appends the relative page path to a fixed base address and starts an ACTION_VIEW intent from
     * the dialog's context, so a browser or other viewer opens it.
     */
    private fun openPage(path: String) {
        val uri =
            Uri.parse("http://agreement.example/$path")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }
}

/*
 * Shows a full-screen privacy consent dialog whose two buttons act according to a two-step value
 * kept in `state`. It opens in the confirm step, where the content carries clickable
 * service-agreement and privacy-policy links built by applyLinkSpans. Refusing there swaps every
 * text to a review step instead of closing. From review, refusing fires the refuse callback and
 * closes, while agreeing restores the confirm texts and links. The callbacks are read only when a
 * button or link is clicked, so the setters may be called any time before the user acts.
 */
package com.galralor.derek.score.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import animation.ScaleTouchHelper
import app.binding.PrivacyDialogBinding
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.ColorIds

class PrivacyDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: PrivacyDialogBinding? = null

    private var onAgree: (() -> Unit)? = null // 同意并继续的回调
    private var onRefuse: (() -> Unit)? = null // 不同意的回调
    private var onPrivacyClick: (() -> Unit)? = null // 点击隐私政策的回调
    private var onServiceClick: (() -> Unit)? = null // 点击服务协议的回调
    /**
     * Starts in STATE_CONFIRM, which matches the content applyLinkSpans sets up during
     * construction; only the two button handlers change it.
     */
    private var state = STATE_CONFIRM


    init {
        setupWindow()
    }

    /**
     * In review, refusing is final: the refuse callback runs, then the dialog closes. In confirm,
     * the first refusal only swaps title, content and both labels to the review texts and moves to
     * review, so the callback is not fired yet.
     */
    private fun onRefuseButtonClick(b :PrivacyDialogBinding, v: View) {
        if (state == STATE_REVIEW) {
            onRefuse?.invoke()
            dismiss()
        }
        else {
            b.privacyTitleTv.text = context.getString(AppStrings.privacy_tip)
            // This plain string replaces the spannable, so the links disappear until
            // onAgreeButtonClick rebuilds them.
            b.privacyContent.text = context.getString(AppStrings.privacy_tip_content)
            b.privacyAgree.text = context.getString(AppStrings.show_privacy)
            b.privacyDisagree.text = context.getString(AppStrings.exit_app)

            state = STATE_REVIEW
        }
    }

    /**
     * In confirm, agreeing runs the agree callback and closes. In review, the same button goes
     * back to confirm: it resets the title, rebuilds the linked content and restores the labels,
     * so a later refusal again leads to review rather than closing.
     */
    private fun onAgreeButtonClick(b: PrivacyDialogBinding, v: View) {
        if (state == STATE_CONFIRM) {
            onAgree?.invoke()
            dismiss()
        } else {
            b.privacyTitleTv.text = context.getString(AppStrings.privacy_dialog_title)
            applyLinkSpans(b.privacyContent)
            b.privacyAgree.text = "同意并继续"
            b.privacyDisagree.text = "不同意"
            state = STATE_CONFIRM
        }
    }


    /**
     * Runs from init, so views and listeners exist as soon as the dialog is built. The binding
     * field is assigned before bindListeners because that method reads the field, not a parameter.
     */
    private fun setupWindow() {
        val b = PrivacyDialogBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        bindListeners()
        window?.setBackgroundDrawable(null)
        window?.let {
            // 设置窗口特性
            it.setFlags(0x400, 0x400) // 全屏，隐藏状态栏
            it.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT)) // 背景透明
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 暗化背景

            // 设置宽高
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    private fun bindListeners() {
        val b = binding
        if (b != null) {
            ScaleTouchHelper.attachScaleTouch(b.privacyAgree)
            ScaleTouchHelper.attachScaleTouch(b.privacyDisagree)
            // 不同意按钮点击事件
            b.privacyDisagree.setOnClickListener {
                onRefuseButtonClick(b, it)
            }
            // 同意并继续按钮点击事件
            b.privacyAgree.setOnClickListener {
                onAgreeButtonClick(b, it)
            }

            applyLinkSpans(b.privacyContent)
        }
    }

    // 设置同意回调
    fun setOnAgree(listener: () -> Unit) {
        this.onAgree = listener
    }

    // 设置拒绝回调
    fun setOnRefuse(listener: () -> Unit) {
        this.onRefuse = listener
    }

    // 设置隐私政策点击回调
    fun setOnPrivacyClick(listener: () -> Unit) {
        this.onPrivacyClick = listener
    }

    // 设置服务协议点击回调
    fun setOnServiceClick(listener: () -> Unit) {
        this.onServiceClick = listener
    }

    // 设置分段字符串，富文本效果为点击高亮
    private fun applyLinkSpans(contentTextView: TextView) {
        val fullText = context.getString(AppStrings.privacy_dialog_content)
        val spannable = SpannableString(fullText)

        // 服务协议
        val serviceKeyword = "《服务协议》"
        val serviceStart = fullText.indexOf(serviceKeyword)
        if (serviceStart != -1) {
            val serviceEnd = serviceStart + serviceKeyword.length
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.green_700)),
                serviceStart + 1, serviceEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                serviceStart + 1, serviceEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 设置加粗
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onServiceClick?.invoke()
                }

                // super is not called, so the default link colour is not applied; the colour comes
                // from the ForegroundColorSpan and only the underline is turned off.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 不显示下划线
                }
            }, serviceStart + 1, serviceEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 隐私政策
        val privacyKeyword = "《隐私政策》"
        val privacyStart = fullText.indexOf(privacyKeyword)
        if (privacyStart != -1) {
            val privacyEnd = privacyStart + privacyKeyword.length
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.green_700)),
                privacyStart + 1, privacyEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyStart + 1, privacyEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 设置加粗
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onPrivacyClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 不显示下划线
                }
            }, privacyStart + 1, privacyEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        contentTextView.text = spannable
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so neither
        // link callback would fire.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        private const val STATE_CONFIRM = 1 //同意
        private const val STATE_REVIEW = 2 //查看
    }
}

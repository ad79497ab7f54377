/*
 * Shows a notification with a title, an HTML body and an optional image, in a dialog that touches
 * outside cannot close. The layout is inflated in the constructor. showNotification must be called
 * to fill the views and to set the item whose updateTime the confirm button saves under
 * "kv_notification_time". The close button dismisses without saving anything.
 */
package com.galralor.derek.score.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import animation.ScaleTouchHelper
import app.ui.binding.NotificationDialogBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.vo.NotificationVo
import com.tencent.mmkv.MMKV
import app.resources.AppStyles
import app.resources.DrawableRes

/**
 * 弹出对话框，显示系统消息
 */
class NotificationDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {
    private var binding: NotificationDialogBinding? = null
    private var notification: NotificationVo? = null

    init {
        setupViews()
    }

    private fun onConfirmClick(v: View) {
        // Saves "" if no notification was shown or if it has no updateTime.
        MMKV.defaultMMKV().encode("kv_notification_time", notification?.updateTime ?: "")
        dismiss()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun setupViews() {
        binding = NotificationDialogBinding.inflate(layoutInflater)
        binding?.let { b ->
            setContentView(b.root)
            ScaleTouchHelper.attachScaleTouch(b.btnConfirm)
            ScaleTouchHelper.attachScaleTouch(b.ivCloseIcon)
            b.btnConfirm.setOnClickListener { v -> onConfirmClick(v) }
            b.ivCloseIcon.setOnClickListener { v -> onCloseClick(v) }
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // With this off, only the dialog's own buttons or the back key close it.
        setCanceledOnTouchOutside(false)
    }

    fun showNotification(data: NotificationVo) {
        notification = data
        binding?.let { b ->
            val content =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.noticeContent, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(data.noticeContent)
                }
            // A null or empty imgUrl hides the icon. Otherwise the pic_load_error drawable shows
            // while loading and stays if the load fails.
            if (data.imgUrl?.isNotEmpty() == true) {
                Glide.with(context)
                    .load(data.imgUrl)
                    .placeholder(DrawableRes.pic_load_error)
                    .error(DrawableRes.pic_load_error)
                    .into(b.ivIcon)
            } else {
                b.ivIcon.isVisible = false
            }
            b.tvTitle.text = data.noticeTitle
            b.tvContent.text = content
        }
    }
}

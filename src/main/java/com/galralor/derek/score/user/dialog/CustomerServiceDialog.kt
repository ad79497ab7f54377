/*
 * Shows a customer service dialog whose content comes entirely from its layout. The init block
 * inflates and attaches the layout, gives the close icon a scale touch effect and a dismiss
 * action, and turns off dismissing on outside touch, so the icon is the way to close it.
 */
package com.galralor.derek.score.user.dialog

import android.app.Dialog
import android.content.Context
import animation.ScaleTouchHelper
import app.resources.AppStyles
import binding.DialogCustomServiceBinding

/**
 * 客服服务对话框  CustomerServiceDialog
 */
class CustomerServiceDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: DialogCustomServiceBinding? = null

    init {
        binding = DialogCustomServiceBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)

            ScaleTouchHelper.attachScaleTouch(closeIv)
            closeIv.setOnClickListener { onCloseClick() }
        }

        setCanceledOnTouchOutside(false)
    }

    private fun onCloseClick() {
        dismiss()
    }
}

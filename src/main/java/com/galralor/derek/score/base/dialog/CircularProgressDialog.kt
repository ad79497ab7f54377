/*
 * Provides a non-cancelable dialog with a circular progress view and text labels. The four views
 * are looked up once in init from the inflated layout. Callers then update them through
 * setProgress and setProgressText, or through the public view fields directly.
 */
package com.galralor.derek.score.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import app.resources.AppStyles
import app.resources.IdRes
import app.resources.LayoutRes

import com.galralor.derek.score.base.view.CircularProgressView

/**
 * 圆形进度条对话框
 */
class CircularProgressDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {
    lateinit var mProgressView: CircularProgressView
    lateinit var messageView: TextView


    lateinit var tvProgress: TextView
    lateinit var tvPercentage: TextView

    init {

        setContentView(LayoutRes.dialog_circular_progress)

        setCancelable(false)

        mProgressView = this.findViewById(IdRes.progressView)
        messageView = this.findViewById(IdRes.tvMessage)
        tvProgress = this.findViewById(IdRes.tvProgressText)
        tvPercentage = this.findViewById(IdRes.tvPercentage)

    }

    /**
     * Takes a whole percent and scales it to the view's 0–1 fraction, e.g. 45 gives 0.45f and the
     * label "45%".
     */
    fun setProgress(percent: Int) {
        mProgressView.setProgress(percent / 100f)
        tvPercentage.text = "$percent%"
    }

    fun setProgressText(progressText: String) {
        tvProgress.text = progressText
    }
}

/*
 * Shows the error page state in the same way as the empty view: a layout inflated into this
 * LinearLayout, a refresh control whose clicks go to the registered
 * ErrorStateView.ErrorRetryListener, and setters for text, colour and animation.
 */
package com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import animation.ScaleTouchHelper
import app.resources.LayoutRes
import app.ui.binding.ErrorStateBinding
import com.galralor.derek.score.base.view.pagestates.ErrorStateView

class CustomerErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ErrorStateView {

    /**
     * Each setOnRetryListener call replaces it; while it is null, refresh clicks are ignored.
     */
    private var retryListener: ErrorStateView.ErrorRetryListener? = null
    private lateinit var mView: ErrorStateBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mView =
            ErrorStateBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_customer_error, this, true))
        ScaleTouchHelper.attachScaleTouch(mView.textStatusLayoutExceptionRefresh)
        mView.textStatusLayoutExceptionRefresh.setOnClickListener { onRetryClick(it) }
    }

    /**
     * Not part of ErrorStateView, so only callers holding a CustomerErrorView can use it; it
     * writes the same text view as setPromptMessage, and the later call wins.
     */
    fun setContentText(emptyText: String?) {
        mView.textStatusLayoutExceptionTv.text = emptyText
    }

    override fun setContentTextColor(contentTextColor: Int) {
        mView.textStatusLayoutExceptionTv.setTextColor(contentTextColor)
    }

    override fun setOnRetryListener(listener: ErrorStateView.ErrorRetryListener) {
        this.retryListener = listener
    }

    override fun setPromptMessage(msg: String) {
        mView.textStatusLayoutExceptionTv.text = msg
    }

    override fun setLoadingVisible(visible: Boolean) {
        // Passing false pauses the animation rather than hiding its view.
        if (visible) mView.lavStatusException.playAnimation() else mView.lavStatusException.pauseAnimation()
    }

    private fun onRetryClick(view: View) {
        retryListener?.run { onRetry() }
    }

    override fun getView(): View = this
}

/*
 * Shows the loading page state: the constructor inflates a layout into this LinearLayout, and the
 * LoadingStateView setters change its message and start or pause its animation; it has no click
 * handling.
 */
package com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.resources.LayoutRes
import app.ui.binding.LoadingStateBinding
import loading.LoadingStateView

class CustomerLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoadingStateView {

    private lateinit var mView: LoadingStateBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // With attachToRoot true, inflate returns this view, so the binding is built over it.
        mView =
            LoadingStateBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_customer_loading, this, true))
    }

    override fun setPromptMessage(msg: String) {
        mView.spreadLoadingText.text = msg
    }

    override fun setLoadingVisible(visible: Boolean) {
        // Passing false pauses the animation but leaves its view shown.
        if (visible) mView.lavStatusLoading.playAnimation() else mView.lavStatusLoading.pauseAnimation()
    }

    override fun getView(): View = this
}

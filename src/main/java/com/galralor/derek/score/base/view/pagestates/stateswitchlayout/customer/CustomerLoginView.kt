/*
 * Shows the login-required page state: a layout is inflated into this LinearLayout, and its login
 * control forwards clicks to the registered LoginStateView.LoginListener. getView returns this
 * view for the caller to place.
 */
package com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import animation.ScaleTouchHelper
import app.resources.LayoutRes
import app.ui.binding.LoginStateBinding
import com.galralor.derek.score.base.view.pagestates.LoginStateView

class CustomerLoginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoginStateView {

    /**
     * Nullable, and setOnLoginListener accepts null, which turns login clicks into no-ops.
     */
    private var loginListener: LoginStateView.LoginListener? = null
    private lateinit var mView: LoginStateBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mView = LoginStateBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_customer_login, this, true))
        ScaleTouchHelper.attachScaleTouch(mView.textStatusLayoutLogin)
        mView.textStatusLayoutLogin.setOnClickListener { onLoginClick(it) }
    }

    /**
     * This method and setContentTextColor are not interface overrides, so only code typed as
     * CustomerLoginView reaches them.
     */
    fun setContentText(emptyText: String?) {
        mView.textStatusLayoutLoginTv.text = emptyText
    }

    fun setContentTextColor(contentTextColor: Int) {
        mView.textStatusLayoutLoginTv.setTextColor(contentTextColor)
    }

    override fun setOnLoginListener(listener: LoginStateView.LoginListener?) {
        this.loginListener = listener
    }

    override fun setLoadingVisible(visible: Boolean) {
        // Only starts or pauses the animation; the view's visibility is unchanged.
        if (visible) mView.lavStatusLogin.playAnimation() else mView.lavStatusLogin.pauseAnimation()
    }

    private fun onLoginClick(view: View) {
        // Reads the listener at click time, so a listener set after construction still receives
        // clicks.
        loginListener?.run { onLogin() }
    }

    override fun getView(): View = this
}

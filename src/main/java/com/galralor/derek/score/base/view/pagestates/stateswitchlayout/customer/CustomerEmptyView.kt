/*
 * Shows the empty-data page state: the constructor inflates a layout into this LinearLayout and
 * routes clicks on its refresh control to the registered EmptyStateView.EmptyRetryListener.
 * Callers set the text, colour, refresh visibility and animation through the EmptyStateView
 * setters, and getView returns this view so a container can place it.
 */
package com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import animation.ScaleTouchHelper
import app.resources.LayoutRes
import app.ui.binding.EmptyStateBinding
import com.galralor.derek.score.base.view.pagestates.EmptyStateView

class CustomerEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EmptyStateView {

    /**
     * Only the last listener set is kept; while it is null, refresh clicks do nothing.
     */
    private var retryListener: EmptyStateView.EmptyRetryListener? = null

    private lateinit var mView: EmptyStateBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, which the binding then wraps.
        mView =
            EmptyStateBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_customer_empty, this, true))
        ScaleTouchHelper.attachScaleTouch(mView.textStatusLayoutEmptyRefresh)
        mView.textStatusLayoutEmptyRefresh.setOnClickListener { onRetryClick(it) }
    }

    /**
     * Writes the same text view as setContentText, so whichever of the two runs later decides the
     * shown text.
     */
    override fun setPromptMessage(msg: String) {
        mView.textStatusLayoutEmptyTv.text = msg
    }

    override fun setContentText(emptyText: String?) {
        mView.textStatusLayoutEmptyTv.text = emptyText
    }

    override fun setContentTextColor(contentTextColor: Int) {
        mView.textStatusLayoutEmptyTv.setTextColor(contentTextColor)
    }

    override fun setOnRetryListener(listener: EmptyStateView.EmptyRetryListener) {
        retryListener = listener
    }

    override fun setRefreshVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the control's space, so the message does not shift when
        // it is hidden.
        mView.textStatusLayoutEmptyRefresh.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) mView.lavStatusEmpty.playAnimation() else mView.lavStatusEmpty.pauseAnimation()
    }

    private fun onRetryClick(view: View) {
        retryListener?.run { onRetry() }
    }

    override fun getView(): View = this
}

/*
 * Overlays four state views on the children declared in the layout. init adds the loading, empty,
 * error and log-in views, all GONE, and onFinishInflate raises them above the inflated children.
 * Each showState call records the state and passes any message to that state's view. It then shows
 * only the matching state view, starting or stopping each one's loading display, and finally sets
 * the visibility of every other child.
 */
package com.galralor.derek.score.base.view.pagestates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer.CustomerEmptyView
import com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer.CustomerErrorView
import com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer.CustomerLoadingView
import com.galralor.derek.score.base.view.pagestates.stateswitchlayout.customer.CustomerLoginView

/**
 * Switches a page between its content (the children given in the layout) and the loading, empty,
 * error and log-in views. Only the view of the current state is visible; the content children
 * are hidden in every state but CONTENT.
 */
class PageStateLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * ING is the state shown by the loading view.
     */
    enum class PageState { ING, CONTENT, EMPTY, ERROR, LOGIN }

    private val loadingView = CustomerLoadingView(context)
    val emptyView = CustomerEmptyView(context)
    val errorView = CustomerErrorView(context)
    private val loginView = CustomerLoginView(context)
    private val stateViews = listOf<View>(loadingView, emptyView, errorView, loginView)

    /**
     * Starts as CONTENT, which matches init leaving every state view GONE; only showState changes
     * it.
     */
    var pageState = PageState.CONTENT
        private set

    init {
        for (view in stateViews) {
            view.visibility = View.GONE
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout's own children were added after the state views; these stay on top.
        stateViews.forEach { bringChildToFront(it) }
    }

    fun showState(state: PageState) {
        showState(state, null)
    }

    /**
     * Takes the state and message carried by a pagestate.PageState value.
     */
    fun showState(info: pagestate.PageState) {
        showState(info.state, info.message)
    }

    private fun showState(state: PageState, message: String?) {
        pageState = state
        // A null message leaves the view's earlier text in place; CONTENT has no view to take a
        // message.
        if (message != null) {
            when (state) {
                PageState.ING -> loadingView.setPromptMessage(message)
                PageState.EMPTY -> emptyView.setContentText(message)
                PageState.ERROR -> errorView.setContentText(message)
                PageState.LOGIN -> loginView.setContentText(message)
                PageState.CONTENT -> Unit
            }
        }
        // Exactly one of these four gets true, except for CONTENT, where all four are hidden.
        show(loadingView, state == PageState.ING, loadingView::setLoadingVisible)
        show(emptyView, state == PageState.EMPTY, emptyView::setLoadingVisible)
        show(errorView, state == PageState.ERROR, errorView::setLoadingVisible)
        show(loginView, state == PageState.LOGIN, loginView::setLoadingVisible)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !in stateViews) {
                // INVISIBLE rather than GONE keeps the content's layout space under the state view
                // while it is hidden.
                child.visibility = if (state == PageState.CONTENT) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /** Shows or hides one state view and runs or stops its animation with it. */
    private fun show(view: View, visible: Boolean, setLoadingVisible: (Boolean) -> Unit) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
        setLoadingVisible(visible)
    }

    fun setErrorStateRetryListener(listener: ErrorStateView.ErrorRetryListener) {
        errorView.setOnRetryListener(listener)
    }

    fun setEmptyStateRetryListener(listener: EmptyStateView.EmptyRetryListener) {
        emptyView.setOnRetryListener(listener)
    }

    fun setLoginStateRetryListener(listener: LoginStateView.LoginListener) {
        loginView.setOnLoginListener(listener)
    }
}

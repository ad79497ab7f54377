package com.galralor.derek.score.base.view.pagestates

import android.view.View

/** The view shown when a page has nothing to list, with a refresh action. */
interface EmptyStateView {
    fun setPromptMessage(msg: String)
    fun setContentText(emptyText: String?)
    fun setContentTextColor(contentTextColor: Int)
    fun setOnRetryListener(listener: EmptyRetryListener)
    fun setRefreshVisible(visible: Boolean)
    fun setLoadingVisible(visible: Boolean)
    fun getView(): View

    fun interface EmptyRetryListener {
        fun onRetry()
    }
}

/** The view shown when loading a page failed, with a retry action. */
interface ErrorStateView {
    fun setPromptMessage(msg: String)
    fun setContentTextColor(contentTextColor: Int)
    fun setOnRetryListener(listener: ErrorRetryListener)
    fun setLoadingVisible(visible: Boolean)
    fun getView(): View

    fun interface ErrorRetryListener {
        fun onRetry()
    }
}

/** The view shown when a page needs the user to log in, with a log-in action. */
interface LoginStateView {
    fun setOnLoginListener(listener: LoginListener?)
    fun setLoadingVisible(visible: Boolean)
    fun getView(): View

    fun interface LoginListener {
        fun onLogin()
    }
}

/*
 * Backs a feedback screen with a paged feedback list and a submission flow. submitFeedback first
 * puts pageState into the loading state, then runs the repository call through launchRequest. On
 * success it sets CONTENT and publishes the outcome to submitResult. On failure the error callback
 * maps the code to a page state and shows the message as a toast.
 */
package com.galralor.derek.score.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.repository.FeedbackRepository
import com.galralor.derek.score.source.FeedBackPagingSource
import app.errors.ErrorCode
import pagestate.PageState
import app.toast.ToastManager

class FeedbackViewModel : RequestViewModel() {

    private val repository: FeedbackRepository by lazy {
        FeedbackRepository()
    }

    val pageState = MutableLiveData<PageState>()

    // 反馈提交结果
    val submitResult = MutableLiveData<Boolean>()

    // 分页数据
    val pagingData = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
        )
    ) {
        // The factory must build a new source on each refresh, because a PagingSource cannot be
        // reused once invalidated; cachedIn keeps loaded pages in viewModelScope across
        // configuration changes.
        FeedBackPagingSource()
    }.liveData.cachedIn(viewModelScope)

    /**
     * 提交反馈
     */
    fun submitFeedback(
        type: Int,
        mediaName: String,
        artistName: String,
        musicType: String,
        scorePitch: String,
        feedbackContent: String
    ) {
        // Set before the request starts so the view shows loading; either callback later replaces
        // it.
        pageState.value = PageState(PageStateLayoutView.PageState.ING)

        launchRequest({ code, message ->
            when (code) {
                // The else branch does the same as this one, so only the login codes lead to a
                // different state.
                ErrorCode.NETWORK_ERROR.code, ErrorCode.TIMEOUT_ERROR.code -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.ERROR, message = message)
                    ToastManager.getInstance(BaseApplication.context).showMessage(message)
                }

                // These codes set the LOGIN state instead of ERROR.
                ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.LOGIN, message = message)
                    ToastManager.getInstance(BaseApplication.context).showMessage(message)
                }

                else -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.ERROR, message = message)
                    ToastManager.getInstance(BaseApplication.context).showMessage(message)
                }
            }
        }, {
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            // A null repository result is published as false, so submitResult never receives null.
            submitResult.value = repository.submitFeedback(
                type = type,
                mediaName = mediaName,
                artistName = artistName,
                musicType = musicType,
                scorePitch = scorePitch,
                feedbackContent = feedbackContent
            ) ?: false
        })
    }
}

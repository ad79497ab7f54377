/*
 * Fetches app update information, with a page state that rejects overlapping loads. loadContent
 * sets the state to ING before the request. It returns the state to CONTENT whether the fetch
 * succeeds or fails. Observers must therefore read result to tell the outcomes apart: it holds the
 * fetched value on success and null on failure.
 */
package com.galralor.derek.score.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.user.repository.AppUpdateRepository
import pagestate.PageState

class UserViewModel : RequestViewModel() {
    /**
     * Created lazily on the first loadContent request.
     */
    private val repositoryDelegate = lazy { AppUpdateRepository() }
    private val repository: AppUpdateRepository by repositoryDelegate

    private val stateLiveData = MutableLiveData<PageState>()

    val state: MutableLiveData<PageState>
        get() = stateLiveData

    private val resultLiveData = MutableLiveData<Any?>()

    val result: MutableLiveData<Any?>
        get() = resultLiveData

    fun loadContent() {
        // Skip while a request is already in progress
        if (stateLiveData.value?.state == PageStateLayoutView.PageState.ING) {
            return
        }

        // Set before launching, so a repeat call during the request returns at the guard above.
        stateLiveData.value = PageState(PageStateLayoutView.PageState.ING)

        launchRequest(
            { _, _ ->
                stateLiveData.value = PageState(PageStateLayoutView.PageState.CONTENT)
                resultLiveData.value = null
            },
            {
                resultLiveData.value = repository.fetchAppUpdate()
                stateLiveData.value = PageState(PageStateLayoutView.PageState.CONTENT)
            }
        )
    }
}

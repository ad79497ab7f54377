/*
 * Backs a media detail screen: it loads a media item's state into detail, loads play info while
 * driving a page state, and exposes a paged list of collected items for a media type. setMediaType
 * feeds a switchMap that builds a new Pager over CollectPagingSource for each value. That source's
 * callback pushes each loaded page into PlaylistManager. loadPlayInfo uses the ING value of the
 * shared state both to mark a request in flight and to reject overlapping calls. Its error and
 * success paths then move the state to LOGIN, ERROR or CONTENT.
 */
package com.galralor.derek.score.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.user.repository.MediaRepository
import com.galralor.derek.score.user.source.CollectPagingSource
import app.errors.ErrorCode
import pagestate.PageState
import app.network.PlaylistManager
import app.toast.ToastManager

open class MediaDetailViewModel : RequestViewModel() {

    /**
     * Built lazily, so no MediaRepository exists until loadDetail or loadPlayInfo first runs a
     * request.
     */
    private val repositoryDelegate = lazy { MediaRepository() }
    private val repository: MediaRepository by repositoryDelegate

    /**
     * Protected so subclasses can drive the page state; state exposes this same object.
     */
    protected val stateLiveData = MutableLiveData<PageState>()

    val state: MutableLiveData<PageState>
        get() = stateLiveData

    private val detailLiveData = MutableLiveData<Any?>()

    val detail: MutableLiveData<Any?>
        get() = detailLiveData

    private val playInfoLiveData = MutableLiveData<PlayInfoVo>()

    val playInfo: MutableLiveData<PlayInfoVo>
        get() = playInfoLiveData

    private val spareLiveData = MutableLiveData<Any?>()

    private val mediaTypeLiveData = MutableLiveData<Int>()

    /**
     * paging emits nothing until setMediaType gives this source a value. With pageSize 20 and
     * prefetchDistance 1, the next page is requested only when the list is scrolled to within one
     * item of its loaded end. No null placeholders stand in for unloaded items.
     */
    private val pagingLiveData = mediaTypeLiveData.switchMap { mediaType ->
        Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 1,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                CollectPagingSource(mediaType) { bucket, list ->
                    // The first page replaces the collected list, later pages extend it
                    if (bucket == 1) {
                        PlaylistManager.instance.setCollectList(list)
                    } else {
                        PlaylistManager.instance.loadCollectInfo(list)
                    }
                }
            }
        ).flow.cachedIn(viewModelScope).asLiveData()
    }

    val paging: LiveData<PagingData<CollectInfoVo>>
        get() = pagingLiveData

    /**
     * Any assignment, even of the same type, runs the switchMap lambda again, which builds a new
     * Pager that loads from the first page.
     */
    fun setMediaType(mediaType: Int) {
        mediaTypeLiveData.value = mediaType
    }

    /**
     * Does not touch state: a failure only shows the message as a toast, and detail keeps its
     * previous value.
     */
    fun loadDetail(mediaType: Int, mediaNumber: String) {
        launchRequest(
            { _, message ->
                ToastManager.getInstance(BaseApplication.context).showMessage(message)
            },
            {
                detailLiveData.value = repository.getMediaState(mediaType, mediaNumber)
            }
        )
    }

    /**
     * Drives state through ING and then LOGIN, ERROR or CONTENT. Callers should observe state
     * rather than playInfo alone.
     */
    fun loadPlayInfo(mediaNumber: String) {
        // Skip while a request is already in progress
        if (stateLiveData.value?.state == PageStateLayoutView.PageState.ING) {
            return
        }

        // Set before launching, so a second call during the request returns at the guard above.
        stateLiveData.value = PageState(PageStateLayoutView.PageState.ING)

        launchRequest(
            { code, message ->
                if (code == ErrorCode.UNLOGIN.code || code == ErrorCode.UNAUTHORIZED.code) {
                    stateLiveData.value = PageState(PageStateLayoutView.PageState.LOGIN, message)
                } else if (code == ErrorCode.MEDIA_IS_LOCK.code) {
                    // A locked media item gets a fixed message in place of the server's.
                    stateLiveData.value = PageState(PageStateLayoutView.PageState.ERROR, "媒体未订阅")
                } else {
                    stateLiveData.value = PageState(PageStateLayoutView.PageState.ERROR, message)
                }
            },
            {
                playInfoLiveData.value = repository.getPlayInfo(mediaNumber)
                // A successful response whose videoUrl is null or empty still ends as ERROR.
                // playInfo has already been updated, so its observers see that empty result.
                if (playInfoLiveData.value?.videoUrl.isNullOrEmpty()) {
                    stateLiveData.value = PageState(PageStateLayoutView.PageState.ERROR, "播放地址为空")
                } else {
                    stateLiveData.value = PageState(PageStateLayoutView.PageState.CONTENT)
                }
            }
        )
    }

}

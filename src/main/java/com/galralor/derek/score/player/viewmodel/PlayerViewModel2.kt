/*
 * Runs score and playback requests through launchRequest and publishes each result, plus a shared
 * page state, through LiveData for the view to observe. Each method hands launchRequest an error
 * callback: the toast handler, the log handler, or a lambda that turns the error into a page
 * state. loadPlayUrl, searchOnline and searchMedias set pageState to loading first and skip the
 * call while it is still loading. Once their result arrives, each sets pageState to content,
 * empty, error or login.
 */
package com.galralor.derek.score.player.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView.PageState as State
import com.galralor.derek.score.base.vo.MusicScoreListVO
import com.galralor.derek.score.base.vo.SearchScoreVO
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.player.repository.MusicScoreRepository
import app.errors.ErrorCode
import app.event.CollectEvent
import log.AppLog
import org.greenrobot.eventbus.EventBus
import pagestate.PageState

class PlayerViewModel2 : RequestViewModel() {

    /**
     * The repository is created on first access through this lazy, not when the view model is
     * built.
     */
    private val repositoryLazy = lazy { MusicScoreRepository() }
    val repository by repositoryLazy

    val pageState = MutableLiveData<PageState>()
    val musicListResult = MutableLiveData<MusicScoreListVO>()
    val playInfoResult = MutableLiveData<PlayInfoVo>()
    val downloadResult = MutableLiveData<Boolean?>()
    val searchScoreResult = MutableLiveData<SearchScoreVO>()

    fun loadMediaInfo(mediaNumber: String, mediaType: Int = 0) {
        launchRequest(ErrorToastHandler) {
            // Holds whatever updateMediaType returns; a null is passed on to observers as is.
            downloadResult.value = repository.updateMediaType(mediaNumber, mediaType)
            // Posted only after updateMediaType has returned, with the same number and type and a
            // fixed 1.
            EventBus.getDefault().post(
                CollectEvent(
                    mediaNumber,
                    mediaType,
                    1
                )
            )
        }
    }

    fun downloadMidFile(songNumber: String, midUrl: String) {
        AppLog.instance.debug("下载评分文件3")
        launchRequest(MidDownloadErrorLogger) { repository.downloadMidFile(songNumber, midUrl) }
    }

    fun loadPlayUrl(mediaNumber: String) {
        // Compares only the state field, so a loading state carrying a message also blocks a
        // second call.
        if (pageState.value?.state == State.ING) return
        pageState.value = PageState(State.ING)
        launchRequest({ code, message ->
            when (code) {
                // Both login-related codes lead to the login page with the server message; a
                // locked media gets its own fixed text.
                ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> pageState.value = PageState(State.LOGIN, message)
                ErrorCode.MEDIA_IS_LOCK.code -> pageState.value = PageState(State.ERROR, "媒体未订阅")
                else -> pageState.value = PageState(State.ERROR, message)
            }
        }) {
            playInfoResult.value = repository.getPlayInfo(mediaNumber)
            // A null result or an empty videoUrl counts as failure, so pageState becomes ERROR
            // although playInfoResult was already set.
            if (playInfoResult.value?.videoUrl.orEmpty().isNotEmpty()) pageState.value = PageState(State.CONTENT)
            else pageState.value = PageState(State.ERROR, "播放地址为空")
        }
    }

    fun searchOnline(name: String?, singer: String?, pageNum: Int) {
        // Uses == on PageState, which calls its equals, unlike loadPlayUrl, which checks only the
        // state field.
        if (pageState.value == PageState(State.ING)) return
        pageState.value = PageState(State.ING)
        AppLog.instance.debugWithTag("SearchMediasModel", "联网搜索曲谱  name:$name  singer:$singer  pageNum:$pageNum")
        launchRequest(errorBlock = { code, message -> pageState.value = PageState(State.ERROR, message) }) {
            searchScoreResult.value = repository.searchScore(name.orEmpty(), singer.orEmpty(), pageNum)
            AppLog.instance.debugWithTag("SearchMediasModel", "联网搜索曲谱  music size:${searchScoreResult.value?.musicList?.size}    image size:${searchScoreResult.value?.imageList?.size}  ")
            // Either list is enough, so 0 songs and 3 images still shows CONTENT.
            if (!searchScoreResult.value?.imageList.isNullOrEmpty() || !searchScoreResult.value?.musicList.isNullOrEmpty()) {
                pageState.value = PageState(State.CONTENT)
            } else {
                pageState.value = PageState(State.EMPTY, "没有找到你想要的内容")
            }
        }
    }

    fun searchMedias(mediaType: Int?, name: String?, singer: String?, pageNum: Int) {
        if (pageState.value == PageState(State.ING)) return
        pageState.value = PageState(State.ING)
        AppLog.instance.debugWithTag("SearchMediasModel", "联网搜索曲谱 mediaType:$mediaType  name:$name  singer:$singer  pageNum:$pageNum")
        launchRequest(errorBlock = { code, message -> pageState.value = PageState(State.ERROR, message) }) {
            musicListResult.value = repository.getScoreList(mediaType, name.orEmpty(), singer.orEmpty(), pageNum)
            // A null result or empty rows gives EMPTY, even though musicListResult was already
            // updated.
            if (musicListResult.value?.rows.isNullOrEmpty()) pageState.value = PageState(State.EMPTY, "没有找到你想要的内容")
            else pageState.value = PageState(State.CONTENT)
        }
    }
}

/*
 * Backs a score screen: it exposes LiveData that views observe, runs repository calls through the
 * inherited launchRequest helper (error handler first, request body second), and builds a paged
 * recommendation list. The paging chain emits nothing until setQueryParams has given every query
 * LiveData a value. After that, each query change yields a fresh Pager whose pages also feed
 * PlaylistManager. loadPlayInfo moves pageState from ING to CONTENT, LOGIN or ERROR, and does not
 * start while pageState is still ING.
 */
package com.galralor.derek.score.score.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.source.RecommendScorePagingSource
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.base.vo.BuyScorePriceVo
import com.galralor.derek.score.score.repository.MediaRepository

import app.errors.ErrorCode
import app.event.CollectEvent
import app.network.PlaylistManager
import app.toast.ToastManager
import log.AppLog
import pagestate.PageState

import org.greenrobot.eventbus.EventBus

class ScoreViewModel : RequestViewModel() {

    /**
     * Created on first use, so paging alone never builds a repository.
     */
    private val repository: MediaRepository by lazy { MediaRepository() }

    /**
     * Carries the state of the play-info load; loadPlayInfo also reads it as its busy flag.
     */
    val pageState = MutableLiveData<PageState>()
    val detailState = MutableLiveData<Any>()
    val playInfo = MutableLiveData<PlayInfoVo>()
    val downloadResult = MutableLiveData<Boolean?>()
    val buyScorePrice = MutableLiveData<BuyScorePriceVo?>()
    val loadingState = MutableLiveData<Any>()

    // 推荐列表分页数据
    private val pageIndex = MutableLiveData(0)
    private val keyword = MutableLiveData<String>()
    private val typeId = MutableLiveData<String>()
    private val acronym = MutableLiveData<String>()
    private val sortType= MutableLiveData<Int>()
    private val rankType= MutableLiveData<Int>()
    /**
     * Each switchMap level reruns when its source changes and rebuilds every level below it. Only
     * pageIndex starts with a value, so nothing is emitted until keyword, typeId, acronym,
     * sortType and rankType are all set. The lambda names are shifted: the value named typeId is
     * keyword's, acronym is typeId's and name is acronym's, and these three are what the paging
     * source receives.
     */
    val pagingData = pageIndex.switchMap {
        keyword.switchMap {typeId->
            this.typeId.switchMap { acronym->
                this.acronym.switchMap {name->
                    this.sortType.switchMap {
                        this.rankType.switchMap {
                            // Two items per page, both initially and afterwards, with the next
                            // load starting one item before the end; cachedIn keeps loaded pages
                            // in viewModelScope so a new observer sees them without a refetch.
                            Pager(config = PagingConfig(
                                pageSize = 2, // 每页的数据量
                                prefetchDistance = 1, // 预取距离，表示在用户滚动到距离底部 1 个项目时开始加载下一页数据
                                enablePlaceholders = false,
                                initialLoadSize = 2
                            ), initialKey = null, pagingSourceFactory = {
                                RecommendScorePagingSource(typeId, acronym, name){
                                        // Called with the page number and its items: page 1 goes
                                        // to setRecommendList and every later page to
                                        // loadRecommendScores, so scrolling to page 3 passes its
                                        // two items to loadRecommendScores.
                                        requestPage, list -> when(requestPage){
                                    1 -> {
                                        PlaylistManager.setRecommendList(list)
                                    }
                                    else -> {
                                        PlaylistManager.loadRecommendScores(list)
                                    }
                                }
                                }
                            }).flow.cachedIn(viewModelScope).asLiveData()
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求媒体信息，完成后发送事件
     */
    fun loadMediaInfo(mediaNumber: String,  mediaType: Int = 0) {
        // On failure only a toast with the server message is shown, and downloadResult keeps its
        // previous value.
        launchRequest({ _, errMsg ->
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(errMsg)
        }) {
            downloadResult.value = repository.reportMediaStatus(mediaNumber, mediaType)
            // Posted only after the reported status has been stored, with the given number and
            // type and a fixed 1.
            EventBus.getDefault().post(CollectEvent(mediaNumber, mediaType, 1))
        }
    }

    /**
     * 下载mid文件
     */
    fun downloadMidFile(songNumber: String, midUrl: String) {
        AppLog.debug("下载评分文件3")
        // Failures are only logged, and the download's result is not kept, so callers get no
        // success signal here.
        launchRequest({ errCode, errMsg ->
            AppLog.error("下载mid文件失败3：errCode: $errCode   errMsg:$errMsg")
        }) {
            repository.downloadMidFile(songNumber,midUrl)
        }
    }

    /**
     * 获取播放地址
     */
    fun loadPlayInfo(mediaNumber: String) {
        // Drops repeated calls during a load; every handler below must move pageState off ING, or
        // all later calls would return here.
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) {
            return
        }
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        // UNLOGIN or UNAUTHORIZED leads to LOGIN with the server text, MEDIA_IS_LOCK to ERROR with
        // a fixed message, and any other code to ERROR with the server text.
        launchRequest({ errCode, errMsg ->
            if (errCode == ErrorCode.UNLOGIN.code || errCode == ErrorCode.UNAUTHORIZED.code) {
                pageState.value = PageState(PageStateLayoutView.PageState.LOGIN, errMsg)
            } else if (errCode == ErrorCode.MEDIA_IS_LOCK.code) {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, "媒体未订阅")
            } else {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, errMsg)
            }
        }) {
            // playInfo is published before the check, so observers receive it even when its
            // videoUrl is null or empty and the page shows ERROR.
            playInfo.value = repository.getPlayInfo(mediaNumber)
            if (!playInfo.value?.videoUrl.isNullOrEmpty()) {
                pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            } else {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, "播放地址为空")
            }
        }
    }

    /**
     * Sets all six query values in order; each assignment rebuilds pagingData from its own level
     * down, so the Pager built after rankType is set is the one left observed. LiveData value
     * assignment requires the main thread.
     */
    fun setQueryParams(pageIndex: Int, keyword: String?, typeId: String?, acronym: String?, sortType: Int, rankType: Int) {
        this.pageIndex.value = pageIndex
        this.keyword.value = keyword
        this.typeId.value = typeId
        this.acronym.value = acronym
        this.sortType.value = sortType
        this.rankType.value = rankType
    }
}

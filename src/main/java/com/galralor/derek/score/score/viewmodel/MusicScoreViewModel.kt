/*
 * Backs a music-score screen by turning six filter values into a paged score list and by running
 * separate requests for play info, media status and mid files. The filters feed a nested chain of
 * LiveData switchMaps that builds a new Pager over MusicScorePagingSource whenever a filter
 * changes. Each loaded page is also copied into the shared PlaylistManager. The request methods go
 * through launchRequest, each with its own error handling, and loadPlayInfo reports its progress
 * through pageState.
 */
package com.galralor.derek.score.score.viewmodel

import com.galralor.derek.score.base.vo.BuyScorePriceVo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.errors.ErrorCode
import app.event.CollectEvent
import app.network.PlaylistManager
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.source.MusicScorePagingSource
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.score.repository.MediaRepository
import log.AppLog
import org.greenrobot.eventbus.EventBus
import pagestate.PageState as PageStateInfo

class MusicScoreViewModel : RequestViewModel() {

    private val repository by lazy { MediaRepository() }

    val pageState = MutableLiveData<PageStateInfo>()

    val playInfo = MutableLiveData<PlayInfoVo>()
    val mediaInfo = MutableLiveData<Any?>()

    val downloadStatus = MutableLiveData<Boolean?>()

    val buyScorePrice = MutableLiveData<BuyScorePriceVo?>()

    private val refreshState = MutableLiveData<Any?>()

    //tab类型
    private val mediaType = MutableLiveData<Int>(0)
    //媒体名称
    private val name = MutableLiveData<String?>()
    //拼音首字母缩写
    private val acronym = MutableLiveData<String?>()
    //曲库
    private val typeId = MutableLiveData<String?>()
    //难度
    private val grade = MutableLiveData<Int>()
    private val isGrade = MutableLiveData<Int>()

    /**
     * switchMap emits nothing until its source has a value, so no Pager exists until all six
     * filters are set; only mediaType starts with a value (0). Each assignment in updateFilter
     * re-runs the chain from that level down. Pages are two items, with loading triggered one item
     * before the end.
     */
    val scorePagingData = mediaType.switchMap { mediaType ->
        typeId.switchMap { typeId ->
            acronym.switchMap { acronym ->
                name.switchMap { name ->
                    grade.switchMap { grade ->
                        isGrade.switchMap { isGrade ->
                            Pager(
                                PagingConfig(
                                    pageSize = 2,
                                    prefetchDistance = 1,
                                    enablePlaceholders = false,
                                    initialLoadSize = 2
                                )
                            ) {
                                // When the source reports page 1, the playlist's online list is
                                // replaced; any later page is merged into it, so the playlist
                                // follows what has been scrolled in.
                                MusicScorePagingSource(mediaType, typeId, acronym, name, grade, isGrade){page, list ->
                                    if (page == 1) {
                                        //设置线上列表给播放列表
                                        PlaylistManager.instance.setOnlineMusicList(list)
                                    } else {
                                        //合并线上列表给播放列表
                                        PlaylistManager.instance.loadOnlineScores(list)
                                    }
                                }
                            }.flow.cachedIn(viewModelScope).asLiveData()
                        }
                    }
                }
            }
        }
    }

    /**
     * The status returned by reportMediaStatus goes to downloadStatus, and only after that call
     * returns is a CollectEvent posted with flag 1. Errors are only shown as a toast.
     */
    fun fetchMedia(mediaNumber: String, mediaType: Int = 0) {
        launchRequest(
            errorBlock = { _, errMsg -> ToastManager.getInstance(BaseApplication.getInstance()).show(errMsg) },
            responseBlock = {
                downloadStatus.value = repository.reportMediaStatus(mediaNumber, mediaType)
                EventBus.getDefault().post(CollectEvent(mediaNumber, mediaType, 1))
            }
        )
    }

    /**
     * The download result is discarded, and failures are only logged, so callers get no success or
     * failure signal.
     */
    fun downloadMidFile(songNumber: String, midUrl: String) {
        AppLog.instance.debug("下载评分文件3")
        launchRequest(
            errorBlock = { errCode, errMsg ->
                AppLog.instance.error("下载mid文件失败3：errCode: $errCode   errMsg:$errMsg")
            },
            responseBlock = { repository.downloadMidFile(songNumber, midUrl) }
        )
    }

    fun loadPlayInfo(mediaNumber: String) {
        val state = pageState.value?.state
        // While a load is in progress (ING), further calls return at once, so only one play-info
        // request runs at a time.
        if (state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageStateInfo(PageStateLayoutView.PageState.ING)
        launchRequest(
            errorBlock = { errCode, errMsg ->
                if (errCode == ErrorCode.UNLOGIN.code || errCode == ErrorCode.UNAUTHORIZED.code) {
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.LOGIN, errMsg)
                } else if (errCode == ErrorCode.MEDIA_IS_LOCK.code) {
                    pageState.value =
                        PageStateInfo(PageStateLayoutView.PageState.ERROR, "媒体未订阅")
                } else {
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errMsg)
                }
            },
            responseBlock = {
                playInfo.value = repository.getPlayInfo(mediaNumber)
                if (playInfo.value?.videoUrl.isNullOrEmpty()) {
                    pageState.value =
                        PageStateInfo(PageStateLayoutView.PageState.ERROR, "播放地址为空")
                } else {
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                }
            }
        )
    }

    /**
     * The fields are set outermost first (mediaType, typeId, acronym, name, grade, isGrade),
     * matching the nesting of scorePagingData.
     */
    fun updateFilter(mediaType: Int, typeId: String?, acronym: String?, name: String?, grade: Int, isGrade: Int) {
        this.mediaType.value = mediaType
        this.typeId.value = typeId
        this.acronym.value = acronym
        this.name.value = name
        this.grade.value = grade
        this.isGrade.value = isGrade
    }
}

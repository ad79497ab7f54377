/*
 * Backs a MIDI play page: each public method starts a request through launchRequest from
 * RequestViewModel, passing an error handler as the first lambda and the work as the second, and
 * publishes results into LiveData fields for the page to observe. downloadMidFile, loadScoreFile
 * and loadPlayUrl share pageState as a busy flag: they return early while it is ING, set ING
 * before requesting, and leave it as CONTENT, ERROR or LOGIN afterwards. loadPlayInfo fills
 * playInfo from local data, and loadMidiUrl then patches midiUrl on that same object.
 */
package com.galralor.derek.score.player.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.base.vo.BuyScorePriceVo
import com.galralor.derek.score.player.repository.PlayerRepository
import app.errors.ErrorCode
import log.AppLog
import pagestate.PageState
import app.toast.ToastManager

/**
 * midi play页面的viewModel
 */
class PlayerViewModel3 : RequestViewModel() {

    /**
     * Built on the first repository call, not when the ViewModel is created.
     */
    private val repository: PlayerRepository by lazy {
        PlayerRepository()
    }

    //页面状态（正在加载的弹窗显示等）
    val pageState: MutableLiveData<PageState> = MutableLiveData()

    //播放信息
    val playInfo: MutableLiveData<PlayInfoVo> = MutableLiveData()

    /**
     * Holds removeFavorite's result; a failed request leaves it unchanged and only shows a toast.
     */
    val favoriteRemoved: MutableLiveData<Boolean?> = MutableLiveData()

    //收藏结果
    val favoriteAdded: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Filled by loadScoreFile with the result of repository.getCoursePrice.
     */
    val scoreFile: MutableLiveData<BuyCourPriceVo?> = MutableLiveData()

    val buyScorePrice: MutableLiveData<BuyScorePriceVo?> = MutableLiveData()
    
    val scoreRecord: MutableLiveData<Pair<Float, Float>?> = MutableLiveData()

    //是否获取到了总的mid文件
    val midFile: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * mediaType defaults to 0 when the caller gives none.
     */
    fun addFavorite(mediaNumber: String, mediaType: Int = 0) {
        launchRequest({ _, errMsg ->
            ToastManager.getInstance(BaseApplication.context).showMessage(errMsg)
        }) {
            favoriteAdded.value = repository.addFavorite(mediaNumber, mediaType)
        }
    }

    fun removeFavorite(mediaNumber: String, mediaType: Int = 0) {
        launchRequest({ _, errMsg ->
            ToastManager.getInstance(BaseApplication.context).showMessage(errMsg)
        }) {
            favoriteRemoved.value = repository.removeFavorite(mediaNumber, mediaType)
        }
    }

    fun downloadMidFile(songNumber: String, midUrl: String) {
        // Since the ING flag is shared, this call is dropped while any of the three guarded loads
        // is still running, not just a previous download.
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        AppLog.instance.debug("下载评分文件2")
        // On failure midFile becomes false, which observers can tell apart from its initial null,
        // and pageState returns to CONTENT so the ING guard no longer blocks later calls.
        launchRequest({ errCode, errMsg ->
            midFile.value = false
            AppLog.instance.error("下载mid文件失败：errCode: $errCode   errMsg:$errMsg")
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }) { 
            midFile.value = repository.downloadMidFile(songNumber, midUrl)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    fun loadScoreFile(number: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ _, errMsg ->
            ToastManager.getInstance(BaseApplication.context).showMessage(errMsg)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }) {
            scoreFile.value = repository.getCoursePrice(number)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    fun loadPlayInfo(songNumber: String) {
        launchRequest({ errCode, errMsg ->
            AppLog.instance.error("获取评分文件失败：errCode: $errCode   errMsg:$errMsg")
            // Blanks midiUrl on the current object, then assigns that same object back so
            // observers are notified again; if playInfo is still null, nothing is published.
            playInfo.value?.apply { 
                midiUrl = ""
            }
            playInfo.value?.apply { 
                playInfo.value = this
            }
            
        }) {
            // Reads play info from local data for this song number.
            playInfo.value = repository.getLocalPlayInfo(songNumber)
        }
    }

    // 本地播放信息只带占位的MIDI地址，向后台取真实地址后再发布
    fun loadMidiUrl(songNumber: String) {
        launchRequest({ errCode, errMsg ->
            AppLog.instance.error("获取评分文件地址失败：errCode: $errCode   errMsg:$errMsg")
            // Same blank-and-republish as loadPlayInfo's error path, done in one step; a null
            // playInfo stays null.
            playInfo.value = playInfo.value?.apply { midiUrl = "" }
        }) {
            val remote = repository.getSongPlayInfo(songNumber)
            // A null remote result or null midiUrl becomes "". If playInfo is still null, the
            // fetched address is discarded, so this needs loadPlayInfo to have published first.
            playInfo.value = playInfo.value?.apply { midiUrl = remote?.midiUrl ?: "" }
        }
    }

    fun loadPlayUrl(mediaNumber: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errCode, errMsg ->
            if (errCode == ErrorCode.UNLOGIN.code || errCode == ErrorCode.UNAUTHORIZED.code) {
                pageState.value = PageState(PageStateLayoutView.PageState.LOGIN, errMsg)
            } else if (errCode == ErrorCode.MEDIA_IS_LOCK.code) {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, "媒体未订阅")
            } else {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, errMsg)
                ToastManager.getInstance(BaseApplication.context).showMessage(errMsg)
            }
        }) {
            val playInfoVo = repository.getSongPlayInfo(mediaNumber)
            // 没有返回播放信息时也按播放地址为空处理
            if (playInfoVo?.videoUrl.isNullOrEmpty()) {
                pageState.value = PageState(PageStateLayoutView.PageState.ERROR, "播放地址为空")
            } else {
                pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            }
            // playInfo is published even when videoUrl is empty, as long as the object itself is
            // not null.
            if (playInfoVo != null) {
                playInfo.value = playInfoVo
            }
        }
    }


    fun submitScore(scoreNumber: String, scoreType: Int) {
        // Failures are only logged: no LiveData changes and the user sees nothing.
        launchRequest({ errCode, errMsg ->
            AppLog.instance.error("上传曲谱播放记录失败：errCode: $errCode   errMsg:$errMsg")
        }) {
            repository.saveScoreRecord(scoreNumber, scoreType)
            AppLog.instance.info("成功：scoreNumber: $scoreNumber ")
        }
    }

}

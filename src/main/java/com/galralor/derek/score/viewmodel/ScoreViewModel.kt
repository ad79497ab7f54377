/*
 * Loads course types, score-type lists, notifications, update notices and banners through a
 * repository, and publishes each result into its own LiveData. Some lists are also cached as JSON
 * in MMKV. The three type loaders share the page `state` LiveData as a guard: each returns early
 * while `state` is ING, so a second loader called during a pending request is dropped.
 * `loadMediaCounts` works from the current `musicScores` or `imageScores` value, so those lists
 * must be loaded first for counts to appear. A Handler-based ticker raises `tickFlag`
 * periodically, and `onCleared` removes its pending callback.
 */
package com.galralor.derek.score.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.MusicScoreTypeVO
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.base.vo.BannerVo
import com.galralor.derek.score.base.vo.NotificationVo
import adapters.DownloadPathAdapter
import com.galralor.derek.score.network.vo.CourseTypeListVo
import com.galralor.derek.score.repository.ScoreRepository
import com.tencent.mmkv.MMKV
import app.errors.ErrorCode
import app.network.PlaylistManager
import app.phone.PhoneInfoManager
import app.resources.AppStrings
import app.toast.ToastManager
import app.voice.AiuiManager
import animation.FileUtils
import log.AppLog
import pagestate.PageState as PageStateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.text.SimpleDateFormat
import java.util.Locale

class ScoreViewModel : DownloadListViewModel() {

    /**
     * Used as the tag for log calls made in this class.
     */
    private var tag : String = ScoreViewModel::class.java.simpleName
    /**
     * Built on first use, so no repository exists until the first request or download.
     */
    private val repository by lazy { ScoreRepository() }
    /**
     * Non-exam score types; `loadMediaCounts` copies this list when `mediaType` is 0.
     */
    val musicScores =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    val imageScores =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    val musicExamScores =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    val imageExamScores =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    val courseTypes =  MutableLiveData<CourseTypeListVo>()
    /**
     * Per-type totals derived from the local media database for `mediaType` 0; `imageMediaCounts`
     * holds the same for `mediaType` 1.
     */
    val musicMediaCounts =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    val imageMediaCounts =  MutableLiveData<ArrayList<MusicScoreTypeVO>>()
    private val resultLiveData = MutableLiveData<Any>()
    private var handler: Handler? = null
    /**
     * Starts false and is set to true on every tick, never back to false here, so observers are
     * notified of repeated true values.
     */
    private val  tickFlag = MutableLiveData<Boolean>(false)
    private var terminalLiveData =  MutableLiveData<List<DownloadPathAdapter.DownloadItem>>()
    private val recommendLiveData =  MutableLiveData<NotificationVo?>()
    private val noticeLiveData =  MutableLiveData<AppUpdate?>()
    private val bannerLiveData =  MutableLiveData<ArrayList<BannerVo>?>()


    // 定时刷新任务
    private var tickRunnable: Runnable? = null

    /**
     * On failure the page state becomes ERROR with the message. On success the types are stored in
     * MMKV as JSON before being published.
     */
    fun loadCourseTypes()   {
        // 防止重复请求
        if (state.value?.state == PageStateLayoutView.PageState.ING) return
        state.value = PageStateInfo(PageStateLayoutView.PageState.ING)
        launchRequest({errCode, errMsg->
            state.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errMsg)
        }) {
            val typesVo = repository.getCourseTypes()

            // 缓存课程类型数据
            MMKV.defaultMMKV().encode("kv_main_course_type", Gson().toJson(typesVo))
            courseTypes.value = typesVo
        }
    }

    /**
     * `isExam` 0 fills `imageScores` and caches it; any other value fills `imageExamScores`
     * without caching.
     */
    fun loadImageScores(isExam : Int = 0)   {
        // 防止重复请求
        if (state.value?.state == PageStateLayoutView.PageState.ING) return
        state.value = PageStateInfo(PageStateLayoutView.PageState.ING)
        // Only network, timeout and unknown-host errors reach the ERROR page state. Any other
        // error shows a toast and returns without changing `state`.
        launchRequest({errCode, errMsg->
            if (errCode!= ErrorCode.NETWORK_ERROR.code &&
                errCode!= ErrorCode.TIMEOUT_ERROR.code &&
                errCode!= ErrorCode.UNKNOW_HOST.code) {
                ToastManager.getInstance(BaseApplication.appContext).showMessage(errMsg)
                return@launchRequest
            }
                state.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errMsg)
        }) {
            val typesVo = repository.getExamScoreTypes(isExam)
            if (isExam == 0) {
                imageScores.value = typesVo
                // 缓存乐谱类型数据
                MMKV.defaultMMKV().encode("kv_main_image_score_type", Gson().toJson(typesVo))
            } else {
                imageExamScores.value = typesVo
            }
        }
    }

    fun loadMusicScores(isExam : Int = 0)   {

        // 防止重复请求
        if (state.value?.state == PageStateLayoutView.PageState.ING) return
        state.value = PageStateInfo(PageStateLayoutView.PageState.ING)
        // Unlike the image loader, a non-connectivity error shows a toast and then also sets
        // ERROR; connectivity errors set ERROR with no toast.
        launchRequest({errCode, errMsg->
            if (errCode!= ErrorCode.NETWORK_ERROR.code &&
                errCode!= ErrorCode.TIMEOUT_ERROR.code &&
                errCode!= ErrorCode.UNKNOW_HOST.code) {
                 ToastManager.getInstance(BaseApplication.appContext).showMessage(errMsg)
            }
            state.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errMsg)
        }) {
            val typesVo = repository.getScoreTypes(isExam)
            if (isExam == 0) {
                musicScores.value = typesVo
                // 缓存乐谱类型数据
                MMKV.defaultMMKV().encode("kv_main_music_score_type", Gson().toJson(typesVo))
            } else {
                musicExamScores.value = typesVo
            }
        }
    }

    /**
     * Does not touch `state`, so it runs even while a type load is in progress; failures are
     * logged and toasted.
     */
    fun loadRecommendations() {
        launchRequest({errCode, errMsg->
            AppLog.debug("errorCode->" + errCode + "  errMsg:" + errMsg)
            ToastManager.getInstance(BaseApplication.appContext).showMessage(errMsg)
        }) {
            val typesVo = repository.getNotifications()
            recommendLiveData.value = typesVo

        }
    }

    fun loadDeviceInfo(context : Context) {
        // `viewModelScope` runs on the main dispatcher, so `loadStorageItems` is called on the
        // main thread here.
        viewModelScope.launch {
            // 加载设备信息
            terminalLiveData.value = FileUtils.shared.loadStorageItems(context)
        }
    }

    /**
     * 启动助手服务
     */
    fun startAssistant(context: Context) {
        // 使用 Dispatchers 协程上下文
        viewModelScope.launch {
            withContext(Dispatchers.IO) { // 确保在 IO 线程执行
                // Waits five seconds on the IO dispatcher. If the assistant package is not
                // installed, it returns before both the service start and `AiuiManager` start.
                delay(5000)
                if(!PhoneInfoManager.isPackageInstalled(context,
                        "com.galralor.lancy.assistant")) return@withContext
                // A failure to start the service is only logged; execution still continues to
                // start `AiuiManager`.
                try {
                    val intent = Intent(context.getString(AppStrings.config_startGalralorAssistantServicesAction))
                    intent.setPackage(context.getString(AppStrings.config_galralorAssistantPackageName))
                    context.startService(intent)
                } catch (e: Exception) {
                    AppLog.errorWithTag(tag, "Start HelperApp services error$e")
                }

                AiuiManager.getInstance(BaseApplication.appContext).start()
            }
        }
    }

    /**
     * 清除历史播放记录
     */
    fun clearCache() {
        viewModelScope.launch {
            // Runs `PlaylistManager.savePlaylist` off the main thread; nothing is published when
            // it finishes.
            withContext(Dispatchers.IO) { // 确保在 IO 线程执行
                PlaylistManager.savePlaylist()
            }
        }
    }

    // 加载数量
    fun loadMediaCounts(context: Context, mediaType: Int) {
        // Published per `mediaType`; the database query and list building all run on the IO
        // dispatcher.
        viewModelScope.launch {
            val collectMP4List = withContext(Dispatchers.IO) {
               // Each aggregate pairs a `typeId` with a `quantity` for the given media type.
               val aggregates = ScoreDataBase.getInstance(context).mediaInfoDao.getTypeIdCounts(mediaType)

                // 拷贝
                val copiedScores = if (mediaType == 0) {
                    // Works on copies so the totals set below do not alter the objects held in
                    // `musicScores` or `imageScores`; any `mediaType` other than 0 reads
                    // `imageScores`.
                    musicScores.value
                        ?.map { it.copy() }  // 创建新对象
                } else {
                    imageScores.value
                        ?.map { it.copy() }  // 创建新对象
                }

                val matchItems = ArrayList<MusicScoreTypeVO>()


                // 解析和更新 musicMediaCounts
                if (!aggregates.isNullOrEmpty() && copiedScores != null) {
                    // Matches by string form. For example, an aggregate with `typeId` 3 and
                    // `quantity` 5 sets `total` = 5 on the entry whose `id` is "3".
                    aggregates.forEach { aggregate ->
                        copiedScores.forEach { musicScore ->
                            if (aggregate.typeId.toString() == musicScore.id) {
                                musicScore.total = aggregate.quantity
                                matchItems.add(musicScore)
                            }
                        }
                    }
                }

                // 计算总的乐谱数量
                var count = 0
                // Sums every aggregate, including `typeId` 0. For example, quantities 5, 3 and 2
                // give `count` 10, which later becomes the total of the entry named "全部".
                aggregates.forEach { aggregate ->
                    count += aggregate.quantity
                }
                AppLog.debugWithTag(tag, "媒体类型：$mediaType --> 总数量: $count")

                // 未匹配的项数量置零
                val matchedIds = matchItems.map { it.id }.toSet()
                // Entries with no matching aggregate get 0, so totals left on the copies never
                // carry over.
                copiedScores?.filterNot { musicScore -> matchedIds.contains(musicScore.id)
                }?.forEach { musicScore->
                    musicScore.total = 0
                }

                // 修改“全部”的数量。
                copiedScores?.forEach { musicScore->
                    if(musicScore.name=="全部") musicScore.total = count
                }

                // Stays null when the copied list is null or empty, and that null is what gets
                // published.
                var all: ArrayList<MusicScoreTypeVO>? = null
                if(!copiedScores.isNullOrEmpty()) {
                    val scores = copiedScores as ArrayList<MusicScoreTypeVO>
                    // For an aggregate with `typeId` 0, appends an extra entry with `id` "0",
                    // named "自添加", whose total is that quantity.
                    aggregates.forEach {item ->
                        if(item.typeId==0L) {
                            // 添加自添加的统计
                            scores.add(MusicScoreTypeVO("0", 0, "自添加",
                                "", 1, item.quantity, ""))
                        }
                    }
                    all = scores
                }
                all
            }

            // A `mediaType` other than 0 or 1 computes a list but publishes it nowhere.
            when(mediaType) {
                    0 -> musicMediaCounts.value = collectMP4List
                    1 -> imageMediaCounts.value = collectMP4List
                }
        }
    }

    /**
     * 启动定时刷新
     * 在下一分钟的第 1 秒首次触发，之后每 6 秒触发一次
     */
    fun startTicker() {
        // 初始化 Handler
        handler = Handler()

        // Sets the flag and reposts itself every 6000 ms on the same handler, so it runs until
        // removed.
        tickRunnable = object :Runnable {
            override fun run() {
                // 触发时间刷新
                tickFlag.value = true
                handler?.postDelayed(this, 1000 * 6L)
            }
        }

        // 计算初始延迟：等到下一分钟的第 1 秒
        val second = SimpleDateFormat("ss", Locale.getDefault()).format(System.currentTimeMillis())
        // Aligns the first tick to second 1 of the next minute. At second 20 the delay is (61 −
        // 20) × 1000 = 41000 ms; at second 00 it is 61000 ms.
        val delayMillis = (61 - second.toInt()) * 1000L
        handler?.postDelayed(tickRunnable!!, delayMillis)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the pending post before dropping the handler; if the ticker never started, both
        // fields are already null.
        tickRunnable?.let {
            handler?.removeCallbacks(it)  // 移除特定的回调
            handler = null  // 帮助垃圾回收
        }
        tickRunnable = null
    }

    fun uploadMedia(mediaType : Int, mediaNumber : String) {
        launchRequest({errCode, errMsg->
            AppLog.debug("新增下载记录请求：errorCode->" + errCode + "  errMsg:" + errMsg)
        }) {
           val bool =  repository.checkMedia(mediaType, mediaNumber)
            // Compared with `== true`, so a null result counts as not uploaded; failures are only
            // logged.
            if(bool==true) {
                AppLog.debug("上传成功 " + ",媒体编号：$mediaNumber")
            }
        }
    }

    fun preloadImages(list: ArrayList<String>) {
        viewModelScope.launch {
            // Loads each URL into a throwaway `ImageView` with `DiskCacheStrategy.ALL`, so later
            // loads of the same URL can be served from Glide's disk cache.
            list.forEach { url ->
                Glide.with(BaseApplication.appContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageView(BaseApplication.appContext))
            }
        }
    }

    //保存分前文件
    fun downloadMidFile(songNumber :String, midUrl : String){
        AppLog.debug("下载评分文件3")
        // Download failures are only logged, and nothing is published on success.
        launchRequest({errCode, errMsg->
            AppLog.error("下载mid文件失败3：errCode: $errCode   errMsg:$errMsg")
        }) {
            // 下载评分文件
            repository.downloadMidFile(songNumber, midUrl)
        }

    }

    fun loadNotices() {
        // Errors are ignored silently, so observers see no change on failure.
        launchRequest({errCode, errMsg->
        }){
            val typesVo = repository.checkUpdate()
            noticeLiveData.value = typesVo
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers can also set its value.
     */
    val getTerminalLiveData : MutableLiveData<List<DownloadPathAdapter.DownloadItem>>
        get() = terminalLiveData

    val getRecommendLiveData : MutableLiveData<NotificationVo?>
        get() = recommendLiveData

    val getNoticeLiveData : MutableLiveData<AppUpdate?>
        get() = noticeLiveData

    val getBannerLiveData : MutableLiveData<ArrayList<BannerVo>?>
        get() = bannerLiveData

    val getTickFlag : MutableLiveData<Boolean>
        get() = tickFlag

    fun loadBanners() {
        // Errors are only logged and leave `bannerLiveData` unchanged.
        launchRequest({errCode, errMsg->
            AppLog.debug("获取Banner错误: $errCode -> $errMsg ")
        }){
            val typesVo = repository.getBanners()
            bannerLiveData.value = typesVo
        }
    }

}

/*
 * Plays course video lessons through ExoPlayer in a PlayerView that carries a custom control
 * overlay, and moves between the episodes that CoursePlayManager holds. initView builds the player
 * and control, and initData wires the ViewModel observers. initListener reads the intent's media
 * info and asks the ViewModel for a play URL; the playInfo observer then starts playback.
 * Switching to an unlocked episode rewrites mediaInfo in place and re-runs initListener. A locked
 * episode stores its number and index and loads its score file, whose observer opens
 * BuyCourseDialog; the purchase result then unlocks or cancels that index. EventBus delivers
 * download-finished and remote play events, and the download button asks for storage access before
 * queueing a DownloadTask.
 */
package com.galralor.derek.score.player.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView.PageState
import com.galralor.derek.score.network.dialog.BuyCourseDialog
import com.galralor.derek.score.player.dialog.PlayListDialog
import com.galralor.derek.score.player.view.CoursePlayerControl
import com.galralor.derek.score.player.viewmodel.PlayerViewModel3
import org.greenrobot.eventbus.EventBus
import app.event.CourseSelectedEvent
import app.event.DownloadEvent
import app.event.PlayEvent
import app.toast.ToastManager
import app.ui.binding2.CoursePlayerBinding
import app.resources.AppStrings
import animation.ScaleTouchHelper
import score.midi.CoursePlayManager
import log.AppLog
import permission.PermissionHelper
import com.galralor.lib_downloader.downloader.DownloadManager
import download.DownloadTask

class CoursePlayerActivity : BasePlayerActivity<CoursePlayerBinding>() {

    private lateinit var viewBinding: CoursePlayerBinding
    private lateinit var viewModel: PlayerViewModel3
    private lateinit var player: ExoPlayer
    private lateinit var playerView: PlayerView
    private lateinit var playerControl: CoursePlayerControl
    /**
     * Parsed from the intent and then mutated in place on each episode switch; its number keys the
     * download label, download events and the queued task.
     */
    private var mediaInfo: MediaInfoTable? = null
    /**
     * Index of the episode last targeted, which may be a locked one waiting for purchase; it stays
     * -1 until a switch happens, and purchase results unlock or cancel this index.
     */
    private var currentIndex = -1
    private var playListDialog: PlayListDialog? = null
    private var currentName: String = ""
    /**
     * Number of the locked episode being offered, passed to BuyCourseDialog together with the
     * course number.
     */
    private var currentNumber: String = ""
    private lateinit var buyCourseLauncher: ActivityResultLauncher<Intent>
    private var isDownloadRecord = false

    /**
     * Re-reads both extras on every call, since retry and episode switching re-run it. It needs
     * initView to have created playerControl and initData to have created viewModel. When there is
     * no media info, nothing is requested and the download label is left unchanged.
     */
    override fun initListener() {
        mediaInfo = intent.getParcelableExtra("intent_media_info_params")
        isDownloadRecord = intent.getBooleanExtra("intent_is_download_record_in_params", false)
        if (isDownloadRecord) {
            playerControl.hidePlayList()
        }
        mediaInfo?.let {
            viewModel.loadPlayUrl(it.number)
            refreshDownloadState()
        }
    }

    /**
     * The built-in controller is disabled so that only CoursePlayerControl, added as a child view,
     * handles the controls; the listener then drives auto-advance.
     */
    private fun initPlayer() {
        playerView = viewBinding.videoPlayerPv
        playerView.useController = false
        playerControl = CoursePlayerControl(this)
        playerView.addView(playerControl)
        playerControl.playerControlEvent = controlEventListener
        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        player.playWhenReady = true
        playerControl.setPlayer(player)
        player.addListener(playerListener)
    }

    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this)[PlayerViewModel3::class.java]
        // 观察 pageState 更新 UI
        viewModel.pageState.observe(this@CoursePlayerActivity) { state ->
            viewBinding.videoPlayerPageState.showState(state)
            // CONTENT 或 ING 时显示 player，其余状态隐藏 player
            viewBinding.videoPlayerPv.visibility = when (state.state) {
                PageState.CONTENT, PageState.ING -> View.VISIBLE
                else -> View.GONE
            }

            // 只有 LOGIN / ERROR 时显示返回按钮
            viewBinding.videoPlayerBackIv.visibility = when (state.state) {
                PageState.LOGIN, PageState.ERROR -> View.VISIBLE
                else -> View.GONE
            }

            // Covers the case where the page switches to login or error while a video is already
            // running, because hiding the view does not stop the audio.
            if (state.state == PageState.LOGIN || state.state == PageState.ERROR) {
                if (player.isPlaying) {
                    player.pause()
                }
            }
        }
        viewModel.playInfo.observe(this) { playInfo ->
            val videoUrl = playInfo.videoUrl
            // A null or empty URL is ignored, so the previous video keeps playing.
            if (!videoUrl.isNullOrEmpty()) {
                playUrl(videoUrl)
                playerControl.setUrlOrPath(videoUrl)
                // Prefers lessonName for the title and falls back to name, then to an empty
                // string.
                val name = if (mediaInfo?.lessonName.isNullOrEmpty()) {
                    mediaInfo?.name ?: ""
                } else {
                    mediaInfo?.lessonName ?: ""
                }
                playerControl.setVideoTitle(name)
                AppLog.info("播放地址：$playInfo")
                mediaInfo?.isPurchase = playInfo.isPurchase
            }
        }
        viewModel.scoreFile.observe(this) { scoreFileVo ->
            val dialog = BuyCourseDialog()
            // When showFile is true, results 0 and 3 unlock currentIndex and 4 cancels it. The
            // dialog is dismissed for any result while showFile is true, and when showFile is
            // false nothing happens.
            dialog.payCallback = { showFile, result ->
                if (showFile) {
                    when (result) {
                        0, 3 -> {
                            CoursePlayManager.unlockItem(currentIndex)
                            playListDialog?.selectItem(currentIndex)
                        }

                        4 -> {
                            CoursePlayManager.cancelPurchase()
                            playListDialog?.selectItem(currentIndex, true)
                        }
                    }
                    dialog.dismiss()
                }
            }
            val courseDetailsVo = CoursePlayManager.getCourseDetails()
            val courseNumber = courseDetailsVo?.number ?: ""
            // A null score file returns here, so the dialog that was already built is never shown.
            dialog.setPurchaseInfo(courseNumber, currentNumber, scoreFileVo ?: return@observe)
            dialog.show(supportFragmentManager, "BuyCourseDialog")
        }
        searchCourseType.observe(this) { courseType ->
            AppLog.debugWithTag(TAG, "courseType = $courseType")
            if (courseType != null) {
                // Joins id and name with "#####", so id "7" and name "Piano" give "7#####Piano".
                // The page then closes after posting the event.
                val courseTypeName = courseType.id + "#####" + courseType.name
                EventBus.getDefault().post(CourseSelectedEvent(1, courseTypeName))
                finish()
            }
        }

        /**
         * 负责接收并处理购买课程是否成功
         */
        buyCourseLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleBuyCourseResult(result)
            }
    }

    /**
     * Results that are not OK, or that carry no data, are ignored. The extra defaults to 0, which
     * matches neither branch, so a missing value changes nothing.
     */
    private fun handleBuyCourseResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) {
            return
        }
        val data = result.data ?: return
        val buyResult = data.getIntExtra("intent_buy_course_result", 0)
        when (buyResult) {
            1 -> {
                CoursePlayManager.unlockItem(currentIndex)
                playListDialog?.selectItem(currentIndex)
            }
            2 -> {
                CoursePlayManager.cancelPurchase()
                playListDialog?.selectItem(currentIndex, true)
            }
        }
    }

    override fun initView() {
        // Falls back to inflating a new binding when the base class has none yet.
        viewBinding = binding ?: CoursePlayerBinding.inflate(layoutInflater)
        ScaleTouchHelper.attachScaleTouch(viewBinding.videoPlayerBackIv)
        viewBinding.videoPlayerBackIv.setOnClickListener { onBackClicked() }
        viewBinding.videoPlayerPageState.setLoginStateRetryListener { retryLogin() }
        viewBinding.videoPlayerPageState.setErrorStateRetryListener { retryOnError() }
        viewBinding.videoPlayerPageState.errorView?.setContentTextColor(Color.WHITE)
        viewBinding.videoPlayerPageState.emptyView?.setContentTextColor(Color.WHITE)
        initPlayer()
    }

    private fun onBackClicked() = finish()

    private fun retryLogin() {
        performLogin()
    }

    private fun retryOnError() {
        initListener()
    }

    /**
     * Detaches the listener and the control callback before finishing, so a late STATE_ENDED or
     * control tap cannot start another episode; the player itself is released in onDestroy.
     */
    override fun finish() {
        player.removeListener(playerListener)
        playerControl.playerControlEvent = null
        playerControl.release()
        super.finish()
    }

    private fun playUrl(urlOrPath: String) {
        // Without a binding the view is not set up, so loading is skipped.
        binding ?: return
        val mediaItem = MediaItem.fromUri(urlOrPath)
        // setMediaItem replaces whatever was loaded, so each call swaps in a single new video.
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * 播放器监听事件
     */
    private val playerListener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // The end-of-playback state triggers a silent auto-advance, which passes false so
                // no "last episode" toast appears.
                Player.STATE_ENDED -> { // 视频播完自动播放下一个
                    // 位置为 0 或单曲循环时不自动播放下一个
                    val isAtStart = player.currentPosition == 0L
                    val repeatOne = player.repeatMode == Player.REPEAT_MODE_ONE
                    if (isAtStart || repeatOne) {
                        return
                    }

                    playNextEpisode(false)
                }

                else -> {}
            }
        }
    }

    /**
     * 控制器监听
     */
    private val controlEventListener = object : CoursePlayerControl.PlayerControlEventListener {
        override fun back() {
            finish()
        }

        override fun next() {
            playNextEpisode(true)
        }

        override fun previous() {
            playPreviousEpisode()
        }

        override fun selectEpisode() {
            showEpisodeDialog()
        }

        override fun download() {
            requestStorageAccess()
        }
    }


    /**
     * Steps from the manager's index, not currentIndex. For example, with 3 items and manager
     * index 2, next is 3 and is at least 3, so it stops, showing the toast only for user-initiated
     * calls.
     */
    private fun playNextEpisode(showToast: Boolean) {
        val playItems = CoursePlayManager.getPlayItems()
        val next = CoursePlayManager.getCurrentIndex() + 1
        if (next >= playItems.size) {
            if (showToast) {
                ToastManager.getInstance(BaseApplication.appContext).showMessage("已经是最后一集")
            }
            return
        }
        val item = playItems[next]
        // An unlocked item plays at once by rewriting mediaInfo and re-running initListener. A
        // locked item only records its name, number and index and asks the ViewModel for its
        // price, which opens the purchase dialog, so the manager's index stays on the playing
        // episode.
        if (item.isUnLock == 1) {
            CoursePlayManager.setCurrentIndex(next)
            mediaInfo?.number = item.mediaNumber
            mediaInfo?.lessonName = item.mediaName
            mediaInfo?.name = item.mediaName
            initListener()
            currentIndex = next
            playListDialog?.selectItem(next)
            CoursePlayManager.updatePlayIndex(next)
        } else {
            currentName = item.mediaName ?: ""
            currentNumber = item.mediaNumber ?: ""
            currentIndex = next
            viewModel.loadScoreFile(item.mediaNumber ?: "")
        }
    }

    /**
     * Uses the same unlocked or locked split as playNextEpisode. Only the lower bound is checked,
     * because a valid manager index minus one can never reach the list size.
     */
    private fun playPreviousEpisode() {
        val playItems = CoursePlayManager.getPlayItems()
        val previous = CoursePlayManager.getCurrentIndex() - 1
        // Unlike playNextEpisode, this toast is always shown, since no caller passes a flag.
        if (previous < 0) {
            ToastManager.getInstance(BaseApplication.appContext).showMessage("已经是第一集")
            return
        }
        val item = playItems[previous]
        if (item.isUnLock == 1) {
            CoursePlayManager.setCurrentIndex(previous)
            mediaInfo?.number = item.mediaNumber
            mediaInfo?.lessonName = item.mediaName
            mediaInfo?.name = item.mediaName
            initListener()
            currentIndex = previous
            CoursePlayManager.updatePlayIndex(previous)
            playListDialog?.selectItem(previous)
        } else {
            currentName = item.mediaName ?: ""
            currentNumber = item.mediaNumber ?: ""
            currentIndex = previous
            viewModel.loadScoreFile(item.mediaNumber ?: "")
        }
    }

    /**
     * 展示播放列表弹窗
     */
    private fun showEpisodeDialog() {
        // The dialog is built once and reused, so its selection callback is attached only the
        // first time.
        if (playListDialog == null) {
            playListDialog = PlayListDialog(this, true)
            playListDialog?.setOnItemSelected { index, item ->
                if (item?.isUnLock == 1) {
                    CoursePlayManager.setCurrentIndex(index)
                    mediaInfo?.number = item.mediaNumber
                    mediaInfo?.lessonName = item.mediaName
                    mediaInfo?.name = item.mediaName
                    initListener()
                    currentIndex = index
                    playListDialog?.selectItem(index)
                } else {
                    currentName = item?.mediaName ?: ""
                    currentNumber = item?.mediaNumber ?: ""
                    currentIndex = index
                    viewModel.loadScoreFile(item?.mediaNumber ?: "")
                }
            }
        }
        // The items are reloaded on every show, so unlocks made since the last show are reflected.
        playListDialog?.setItems(CoursePlayManager.getPlayItems())
        playListDialog?.show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新dialog
        playListDialog?.updateSpanCount(newConfig)
        playListDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with unregister in onDestroy; without the pair, the
        // subscriber methods would never receive events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        // The player is released last, after the listeners were removed in finish.
        player.release()
        super.onDestroy()
    }

    /**
     * EventBus delivers on the posting thread when no thread mode is given, so UI work is posted
     * to the main thread. Only status 4 for the current media number changes the label.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        AppLog.debug("教程播放页面收到下载记录事件：${event.status}")
        val number = event.number

        if (number == mediaInfo?.number && event.status == 4) {
            runOnUiThread { showLocalDownloadState() }
        }
    }

    private fun showLocalDownloadState() = playerControl.showDownloadState("本地")

    /**
     * A key press either extends the auto-hide timer or, when that returns false, toggles the
     * control; the key still reaches super either way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!playerControl.resetHideControlTime()) {
            playerControl.onClickControl()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // stop releases the loaded media, so onResume must prepare again.
        player.playWhenReady = false
        player.stop()
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
        // Seeking to the current position keeps the playback spot, and prepare reloads the media
        // that stop released.
        player.seekTo(player.currentPosition)
        player.prepare()
        player.play()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onDownloadEvent(event: PlayEvent) {
        AppLog.debug("播放页面收到播放事件：${event.playCode}")
        // 在主线程处理UI
        runOnUiThread {
            when (event.playCode) {
                1 -> { // 播放
                    if (!player.isPlaying) player.play()
                }

                2 -> { // 暂停
                    if (player.isPlaying) player.pause()
                }

                3 -> {
                    playPreviousEpisode()
                }

                4 -> {
                    playNextEpisode(true)
                }

                108 -> {
                    showEpisodeDialog()
                }

                120 -> { // 加速
                    // The speed index is kept within 0 to 15, and each step moves it by one.
                    if (playerControl.mSpeedPosition < 15) {
                        playerControl.mSpeedPosition += 1
                        playerControl.setSpeed(playerControl.mSpeedPosition)
                    }
                }

                121 -> { // 减速
                    if (playerControl.mSpeedPosition > 0) {
                        playerControl.mSpeedPosition -= 1
                        playerControl.setSpeed(playerControl.mSpeedPosition)
                    }
                }

                // Setting the LiveData to its own value notifies observers again, which reloads
                // the same URL through playUrl and resets the title.
                9 -> {
                    // 重新分发当前播放信息
                    viewModel.playInfo.value = viewModel.playInfo.value
                }
            }
        }
    }

    /**
     * Skips media already stored locally, and also returns when no play URL has loaded yet.
     */
    private fun enqueueDownload() {
        mediaInfo?.let {
            if (DownloadManager.getStatusLabel(it.number) == "本地") {
                ToastManager.getInstance(BaseApplication.appContext)
                    .showMessage(resources.getString(AppStrings.download_local))
                return
            }
            // 从 ViewModel 获取可播放 URL
            val playInfo = viewModel.playInfo.value
            val videoUrl = playInfo?.videoUrl
            if (videoUrl.isNullOrEmpty()) {
                return
            }
            // Media type 2 uses lessonName. Other types are composed from their parts, so a null
            // typeName, pitch "C" and author "A" give " C | A".
            val displayName = if (it.mediaType == 2) {
                it.lessonName
            } else {
                ("${it.typeName ?: ""} ${it.pitchName} | ${it.authorName}")
            }
            val gson = Gson()
            // The whole media record is stored as JSON in the task, so it can be restored together
            // with the download.
            val mediaInfoJson = gson.toJson(it)
            val task = DownloadTask(
                number = it.number,
                mediaType = it.mediaType,
                title = it.name,
                subName = displayName,
                url = videoUrl,
                json = mediaInfoJson
            )
            DownloadManager.addTask(BaseApplication.appContext, task)
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage(resources.getString(AppStrings.download_to_queue))
        }
    }

    /**
     * The task is queued only after storage access is granted; a denial only shows an error toast.
     */
    private fun requestStorageAccess() {
        PermissionHelper.request(
            this,
            PermissionHelper.Permission.ACCESS_STORAGE,
            object : PermissionHelper.Callback {
                override fun onGranted(permissions: List<String>) {
                    enqueueDownload()
                }

                override fun onDenied(permissions: List<String>) {
                    ToastManager.getInstance(this@CoursePlayerActivity)
                        .showError("下载权限被拒绝")
                }
            }
        )
    }

    /**
     * Shows DownloadManager's label for the current number, and does nothing when mediaInfo is
     * null.
     */
    private fun refreshDownloadState() {
        mediaInfo?.let {
            val state = DownloadManager.getStatusLabel(it.number)
            playerControl.showDownloadState(state)
        }
    }

    private val TAG = "CoursePlayerActivity"
}

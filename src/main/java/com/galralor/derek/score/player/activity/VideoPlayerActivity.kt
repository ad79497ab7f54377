/*
 * Plays a score video in ExoPlayer and, when the device reports support, rates the user live
 * against the song's MIDI notes. refreshPage asks PlayerViewModel3 for play info for the current
 * mediaInfo. The playInfo observer first makes sure the rating file is local, then plays the video
 * and starts rating, which runs a 15 ms poll that feeds the player position and the detected pitch
 * to PitchView. When PitchView reports the song finished, its results go into ScoreMidiManager and
 * RatingScoreReportActivity opens. Buttons, EventBus events and the playlist all change mediaInfo
 * or the player and then go through refreshPage.
 */
package com.galralor.derek.score.player.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import animation.ScaleTouchHelper
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.SlideableVerticalProgressBar
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.BuyScorePriceVo
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.derek.score.network.vo.SearchCourseTypeVo
import com.galralor.derek.score.player.dialog.AudioTrackDialog
import com.galralor.derek.score.player.dialog.PlayListDialog
import com.galralor.derek.score.player.entity.AudioTrackInfo
import com.galralor.derek.score.player.rating.PitchView
import com.galralor.derek.score.player.view.ScorePlayerControl
import com.galralor.derek.score.player.viewmodel.PlayerViewModel3
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import app.ui.binding2.VideoPlayerBinding
import app.phone.PhoneInfoManager
import download.DownloadTask
import app.event.CollectEvent
import app.event.CourseSelectedEvent
import app.event.DownloadEvent
import app.event.PlayEvent
import app.event.VoiceEvent
import log.AppLog
import score.midi.ScoreMidiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permission.PermissionHelper
import app.audio.PitchDetector
import app.network.PlaylistManager
import app.resources.AppStrings
import pagestate.PageState
import app.toast.ToastManager
import db.FileNameEncoder
import java.io.File
import java.util.ArrayList
import kotlin.math.abs
import com.galralor.derek.score.base.db.table.DemandScoreTable

class VideoPlayerActivity : BasePlayerActivity<VideoPlayerBinding>() {


    private lateinit var mView: VideoPlayerBinding
    private var playViewModel: PlayerViewModel3?=null
    var mediaInfo: MediaInfoTable? = null
    private var isGradeScore = false        // 是否是评分曲谱
    private var isLocalIn = false           // 是否是本地曲库进入
    private var isDownloadRecordIn = false  // 是否是本地缓存记录
    private lateinit var player: ExoPlayer
    private lateinit var playerView: PlayerView

    private lateinit var playerControl: ScorePlayerControl

    private lateinit var trackSelector: DefaultTrackSelector


    private var audioTrackDialog: AudioTrackDialog? = null  // 音轨选择对话框

    // 注册 ActivityResultLauncher
    private var scoreUnlockLauncher: ActivityResultLauncher<Intent>? = null

    private var isCollectChanged = false       // 收藏状态变化
    private var isPerformanceMode = false      // 是否是演唱模式

    private var playListDialog: PlayListDialog? = null


    /**
     * Index into audioTracks of the chosen track; 1 means the second track and is the only value
     * for which onStart turns accompany enhancement on.
     */
    private var audioTrackIndex = 0      // 默认使用第一轨
    /**
     * Set in onResume and cleared in onPause; voice commands are ignored while it is false.
     */
    private var isResumed = false
    /**
     * Nonzero only between startRating and stopRating, and pitchUpdater compares against notes
     * only while it is set.
     */
    private var startTime = 0L          // 开始时间
    private var currentPosition = 0L    // 当前时间
    private var endTime = 0L            // 结束时间
    /**
     * Milliseconds subtracted from the player position before notes are matched; replaced by the
     * enhance level when rating starts and by the delay bar while it is dragged.
     */
    private var pitchOffset = 330       // 延时
    /**
     * Reset on each poll tick and set when the position falls inside a note.
     */
    private var pitchHit = false        // 是否触发音高命中


    /**
     * At 0 the snap to the note pitch never happens, since an absolute difference is never below
     * 0.
     */
    private var pitchTolerance = 0        // 音高容差值
    private val TAG = "VideoPlayerActivity"
    private val audioTracks = ArrayList<AudioTrackInfo>()
    /**
     * Maps each row of the track dialog to its position in audioTracks, because unnamed tracks are
     * left out of the dialog.
     */
    private val dialogTrackIndices = ArrayList<Int>()   // 对话框条目对应的音轨位置
    /**
     * Set when downloadSong fetches the rating file, so the next midFile result does not re-emit
     * play info and restart playback.
     */
    private var isMidFileForDownload = false   // 评分文件随下载任务获取

    /**
     * Reset to true for every new video URL; the first non-empty track scan picks the default
     * track and clears it, so later track changes keep the user's choice.
     */
    private var autoSelectAudio = true      // 是否设置默认轨


    /**
     * Receives ScorePlayerControl's button actions; finish detaches it before releasing the
     * control.
     */
    private val controlEventListener = object : ScorePlayerControl.PlayerControlEventListener {
        override fun back() {
            finish()
        }

        override fun changeTrack() {
            // 切换音轨
            showAudioTrackDialog(false)
        }

        // Passes true so that the button can also remove a favorite, unlike the voice command.
        override fun collect() {
            collectScore(true)
        }

        override fun download() {
            requestDownloadPermission()
        }

        override fun next(click: Boolean) {
            AppLog.debugWithTag(TAG, "play next: $click")
            playNextScore()
        }

        override fun replay() {
            AppLog.debugWithTag(TAG, "replay")
            // Only clears PitchView's scores and leaves the player position alone.
            binding?.pitchView?.resetScores()
        }

        // A new dialog is built on each call unless one is already showing. Performance mode lists
        // online items, otherwise the playlist is listed; choosing an item replaces mediaInfo and
        // reloads the page. Entry from the local library calls finishLoading at once.
        override fun showPlayList() {
            if (playListDialog != null && playListDialog!!.isShowing) {
                return
            }
            if (isPerformanceMode) {
                PlaylistManager.setMode(PlaylistManager.MODE_ONLINE)
            } else {
                PlaylistManager.setMode(PlaylistManager.MODE_PLAYLIST)
            }
            playListDialog = PlayListDialog(this@VideoPlayerActivity)
            playListDialog?.itemClickListener = { _, demandScore ->
                mediaInfo = demandScore.mediaInfo
                refreshPage()
            }
            if (isLocalIn) {
                playListDialog?.finishLoading()
            }
            playListDialog?.show()
        }
    }

    // 音高检测轮询
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The handler above posts on the main looper, so pitchUpdater can touch the views directly.
     */
    private val updateInterval = 15L // 15ms 更新一次

    private val pitchUpdater = object : Runnable {
        override fun run() {
            // Uses -1 as the pitch when neither instrument use nor accompany support is reported.
            val pitchData =
                if (PhoneInfoManager.getInstrumentUsed() == 1 || PhoneInfoManager.isAccompanySupported) {
                    PitchDetector.getInstance().getLastPitch()
                } else {
                    -1
                }

            if (startTime > 0) {
                // The hit flag is cleared on each tick. For a player position of 10000 ms and the
                // default offset of 330, the position compared with notes is 9670 ms.
                setPitchHit(false)
                // 播放进度 ms
                currentPosition = (mView.videoPlayerPv.player?.currentPosition ?: 0L) - getPitchOffset()
                // 更新播放进度
                mView.pitchView.updatePlayback(currentPosition, pitchData)

                if (endTime > 0 && currentPosition >= endTime && ScoreMidiManager.notes.isEmpty()) {
                    stopRating()
                } else {
                    // Takes the first note whose span [start, start + duration) contains the
                    // position; a note at 9500 ms lasting 300 ms covers up to 9799 and so matches
                    // 9670.
                    for (note in ScoreMidiManager.notes) {
                        if (currentPosition < note.startMillis || currentPosition >= (note.startMillis + note.durationMillis)) continue

                        setPitchHit(true)
                        // 在曲谱上触发音符
                        if (abs(pitchData - note.velocity) < getPitchTolerance()) {
                            // A detected pitch within the tolerance of the note is shown as
                            // exactly the note's value.
                            mView.pitchView.setUserPitch(note.velocity)
                        } else {
                            mView.pitchView.setUserPitch(pitchData)
                        }
                        break
                    }
                    // Between notes, the raw detected pitch is shown.
                    if (!isPitchHit()) {
                        mView.pitchView.setUserPitch(pitchData)
                    }
                }
            } else {
                mView.pitchView.setUserPitch(pitchData)
            }
            // Reschedules itself, so the poll runs until stopRating, onDestroy or the next
            // startRating removes it.
            handler.postDelayed(this, updateInterval)
        }
    }

    /**
     * Everything here runs only when binding is non-null. The lateinit player, playerView,
     * playerControl and trackSelector are assigned nowhere else, so later code depends on this
     * having run.
     */
    private fun initPlayer() {
        binding?.let { viewBinding ->
            playerView = viewBinding.videoPlayerPv
            // The stock controller is turned off, and ScorePlayerControl is laid over the view
            // instead.
            playerView.setUseController(false)
            playerControl = ScorePlayerControl(this)
            playerView.addView(playerControl)
            playerControl.playerControlEvent = controlEventListener
            trackSelector = DefaultTrackSelector(this)
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setRendererDisabled(1, false)
                    .build()
            )
            player = ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build()
            playerView.setPlayer(player)
            player.setPlayWhenReady(true)
            playerControl.setPlayer(player)

            player.addListener(object : Player.Listener {
                // Each track change rebuilds audioTracks, which also applies the default track
                // after a new URL.
                override fun onTracksChanged(tracks: Tracks) {
                    loadAudioTracks()
                }

            })

            viewBinding.pitchView.setScoreProgressBar(mView.scoreProgressBar)
            viewBinding.pitchView.setOnScoreUpdateListener(object : PitchView.ScoreListener {
                override fun onMilestone(count: Int) {

                }

                // Only the score dimensions and two numbers are kept. RatingScoreReportActivity
                // reads pitchOffset as its total score, and rowHeight, filled here with
                // pitchTolerance, as the maximum.
                override fun onSongFinished(
                    songNumber: String,
                    author: String,
                    name: String,
                    pitchView: PitchView.ScoreDimensions,
                    pitchOffset: Int,
                    pitchTolerance: Int,
                    audioTrackIndex: Int,
                ) {
                    ScoreMidiManager.pitchView = pitchView
                    ScoreMidiManager.pitchOffset = pitchOffset
                    ScoreMidiManager.rowHeight = pitchTolerance

                    val intent =
                        Intent(this@VideoPlayerActivity, RatingScoreReportActivity::class.java)
                    intent.putExtra("intent_media_info_params", mediaInfo)
                    startActivity(intent)
                }
            })
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun retryLogin() {
        performLogin()
    }

    private fun retryLoad() {
        refreshPage()
    }

    /**
     * Toggles the delay bar whose drags set pitchOffset; returning true consumes the long press.
     */
    private fun onVideoLongClick(v: View): Boolean {
        if (mView.delayProgressBar.isVisible) {
            mView.delayProgressBar.visibility = View.GONE
        } else {
            mView.delayProgressBar.visibility = View.VISIBLE
        }
        return true
    }

    private fun showLocalDownloaded() {
        playerControl.showDownloadState("本地")
    }

    /**
     * Any key first reveals the controls when resetHideControlTime returns false, then gets normal
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 显示按钮菜单
        if (!playerControl.resetHideControlTime()) {
            playerControl.onClickControl()
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onMessageEvent(event: VoiceEvent) {
        AppLog.debug("收到语音指令：${event.voiceCode}")

        // 先判断页面是否处于最顶层（可见）状态
        if (isResumed) {
            // 109 adds a favorite without ever removing one, and 110 starts the download flow;
            // other codes are ignored.
            when (event.voiceCode) {
                109 -> {
                    runOnUiThread {
                        collectScore(false)
                    }
                }

                110 -> {
                    runOnUiThread {
                        requestDownloadPermission()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 关键：更新 Intent
        setIntent(intent)
        // initListener reads all extras from getIntent, so the setIntent above has to run first or
        // the previous media would reload.
        AppLog.debugWithTag(TAG, "onNewIntent:-> 当前页面加载新的数据")
        // 现在 getIntent() 会返回新传递的数据
        initListener()
    }

    @Subscribe
    fun onDownloadEvent(download: DownloadEvent) {
        AppLog.debug("播放页面收到下载记录事件：${download.status}")
        // Only events for the media on screen count, and status 4 marks it as local.
        if (download.number == mediaInfo?.number) {
            when (download.status) {
                4 -> {
                    // 本地缓存
                    runOnUiThread {
                        showLocalDownloaded()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onDownloadEvent(download: PlayEvent) {
        AppLog.debug("播放页面收到播放事件：${download.playCode}")
        // Handled on the UI thread because player calls and LiveData setValue are made from the
        // main thread here.
        runOnUiThread {
            handlePlayEvent(download)
        }
    }


    private fun handlePlayEvent(download: PlayEvent) {
        when (download.playCode) {
            1 -> {
                // 开始
                if (!player.isPlaying) {
                    player.play()
                }
            }

            2 -> {
                if (player.isPlaying) {
                    player.pause()
                }
            }

            3 -> {
                // 上一首
                playPreviousScore()
            }

            4 -> {
                playNextScore()
            }

            9 -> {
                // 重新触发播放信息
                val playInfo = playViewModel?.playInfo
                // Setting the same value again makes LiveData call the playInfo observer once
                // more, rerunning the load-and-play path.
                playInfo?.value = playViewModel?.playInfo?.value
            }

            108 -> {
                // 显示播放列表
                playerControl.playerControlEvent?.showPlayList()
            }

            // Speed steps are refused while recording for rating. Otherwise the position moves by
            // one within 0 to 15, so 15 stays 15 on the way up and 0 stays 0 on the way down.
            120 -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(BaseApplication.appContext).showMessage("评分模式下不能调整速度")
                    return
                }
                if (playerControl.mSpeedPosition < 15) {
                    playerControl.mSpeedPosition = playerControl.mSpeedPosition + 1
                    playerControl.setSpeed(playerControl.mSpeedPosition)
                }
            }

            121 -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(BaseApplication.appContext).showMessage("评分模式下不能调整速度")
                    return
                }
                if (playerControl.mSpeedPosition > 0) {
                    playerControl.mSpeedPosition = playerControl.mSpeedPosition - 1
                    playerControl.setSpeed(playerControl.mSpeedPosition)
                }
            }

            // 113, 114 and 115 set repeat modes 2, 1 and 3 and show the matching mode name.
            113 -> {
                PlaylistManager.setRepeatMode(2)
                playerControl.showPlayMode()
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.list_loop))
            }

            114 -> {
                PlaylistManager.setRepeatMode(1)
                playerControl.showPlayMode()
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.single_loop))
            }

            115 -> {
                PlaylistManager.setRepeatMode(3)
                playerControl.showPlayMode()
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.order_loop))
            }
            116 -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(BaseApplication.appContext).showMessage("评分模式下不能切换音轨")
                    return
                }
                showAudioTrackDialog(true)
            }
        }
    }

    /**
     * Wires every view-model observer here and registers the unlock launcher last.
     */
    override fun initData() {
        super.initData()
        // 页面状态
        mLoginViewModel.pageState.observe(this) {
            mView.videoPlayerPageState.showState(it)
        }
        playViewModel =
            ViewModelProvider(this)[PlayerViewModel3::class.java]
        playViewModel?.let { viewModel ->
            viewModel.pageState.observe(this) { pageState: PageState? ->
                mView.videoPlayerPageState.showState(pageState!!)
                // The page's own back button is shown only for the login and error states.
                mView.videoPlayerBackIv.setVisibility(
                    if (pageState.state === PageStateLayoutView.PageState.LOGIN || pageState.state === PageStateLayoutView.PageState.ERROR) View.VISIBLE else View.GONE
                )
            }

            // 播放信息
            viewModel.playInfo.observe(this) { playInfoVo: PlayInfoVo ->
                // 解析playUrl放入player中播放
                if (playInfoVo.midiUrl == "###" && mediaInfo != null && mediaInfo!!.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagN()) {
                    // Only for score-playable media with the accompany flag: the exact "###" midi
                    // URL sends the number to loadMidiUrl instead of going to a file check.
                    viewModel.loadMidiUrl(mediaInfo?.number ?: "0")
                } else if (!playInfoVo.midiUrl.isNullOrEmpty() && mediaInfo != null && mediaInfo!!.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagN()) {
                    // 判断曲谱文件是否存在
                    val externalFile = File(
                        Environment.getExternalStorageDirectory(),
                        "/Download/ScoreMid/"
                    )
                    // The rating file is looked up under external storage at /Download/ScoreMid/
                    // by the encoded media number, the same encoded number later passed to
                    // startRating.
                    if (File(externalFile, FileNameEncoder.encode(mediaInfo?.number ?: "0")).exists()) {
                        AppLog.debug("评分文件已存在")
                        // The midFile observer then clears midiUrl and re-emits play info, so the
                        // next pass reaches the playback branch.
                        viewModel.midFile.value = true
                    } else {
                        AppLog.debug("下载评分文件")
                        val number = mediaInfo?.number ?: "0"
                        playViewModel?.downloadMidFile(number, playInfoVo.midiUrl!!)
                    }
                } else {
                    if (!playInfoVo.videoUrl.isNullOrEmpty()) {
                        // Each new URL re-enables default track selection for the coming track
                        // scan.
                        autoSelectAudio = true
                        playUrl(playInfoVo.videoUrl!!)
                        playerControl.setUrlOrPath(playInfoVo.videoUrl!!)
                        // 开始评分
                        if (PhoneInfoManager.isAccompanyFlagN() && PhoneInfoManager.isFeatureSupported) {
                            // Rating starts only when both flags hold; the offset is set first so
                            // that the poll's first tick already uses the enhance level.
                            setPitchOffset(PhoneInfoManager.getEnhanceLevel())
                            startRating(FileNameEncoder.encode(mediaInfo?.number ?: "0"))
                        }
                        AppLog.info("播放地址：$playInfoVo")
                        mediaInfo?.isPurchase = playInfoVo.isPurchase
                        // Collect state is taken from play info only for URLs containing "http";
                        // other URLs keep the stored value.
                        if (playInfoVo.videoUrl?.contains("http") == true) {
                            mediaInfo?.isCollect = playInfoVo.isFavorites
                        }
                        mView.videoPlayerPv.setVisibility(View.VISIBLE)
                        refreshCollectButton()
                    }
                }
            }

            viewModel.midFile.observe(this) { b ->
                if (b != true) {
                    ToastManager.getInstance(BaseApplication.appContext).showMessage(
                        resources.getString(AppStrings.download_rating_file_error)
                    )
                }
                // When the file came with a download, the flag is consumed and play info is not
                // re-emitted, so the running video is not restarted.
                if (isMidFileForDownload) {
                    isMidFileForDownload = false
                    return@observe
                }
                // Even after a failed download, midiUrl is cleared and play info re-emitted, so
                // the video still plays.
                val playInfoVo = viewModel.playInfo.value
                // 使其不再触发下一次加载
                playInfoVo?.midiUrl = null
                viewModel.playInfo.value = playInfoVo
            }

            // Saves the price as JSON in MMKV under the same key name that the intent then uses
            // for mediaInfo, and opens the unlock screen only when there is media.
            viewModel.buyScorePrice.observe(this) { buyScorePriceVo: BuyScorePriceVo? ->
                MMKV.defaultMMKV()
                    .encode("kv_buy_course_price", Gson().toJson(buyScorePriceVo))

                val intent = Intent(
                    this,
                    ScoreUnlockActivity::class.java
                )
                if (mediaInfo != null) {
                    intent.putExtra("kv_buy_course_price", mediaInfo)
                    scoreUnlockLauncher?.launch(intent)
                }
            }

            viewModel.favoriteAdded.observe(this) { result: Boolean? ->
                if (result == true) {
                    // isCollectChanged makes finish return RESULT_OK, and the CollectEvent tells
                    // other subscribers the new state.
                    isCollectChanged = true
                    ToastManager.getInstance(BaseApplication.appContext).showMessage(
                        resources.getString(AppStrings.collect_success)
                    )
                    if (mediaInfo != null) {
                        mediaInfo!!.isCollect = 1
                        EventBus.getDefault()
                            .post(
                                CollectEvent(
                                    mediaInfo!!.number,
                                    mediaInfo!!.mediaType,
                                    mediaInfo!!.isCollect
                                )
                            )
                    }
                    refreshCollectButton()
                }
            }

            viewModel.favoriteRemoved.observe(this) { result: Boolean? ->
                if (result == true) {
                    isCollectChanged = true
                    ToastManager.getInstance(BaseApplication.appContext).showMessage(
                        resources.getString(AppStrings.cancel_collected)
                    )
                    if (mediaInfo != null) {
                        mediaInfo!!.isCollect = 0
                        EventBus.getDefault()
                            .post(
                                CollectEvent(
                                    mediaInfo!!.number,
                                    mediaInfo!!.mediaType,
                                    mediaInfo!!.isCollect
                                )
                            )
                    }
                    refreshCollectButton()
                }
            }


            // 监听曲库类型选择
            searchCourseType.observe(this) { courseType: SearchCourseTypeVo? ->
                AppLog.debugWithTag(TAG, "courseType = $courseType")
                // As on the report screen, the chosen type is sent as id, "#####", name, and this
                // screen closes.
                if (courseType != null) {
                    EventBus.getDefault()
                        .post(
                            CourseSelectedEvent(
                                1,
                                courseType.id + "#####" + courseType.name
                            )
                        )
                    finish()
                }
            }
        }
        // 注册结果回调
        registerResultLauncher()
    }

    override fun initView() {
        mView = binding ?: VideoPlayerBinding.inflate(layoutInflater)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayerBackIv)
        mView.videoPlayerBackIv.setOnClickListener { v: View -> this.onBackClicked(v) }
        mView.videoPlayerPageState.setLoginStateRetryListener { retryLogin() }
        mView.videoPlayerPageState.setErrorStateRetryListener { retryLoad() }
        mView.scoreProgressBar
            .setOnLongClickListener { v: View -> this.onVideoLongClick(v) }

        mView.delayProgressBar.setOnProgressChangeListener(object :
            SlideableVerticalProgressBar.OnProgressChangeListener {
            override fun onDragStart() {

            }

            override fun onDragStop() {
            }

            // The bar's progress value becomes the offset in milliseconds directly.
            override fun onProgressChanged(progress: Int) {
                setPitchOffset(progress)
            }
        })
        // initPlayer must come before showPlayMode, which uses playerControl.
        initPlayer()
        playerControl.showPlayMode()
    }

    /**
     * Stops pitch detection, detaches and releases the control, and clears the shared playlist
     * before closing; RESULT_OK is set only when a favorite changed here.
     */
    override fun finish() {
        PitchDetector.getInstance().stop()
        playerControl.playerControlEvent = null
        playerControl.release()
        if (isCollectChanged) {
            setResult(RESULT_OK)
        }
        PlaylistManager.clearPlaylist()
        super.finish()
    }

    /**
     * Runs on first setup and again from onNewIntent; every call ends in refreshPage for the media
     * in the intent, and entry from a download record hides the playlist button.
     */
    override fun initListener() {
        mediaInfo = intent.getParcelableExtra<MediaInfoTable>("intent_media_info_params")
        AppLog.debugWithTag(TAG, "mMediaInfo = $mediaInfo")
        isGradeScore = intent.getBooleanExtra("intent_is_grade_score", false)
        isLocalIn = intent.getBooleanExtra("intent_is_local_in_params", false)
        isDownloadRecordIn = intent.getBooleanExtra("intent_is_download_record_in_params", false)
        isPerformanceMode = intent.getBooleanExtra("intent_is_performance_mode", false)
        if (isDownloadRecordIn) {
            playerControl.hidePlayList()
        }

        refreshPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so bus events reach this screen for its
        // whole lifetime, while isResumed and started gate some of them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removes the pitch poll so that it cannot outlive the activity.
        handler.removeCallbacks(pitchUpdater)
        EventBus.getDefault().unregister(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PitchDetector.getInstance().stop()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // stop leaves the player idle, which is why resumePlayback calls prepare again.
        player.playWhenReady = false
        player.stop()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        player.playWhenReady = true
        playerView.post { this.resumePlayback() }
    }

    override fun onStart() {
        super.onStart()
        // Re-enables accompany enhancement only for track index 1, while onStop always turns it
        // off.
        if (audioTrackIndex == 1) {
            PhoneInfoManager.enableAccompanyEnhance(true)
        }
    }

    override fun onStop() {
        super.onStop()
        PhoneInfoManager.enableAccompanyEnhance(false)
    }

    private fun playUrl(url: String) {
        if (binding != null) {
            val mediaItem = MediaItem.fromUri(url)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.setPlayWhenReady(true)
        }
    }

    /**
     * Collects every track group of every audio renderer as one entry keyed by renderer and group
     * index and labelled by the group's first format. Entries whose label and fallback name are
     * both empty are then dropped.
     */
    fun loadAudioTracks() {
        audioTracks.clear()
        val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo()
        if (mappedTrackInfo != null) {
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(i)
                    val trackNumber = trackGroups.length
                    if (trackNumber > 0) {
                        for (k in 0 until trackNumber) {
                            val trackGroup = trackGroups[k]
                            val label = trackGroup.getFormat(0).label
                            AppLog.debug("音轨名称--> ：$label")
                            audioTracks.add(
                                AudioTrackInfo(
                                    audioTracks.size,
                                    i,
                                    k,
                                    0,
                                    label,
                                    false,
                                )
                            )
                        }
                    }
                }
            }
        }
        // 删除没有名称的音轨
        val needRemoved = ArrayList<AudioTrackInfo>()
        // Fallback names use each entry's position before removal.
        audioTracks.forEachIndexed { i2, track ->
            val name = track.trackLabel ?: getTrackName(i2)
            if (name.isNullOrEmpty()) {
                needRemoved.add(track)
            }
        }
        audioTracks.removeAll(needRemoved)
        AppLog.debugWithTag(TAG,"音轨个数：${audioTracks.size}   是否需要自动选中音轨：$autoSelectAudio")
        // Applies once per new URL: with two or more tracks the second is selected with index 1
        // and enhancement on; with one track the first is marked, enhancement is turned off and no
        // override is set.
        if (autoSelectAudio && audioTracks.isNotEmpty()) {
            autoSelectAudio = false
            playerControl.setAudioTrack(false)
            // 默认轨道
            if (audioTracks.size >= 2) {
                audioTracks[1].isSelect = true
                val audioDto = audioTracks[1]
                audioTrackIndex = 1
                PhoneInfoManager.enableAccompanyEnhance(true)
                selectAudioTrack(audioDto.rendererIndex, audioDto.groupIndex)
            } else if (audioTracks.isNotEmpty()) {
                audioTracks[0].isSelect = true
                audioTrackIndex = 0
                PhoneInfoManager.enableAccompanyEnhance(false)
            }
        }
    }

    /**
     * Turns a track position into a display name when the stream gives none. Type 13 takes the
     * name from a marker in the media name, position 0 depends on the type number, position 1 has
     * exceptions for types 12, 15 and 18, and other positions map by index. An empty result makes
     * loadAudioTracks and the dialog drop the track.
     */
    fun getTrackName(index: Int): String {
        if (mediaInfo != null && mediaInfo!!.typeNumber == 13) {
            if (mediaInfo?.name != null && mediaInfo?.name!!.contains("(原唱)")){
                return "原唱"
            }
            if (mediaInfo?.name != null && mediaInfo?.name!!.contains("(伴唱)")){
                return "伴唱"
            }
            if (mediaInfo?.name != null && mediaInfo?.name!!.contains("(伴奏)")) {
                return "伴奏"
            }
        }

        if (index == 0) {
            val typeNumber = mediaInfo?.typeNumber
            if (typeNumber == 12 || typeNumber == 15) {
                return "吉他"
            }
            return when (typeNumber) {
                2, 5, 6, 7, 8, 10, 11, 16, 17 -> {
                    // 使用去掉“谱”字的类型名称
                    val datasource = mediaInfo?.typeName
                    // The type name is used with that character removed, and a null type name
                    // falls back to the original-sound string.
                    if (datasource != null && datasource.contains("谱")) datasource.replace(
                        "谱",
                        ""
                    ) else datasource ?: getString(
                        AppStrings.instrument_original_sound
                    )
                }
                // 伴奏
                14 -> if (audioTracks.size == 1) getString(AppStrings.accompaniment) else getString(AppStrings.original_singer)
                // 带鼓伴奏
                18 -> if (isGradeScore) "架子鼓" else "有鼓声示范"
                19 -> getString(AppStrings.vocal_score_with_accompaniment)
                else -> getString(AppStrings.original_singer)
            }
        } else if (index == 1) {
            if (mediaInfo?.typeNumber == 12) {
                if (isGradeScore) {
                    // Returning "" here hides position 1 for rated type 12 media and for all type
                    // 15 media.
                    return ""
                }
            }else if (mediaInfo?.typeNumber == 15) {
                return ""
            }else if (mediaInfo?.typeNumber == 18) {
                return "无鼓声伴奏"
            }
        }
        return when (index) {
            1 -> getString(AppStrings.accompaniment)
            2 -> getString(AppStrings.saxophone)
            3 -> getString(AppStrings.hulusi)
            4 -> getString(AppStrings.flute)
            5 -> getString(AppStrings.erhu)
            6 -> getString(AppStrings.piano)
            7 -> getString(AppStrings.vocal_score)
            else -> getString(
                AppStrings.articulation
            )
        }

    }

    /**
     * Forces track 0 of group audioIndex on the given renderer; does nothing while the player has
     * no mapped track info or when the renderer has no groups.
     */
    fun selectAudioTrack(rendererIndex: Int, audioIndex: Int) {
        val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return
        val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
        if (trackGroups.length > 0) {
            val override = DefaultTrackSelector.SelectionOverride(audioIndex, 0)
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setSelectionOverride(rendererIndex, trackGroups, override)
            )
        }
    }

    /**
     * Does nothing without mediaInfo. Otherwise it requests new play info, whose observer plays
     * the video, and refreshes the buttons and the title, which uses the lesson name unless that
     * is empty.
     */
    fun refreshPage() {
        mediaInfo?.let {
            playViewModel?.loadPlayInfo(it.number)
            playViewModel?.submitScore(it.number ?: "", it.mediaType)
            refreshCollectButton()
            refreshDownloadState()
            // 使用名称作为标题
            var videoTitle = it.lessonName
            if (videoTitle.length == 0) {
                videoTitle = it.name
            }
            playerControl.setVideoTitle(videoTitle)
            playerControl.setPitchName(it.pitchName?:"")
        }
    }

    fun refreshCollectButton() {
        playerControl.showCollectState(mediaInfo?.isCollect ?: 0)
    }

    /**
     * Builds the list with the same naming rule as loadAudioTracks, so only named tracks appear,
     * and dialogTrackIndices records where each row came from.
     */
    fun showAudioTrackDialog(isVoiceCommand: Boolean) {
        val listSong = ArrayList<CharSequence>()
        dialogTrackIndices.clear()
        audioTracks.forEachIndexed { i2, track ->
            val name = track.trackLabel ?: getTrackName(i2)
            if (name.isNotEmpty()){
                listSong.add(name)
                dialogTrackIndices.add(i2)
            }
        }
        // In the listener, with more than one track, choosing index 1 turns enhancement on and
        // tells the control it is not in accompany state, and any other choice does the opposite;
        // a single track always counts as enhanced.
        if (audioTrackDialog == null) {
            audioTrackDialog = AudioTrackDialog(this)
            // The listener is attached only when the dialog is first created. The chosen index is
            // mapped to its entry in audioTracks.
            audioTrackDialog!!.enableListener = { index ->
                setAudioTrackIndex(dialogTrackIndices[index])
                val audioDto = audioTracks[getAudioTrackIndex()]
                selectAudioTrack(audioDto.rendererIndex, audioDto.groupIndex)
                val isInAccompanyState = audioTracks.size > 1 && getAudioTrackIndex() != 1
                PhoneInfoManager.enableAccompanyEnhance(
                    !isInAccompanyState)
                playerControl.setAudioTrack(isInAccompanyState)
            }
        }
        // Preselects the current track's row; indexOf gives -1 when that track is not listed.
        audioTrackDialog?.setTracks(listSong, isVoiceCommand, dialogTrackIndices.indexOf(audioTrackIndex))
        if (audioTrackDialog != null && !audioTrackDialog!!.isShowing) {
            audioTrackDialog?.show()
        }
    }

    /**
     * Loads notes for the encoded number, hands them to PitchView and restarts the poll. Detection
     * starts only if notes were found, and removeCallbacksAndMessages drops any earlier poll so
     * just one runs. Scores are reset either way.
     */
    fun startRating(songNumber: String) {
        mediaInfo?.let {
            ScoreMidiManager.notes.clear()
            ScoreMidiManager.loadMidiNotes(this@VideoPlayerActivity, songNumber)
            mView.pitchView.setSongInfo(it.number,it.name,it.authorName,ScoreMidiManager.notes)
            startTime = SystemClock.elapsedRealtime()
            currentPosition = 0
            // 启动音高检测
            if (ScoreMidiManager.notes.isNotEmpty()) {
                PitchDetector.getInstance().start()
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(pitchUpdater, updateInterval)
            }
        }

        mView.pitchView.resetScores()
    }

    /**
     * Stops the poll and clears PitchView's song, while PitchDetector keeps running until finish
     * or detach.
     */
    fun stopRating() {
        // 停止音高检测
        handler.removeCallbacks(pitchUpdater)
        mView.pitchView.setSongInfo("","","",null)
        mView.pitchView.resetScores()
        startTime = 0
        currentPosition = 0
        endTime = 0
    }

    fun getPitchOffset(): Int {
        return pitchOffset
    }

    fun getPitchTolerance(): Int {
        return pitchTolerance
    }

    fun isPitchHit(): Boolean {
        return pitchHit
    }

    fun setPitchHit(hit: Boolean) {
        pitchHit = hit
    }

    fun setPitchOffset(pitchOffset: Int) {
        this.pitchOffset = pitchOffset
    }

    fun getAudioTrackIndex(): Int {
        return audioTrackIndex
    }

    fun setAudioTrackIndex(audioTrackIndex: Int) {
        this.audioTrackIndex = audioTrackIndex
    }

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED; it is called
     * from initData.
     */
    fun registerResultLauncher() {
        scoreUnlockLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                onScoreResult(
                    result
                )
            }
    }

    /**
     * 登录成功
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        refreshPage()
    }

    /**
     * Asks PlaylistManager for the next item and only shows a toast when there is none. Otherwise
     * the open playlist row is refreshed, the current player stops and the page reloads for the
     * new media.
     */
    fun playNextScore() {
        val mediaInfo = PlaylistManager.playNext()
        if (mediaInfo == null) {
            ToastManager.getInstance(this).showMessageRes(AppStrings.no_next_score)
        }
        if (mediaInfo != null) {
            if (playListDialog != null && playListDialog!!.isShowing) {
                playListDialog?.refreshItem(mediaInfo)
            }
            mView.videoPlayerPv.getPlayer()?.stop()
            mView.videoPlayerPv.invalidate()
            this.mediaInfo = mediaInfo.mediaInfo
            refreshPage()
        }
    }

    /**
     * Same steps as playNextScore, going backwards through the playlist.
     */
    private fun playPreviousScore() {
        val mediaInfo = PlaylistManager.playPrevious()
        if (mediaInfo == null) {
            ToastManager.getInstance(this).showMessageRes(AppStrings.no_previous_score)
        }
        if (mediaInfo != null) {
            if (playListDialog != null && playListDialog!!.isShowing) {
                playListDialog?.refreshItem(mediaInfo)
            }
            mView.videoPlayerPv.getPlayer()?.stop()
            mView.videoPlayerPv.invalidate()
            this.mediaInfo = mediaInfo.mediaInfo
            refreshPage()
        }
    }

    /**
     * The player was stopped in onPause, so prepare is needed before play, and seeking to its own
     * position keeps the place.
     */
    private fun resumePlayback() {
        // 恢复视频播放
        val currentPosition = player.currentPosition
        AppLog.debugWithTag(TAG, "currentPosition ---> :$currentPosition")
        player.seekTo(currentPosition)
        player.prepare()
        player.play()
    }

	/**
	 * RESULT_OK with data reloads the page, RESULT_OK without data does nothing, and any other
	 * result closes the player.
	 */
	private fun onScoreResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            if (result.data != null) {
                // 成功结果
                refreshPage()
            }
        } else {
            // 用户取消或失败
            finish()
        }
    }

    /**
     * Numbers containing "m3u8Downloader" cannot be collected, and users without a login get the
     * login tip. Uncollected media is added, while collected media is removed only when
     * isCancelCollect is true, so the voice command never removes.
     */
    fun collectScore(isCancelCollect: Boolean) {
        mediaInfo?.let {
            val number = it.number
            if (number != null && number.contains("m3u8Downloader")) {
                ToastManager.getInstance(BaseApplication.appContext).showMessage("自添加曲谱不支持收藏")
                return
            }
        }
        val userInfo: UserInfoVo? = BaseApplication.userInfo
        if (userInfo?.user == null) {
            showLoginTipDialog()
            return
        }
        val table = mediaInfo
        if (table != null) {
            if (table.isCollect == 0) {
                playViewModel?.addFavorite(table.number)
            } else if (isCancelCollect) {
                playViewModel?.removeFavorite(table.number)
            }
        }
    }

    private fun requestDownloadPermission() {
        PermissionHelper.request(this, PermissionHelper.Permission.ACCESS_STORAGE, object :
            PermissionHelper.Callback {
            override fun onGranted(permissions: List<String>) {
                downloadSong()
            }

            override fun onDenied(permissions: List<String>) {
                ToastManager.getInstance(this@VideoPlayerActivity)
                    .showError("下载权限被拒绝")
            }
        })
    }

    /**
     * Skips numbers containing "m3u8Download" and media already local, and needs a video URL from
     * the current play info. The author field is the lesson name for media type 2, otherwise
     * "typeName pitchName | authorName", and the whole media is stored as JSON in the task.
     */
    private fun downloadSong() {
		if (mediaInfo == null) return
        val mediaInfo = this.mediaInfo!!
        // 判断本地下载情况
        if (mediaInfo.number.contains("m3u8Download")) {
            return
        }
        if (DownloadManager.getStatusLabel(mediaInfo.number) == "本地") {
            ToastManager.getInstance(BaseApplication.appContext).showMessage(
                    resources.getString(AppStrings.download_local)
            )
            return
        }
        val videoUrl = playViewModel?.playInfo?.value?.videoUrl
        if (!videoUrl.isNullOrEmpty()) {
            val authorName =
                if (mediaInfo.mediaType == 2) mediaInfo.lessonName
                else (mediaInfo.typeName ?: "") + " " + (mediaInfo.pitchName)+" | "+mediaInfo.authorName
            ToastManager.getInstance(BaseApplication.appContext).showMessage(
                    resources.getString(AppStrings.download_to_queue)
            )

            val task = DownloadTask(
                    mediaInfo.number,
                    mediaInfo.mediaType,
                mediaInfo.name,
                    authorName,
                videoUrl,
                    null,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    Gson().toJson(
                            mediaInfo
                    )
            )

            DownloadManager.addTask(BaseApplication.appContext, task)
            // 判断是否需要添加评分曲谱缓存

            if (PhoneInfoManager.isAccompanyFlagN()) {
                val midiUrl = playViewModel?.playInfo?.value?.midiUrl
                if (!midiUrl.isNullOrEmpty() && midiUrl != "###") {
                    isMidFileForDownload = true
                    playViewModel?.downloadMidFile(this.mediaInfo?.number ?: "0",
                        midiUrl)
                }
            }
        }
    }

    /**
     * Numbers containing "m3u8Downloader" always show as local; others show DownloadManager's
     * label.
     */
    private fun refreshDownloadState() {
        if (mediaInfo == null) return
        val mediaInfo = this.mediaInfo!!
        if (mediaInfo.number.contains("m3u8Downloader")) {
            playerControl.showDownloadState("本地")
        } else {
            val state = DownloadManager.getStatusLabel(mediaInfo.number)
            playerControl.showDownloadState(state)
        }
    }
}

/**
 * Function object with the same effect as a playlist item click: it replaces the activity's
 * mediaInfo and reloads, and a null table clears mediaInfo, after which refreshPage does nothing.
 */
class DemandScoreSelectAction(
    private val activity: VideoPlayerActivity
) : Function2<Int, DemandScoreTable?, Unit> {
    override fun invoke(index: Int, demandScoreTable: DemandScoreTable?) {
        activity.mediaInfo = demandScoreTable?.mediaInfo
        activity.refreshPage()
    }
}

/*
 * Runs a touch overlay over an ExoPlayer that is passed in through setPlayer. The overlay shows
 * the title, the seek bar and the times, plus buttons for pitch, speed, A-B loop, loop mode,
 * track, collect, download and playlist, and it forwards navigation actions to a
 * PlayerControlEventListener. Player events arrive through one Player.Listener, which updates the
 * play icon, the loading state and the total time. A main-looper runnable polls the position once
 * a second to move the seek bar and to keep playback inside the A-B window. Speed and pitch are
 * stored together, so either dialog rebuilds PlaybackParameters from both, and two handlers run
 * the auto-hide timer and the progress poll, both cleared by release.
 */
package com.galralor.derek.score.player.view

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer

import res.PlayerDrawables
import resources.AppDrawables
import app.resources.AppStrings
import app.toast.ToastManager
import app.network.PlaylistManager
import app.audio.PitchDetector
import app.ui.binding2.ScorePlayerControlBinding
import animation.AnimationLoader
import animation.FormatUtils
import animation.ScaleTouchHelper
import log.AppLog
import androidx.core.content.ContextCompat as ContextCompatHelper

import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.player.dialog.AbLoopDialog
import com.galralor.derek.score.player.dialog.PitchDialog
import com.galralor.derek.score.player.dialog.SpeedDialog
import com.galralor.derek.score.player.view.gesture.VideoGestureDetector
import com.galralor.derek.score.player.view.gesture.VideoProgressLayout
import com.galralor.derek.score.player.view.gesture.VolumeBrightnessProgressLayout

/**
 * The view is its own click and focus listener for each button and for itself, so onClick and
 * onFocusChange dispatch on the view id.
 */
class ScorePlayerControl : LinearLayout, View.OnClickListener, View.OnFocusChangeListener {

    private val TAG: String = ScorePlayerControl::class.java.simpleName

    /**
     * Set only by setPlayer. Every use is null-safe, so until that call the buttons and the poll
     * leave playback untouched.
     */
    private var mPlayer: ExoPlayer? = null
    /**
     * Receives the actions this view does not handle itself, such as back, next, replay and
     * collect. When it is null, those clicks do nothing.
     */
    var playerControlEvent: PlayerControlEventListener? = null

    /**
     * Inflated and attached to this layout as a property initializer declared above the init
     * block, so init can already reach every child binding.
     */
    val mView = ScorePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Passed to AbLoopDialog only when that dialog is first built, so a later setUrlOrPath does
     * not reach a dialog that already exists.
     */
    private var mUrlOrPath: String = ""
    /**
     * Passed to PitchDialog only when that dialog is first built.
     */
    private var mPitchName: String = ""

    /**
     * Cleared when a drag starts and set on each user progress change that reaches the player.
     */
    private var mHaveChangeSeek: Boolean = false
    /**
     * Becomes true once a fling, volume or brightness gesture is recognised in the current touch.
     * onTouchEvent then consumes the rest of that touch instead of passing it to normal click
     * handling, and each ACTION_DOWN resets it.
     */
    private var mHaveGestureEvent: Boolean = false

    /**
     * Bound to the looper of the thread that constructs the view. It schedules only
     * hideControlRunnable.
     */
    private var mHandler = Handler()
    /**
     * Hides the controls by toggling through onClickControl, but only while they are visible, so a
     * late run cannot bring them back.
     */
    private var hideControlRunnable = Runnable {
        if (controlIsVisibly()) onClickControl()
    }

    /**
     * Runs the progress poll on the main looper, separate from the auto-hide timer.
     */
    private var updateProgressHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each tick moves the seek bar, updates the current time and enforces the A-B window. The
     * runnable reposts itself every 1000 ms while the player is playing or while both bounds are
     * set, and onIsPlayingChanged(true) starts it again after it stops. Example: with A=30000 and
     * B=45000, a tick at 45200 seeks to 30000 and plays. Because of the one-second period,
     * playback can pass B by up to about a second.
     */
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            mPlayer?.also {
                mView.videoSeekBar.progress = it.currentPosition.toInt()
                // 更新文本显示
                mView.videoCurrentTime.text = FormatUtils.formatDuration(it.currentPosition.toInt())

                // The B check comes first: reaching B jumps back to A. Otherwise a position at or
                // before a set A is moved to A, so a drag below A is pulled back on the next tick.
                if (mAbModeEndTime != -1 && (mPlayer?.currentPosition ?: 0L) >= mAbModeEndTime) {
                    mPlayer?.seekTo(mAbModeStartTime.toLong())
                    mPlayer?.play()
                } else if (mAbModeStartTime != -1 && (mPlayer?.currentPosition ?: 0L) <= mAbModeStartTime) {
                    mPlayer?.seekTo(mAbModeStartTime.toLong())
                    mPlayer?.play()
                }

                // 如果正在播放或已设置A-B区间，则继续更新
                if (it.isPlaying || mAbModeStartTime != -1 && mAbModeEndTime != -1) {
                    // Polling continues while paused if both bounds are set, so a position outside
                    // the window is still pulled back and played.
                    updateProgressHandler.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * The one listener added in setPlayer. It maps player state to the icons, the loading overlay
     * and the total time, and turns the end of an item into a next request.
     */
    private val mPlayerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            AppLog.errorWithTag(TAG, " onIsPlayingChanged -> isPlaying:${isPlaying}")
            if (isPlaying) {
                // The centre play button is hidden once playback runs. It appears again when
                // pausing from the play/pause button or when an item ends.
                mView.videoPlayOrPauseBtn.visibility = INVISIBLE
                mView.videoPlayOrPause.setImageResource(PlayerDrawables.ic_player_pause)
                // Restarts the poll, which stops itself when playback halts and no A-B window is
                // set.
                updateProgressHandler.post(updateProgressRunnable)
            } else {
                mView.videoPlayOrPause.setImageResource(PlayerDrawables.ic_player_play)
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Only transitions caused by repeat reach the listener as replay; other reasons are
            // ignored here.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                Log.d("Player", "单曲循环重新开始播放  播放模式：${mPlayer?.repeatMode}")
                playerControlEvent?.replay()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    // 缓冲中
                    mView.videoPageState.showState(PageStateLayoutView.PageState.ING)
                }

                Player.STATE_READY -> {
                    // 准备就绪
                    mView.videoPageState.showState(PageStateLayoutView.PageState.CONTENT)
                }

                Player.STATE_ENDED -> {
                    AppLog.debugWithTag(TAG, "播放结束: ${mPlayer?.currentPosition}")
                    // 切换下一曲
                    if (mPlayer?.currentPosition == 0L) return
                    // In single-item repeat mode no next request is sent.
                    if (mPlayer?.repeatMode == Player.REPEAT_MODE_ONE) {
                        return
                    }
                    mView.videoPlayOrPauseBtn.visibility = VISIBLE
                    // true marks the advance as automatic, in contrast to the next button, which
                    // passes false.
                    playerControlEvent?.next(true)
                }
            }
        }

        // Only three error codes get handling; all others are just logged.
        override fun onPlayerError(error: PlaybackException) {
            AppLog.error("视频播放错误：errorCode:${error.errorCode}")
            mPlayer?.let { player ->
                when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
                        // For a missing file, and below for a malformed container, playback skips
                        // 10 s past the current position and prepares again. For example, an error
                        // at 62000 ms resumes from 72000 ms.
                        player.seekTo(player.currentPosition + 10000)
                        player.prepare()
                    }

                    PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> {
                        player.seekTo(player.currentPosition + 10000)
                        player.prepare()
                    }

                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                        ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(AppStrings.play_error_please_check_network))
                        // Marks the failure so the next play/pause tap re-prepares at the current
                        // position instead of toggling.
                        mIsPlayError = true
                        // Clears the loading state, because the player is about to stay stopped.
                        mView.videoPageState.showState(PageStateLayoutView.PageState.CONTENT)
                        player.stop()
                    }
                }
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            mPlayer?.let {
                // Sizes the seek bar from the current item's window duration, so progress is in
                // milliseconds, the same unit the poll and seekTo use.
                val window = timeline.getWindow(it.currentMediaItemIndex, Timeline.Window())
                val duration = window.durationMs.toInt()
                mView.videoSeekBar.max = duration
                // 更新文本显示
                mView.videoTotalTime.text = FormatUtils.formatDuration(duration)
                Log.e(TAG, " onTimelineChanged --> Timeline: $timeline    reason:$reason  currentMediaItemIndex:${it.currentMediaItemIndex} ")

            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            Log.e(TAG, " onPositionDiscontinuity --> oldPosition: ${oldPosition.mediaItemIndex}    newPosition:${newPosition.mediaItemIndex}  reason:$reason ")
            mPlayer?.let {
                // After a position jump, which may land on another item, the seek bar range and
                // total time are reset from the player's duration.
                val duration = it.duration.toInt()
                mView.videoSeekBar.max = duration
                // 更新文本显示
                mView.videoTotalTime.text = FormatUtils.formatDuration(duration)
            }
        }
    }

    /**
     * Pitch factor, where 1f means unchanged. It is kept next to mSpeed so either dialog can build
     * PlaybackParameters from both.
     */
    private var mScorePitch: Float = 1f
    /**
     * Speed factor. Writing it directly does not reach the player; only the dialog listeners push
     * new PlaybackParameters.
     */
    var mSpeed: Float = 1f
    /**
     * Speed dialog index. It starts at 5, and showSpeedDialog also uses 5 when this is -1.
     */
    var mSpeedPosition = 5
    /**
     * Set by a network failure and read once by the play/pause button, which clears it.
     */
    private var mIsPlayError: Boolean = false
    /**
     * Loop window bounds in milliseconds, with -1 meaning unset. AbLoopDialog's callback writes
     * both together.
     */
    private var mAbModeStartTime = -1
    private var mAbModeEndTime = -1

    /**
     * Each dialog is built on first use and then reused.
     */
    private var mChangePitchDialog: PitchDialog? = null
    private var mChangeSpeedDialog: SpeedDialog? = null
    private var mAbModeDialog: AbLoopDialog? = null
    
    /**
     * Delay before the controls hide after a tap, a drag or a touch release. The first hide,
     * scheduled in init, uses 5000 ms instead.
     */
    private val mControlVisibleTime = 10000L        // 控制区域显示时间

    /**
     * Seek gestures have no effect here. Volume and brightness gestures set mHaveGestureEvent so
     * the touch is not treated as a tap, then show the overlay.
     */
    private var mVideoGestureListener = object : VideoGestureDetector.VideoGestureListener {
        override fun onSeekGesture(seekProgress: Int) {
        }

        override fun onVolumeGesture(volumeProgress: Float) {
            mHaveGestureEvent = true
            mGestureVolumeBrightnessProgressLayout?.setImageResource(PlayerDrawables.superplayer_ic_volume_max)
            mGestureVolumeBrightnessProgressLayout?.setProgress(volumeProgress.toInt())
            mGestureVolumeBrightnessProgressLayout?.show()
        }

        override fun onBrightnessGesture(newBrightness: Float) {
            mHaveGestureEvent = true
            // Brightness arrives as a fraction and is scaled to percent, so 0.42 becomes 42;
            // volume is used as given.
            mGestureVolumeBrightnessProgressLayout?.setProgress((newBrightness * 100).toInt())
            mGestureVolumeBrightnessProgressLayout?.setImageResource(PlayerDrawables.superplayer_ic_light_max)
            mGestureVolumeBrightnessProgressLayout?.show()
        }
    }

    // 自定义GestureDetector对象，和事件监听类
    private var mGestureDetector: GestureDetector? = null
    /**
     * Reset at each down with the view size and current seek position; each scroll step after that
     * is checked against it.
     */
    private var mVideoGestureDetector: VideoGestureDetector? = null
    private var mGestureVolumeBrightnessProgressLayout: VolumeBrightnessProgressLayout? = null
    private var mGestureVideoProgressLayout: VideoProgressLayout? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Attaches scale feedback, click and focus handling to the buttons, builds both gesture
     * detectors and schedules the first auto-hide.
     */
    init {
        mGestureVolumeBrightnessProgressLayout = mView.gestureProgress
        mGestureVideoProgressLayout = mView.videoProgress

        ScaleTouchHelper.attachScaleTouch(mView.videoBack)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPauseBtn)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeDown)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeUp)
        ScaleTouchHelper.attachScaleTouch(mView.videoChangePitch)
        ScaleTouchHelper.attachScaleTouch(mView.videoChangeSpeed)
        ScaleTouchHelper.attachScaleTouch(mView.videoAbMode)
        ScaleTouchHelper.attachScaleTouch(mView.videoLoopMode)
        ScaleTouchHelper.attachScaleTouch(mView.videoAudioTrack)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPause)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayNext)
        ScaleTouchHelper.attachScaleTouch(mView.videoCollectIv)
        ScaleTouchHelper.attachScaleTouch(mView.videoDownloadIv)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayListIv)

        mView.videoBack.setOnClickListener(this)
        mView.videoPlayOrPauseBtn.setOnClickListener(this)
        mView.videoVolumeUp.setOnClickListener(this)
        mView.videoVolumeDown.setOnClickListener(this)
        mView.videoChangePitch.setOnClickListener(this)
        mView.videoChangeSpeed.setOnClickListener(this)
        mView.videoAbMode.setOnClickListener(this)
        mView.videoLoopMode.setOnClickListener(this)
        mView.videoAudioTrack.setOnClickListener(this)
        mView.videoPlayOrPause.setOnClickListener(this)
        mView.videoPlayNext.setOnClickListener(this)
        mView.videoCollectIv.setOnClickListener(this)
        mView.videoDownloadIv.setOnClickListener(this)
        mView.videoPlayListIv.setOnClickListener(this)

        // Only the right-side menu buttons swap between the focused and normal backgrounds in
        // onFocusChange.
        mView.videoChangePitch.onFocusChangeListener = this
        mView.videoChangeSpeed.onFocusChangeListener = this
        mView.videoAbMode.onFocusChangeListener = this
        mView.videoLoopMode.onFocusChangeListener = this
        mView.videoAudioTrack.onFocusChangeListener = this

        // The overlay itself is a click target, so a tap on empty space falls to onClick's else
        // branch and toggles the controls.
        this.onFocusChangeListener = this
        this.setOnClickListener(this)

        // 初始化GestureDetector
        mGestureDetector = GestureDetector(context, MyGestureListener())
        mVideoGestureDetector = VideoGestureDetector(context)
        mVideoGestureDetector?.setVideoGestureListener(mVideoGestureListener)

        // The first hide comes after 5 s; later hides use mControlVisibleTime.
        mHandler.postDelayed(hideControlRunnable, 5000)
    }

    /**
     * Shared visibility of the top, bottom and right containers. It starts VISIBLE, and
     * setControlVisible switches it between VISIBLE and GONE.
     */
    private var mControlVisible: Int = View.VISIBLE
    /**
     * Called from setPlayer, so drags only seek once a player exists.
     */
    private fun seekBarListener() {
        mView.videoSeekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    private var seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // 如果是用户拖动，则更新播放器的位置
            if (fromUser) {
                // While PitchDetector reports recording, user drags are refused with a toast and
                // the player is not moved.
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(context).showMessage("评分过程中，不允许拖动进度条")
                    return
                }
                mHaveChangeSeek = true
                // Seeks on every progress step during a drag, not only on release.
                mPlayer?.seekTo(progress.toLong())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Keeps the controls open for the whole drag; onStopTrackingTouch starts the hide
            // timer again.
            mHandler.removeCallbacks(hideControlRunnable)
            mHaveChangeSeek = false
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            resetHideControlTime()
            if (mHaveChangeSeek) {
            }
        }
    }

    /**
     * Before Lollipop the containers are only made visible. On newer versions they are given the
     * loader's slide-in animations, while setControlVisible has already set their visibility.
     */
    private fun setControlInAnim() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mView.topContainer.visibility = VISIBLE
            this.mView.bottomContainer.visibility = VISIBLE
            this.mView.rightContainer.visibility = VISIBLE
        } else {
            mView.topContainer.animation = AnimationLoader.loadTopInAnimation(context)
            this.mView.bottomContainer.animation = AnimationLoader.loadBottomInAnimation(context)
            this.mView.rightContainer.animation = AnimationLoader.loadRightInAnimation(context)
        }
    }

    /**
     * The hiding counterpart: INVISIBLE before Lollipop, slide-out animations otherwise.
     */
    private fun setControlOutAnim() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mView.topContainer.visibility = INVISIBLE
            this.mView.bottomContainer.visibility = INVISIBLE
            this.mView.rightContainer.visibility = INVISIBLE
        } else {
            mView.topContainer.animation = AnimationLoader.loadTopOutAnimation(context)
            this.mView.bottomContainer.animation = AnimationLoader.loadBottomOutAnimation(context)
            this.mView.rightContainer.animation = AnimationLoader.loadRightOutAnimation(context)
        }
    }

    /**
     * Flips between VISIBLE and GONE and applies the same value to all three containers.
     */
    private fun setControlVisible() {
        mControlVisible = if (mControlVisible == View.GONE) View.VISIBLE else View.GONE
        mView.topContainer.visibility = mControlVisible
        this.mView.bottomContainer.visibility = mControlVisible
        this.mView.rightContainer.visibility = mControlVisible
    }

    /**
     * Media, duration and current bounds are loaded into the dialog only when it is first built.
     * The callback stores both bounds and shows the in-use background unless both are -1. Example:
     * picking 30000 to 45000 marks the button and lets the poll enforce the window; clearing to
     * (-1, -1) restores the plain background.
     */
    private fun showABModeDialog() {
        if (mAbModeDialog == null) {
            mAbModeDialog = AbLoopDialog(context)
            mAbModeDialog?.loadMedia(mUrlOrPath, mPlayer?.duration?.toInt() ?: 0, mAbModeStartTime, mAbModeEndTime)
            mAbModeDialog?.setCallback {
                mAbModeStartTime = it.first
                mAbModeEndTime = it.second
                if (mAbModeStartTime == -1 && mAbModeEndTime == -1) {
                    mView.videoAbMode.setBackgroundResource(AppDrawables.shape_player_right_menu_bg)
                } else {
                    mView.videoAbMode.setBackgroundResource(AppDrawables.shape_player_right_menu_using_bg)
                }
            }
        }
        mAbModeDialog?.show()
    }

    /**
     * Each pitch change goes straight to the player together with the current speed. A value of
     * exactly 1f restores the plain background.
     */
    private fun showPitchDialog() {
        if (mChangePitchDialog == null) {
            mChangePitchDialog = PitchDialog(context)
            mChangePitchDialog?.setPitch(mPitchName)
            mChangePitchDialog?.setOnPitchChangedListener {
                mScorePitch = it
                // 更新播放参数
                mPlayer?.playbackParameters = PlaybackParameters(mSpeed, mScorePitch)
                if (mScorePitch == 1f) {
                    mView.videoChangePitch.setBackgroundResource(AppDrawables.shape_player_right_menu_bg)
                } else {
                    mView.videoChangePitch.setBackgroundResource(AppDrawables.shape_player_right_menu_using_bg)
                }
            }
        }
        mChangePitchDialog?.show()
    }

    /**
     * With isShow false the dialog is built but not shown, which setSpeed uses to get a dialog
     * whose listener is already in place.
     */
    private fun showSpeedDialog(isShow: Boolean) {
        if (mChangeSpeedDialog == null) {
            mChangeSpeedDialog = SpeedDialog(context)
            mChangeSpeedDialog?.setOnSpeedChangedListener { speedPosition, speed ->
                mSpeedPosition = speedPosition
                mSpeed = speed
                // 更新播放速度
                mPlayer?.playbackParameters = PlaybackParameters(mSpeed, mScorePitch)
                if (mSpeed == 1f) {
                    mView.videoChangeSpeed.setBackgroundResource(AppDrawables.shape_player_right_menu_bg)
                } else {
                    mView.videoChangeSpeed.setBackgroundResource(AppDrawables.shape_player_right_menu_using_bg)
                }
            }
            // After the listener, so a position that a voice command set before the dialog existed is applied.
            mChangeSpeedDialog?.updateSelection(if (mSpeedPosition == -1) 5 else mSpeedPosition)
        }
        if (isShow) {
            mChangeSpeedDialog?.show()
        }
    }

    /**
     * Steps the music stream one notch up or down and shows the system volume panel. Nothing
     * happens if the service is unavailable.
     */
    private fun volumeControl(isUp: Boolean) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audio?.adjustStreamVolume(AudioManager.STREAM_MUSIC, if (isUp) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Reads mControlVisible only, not whether an animation is still running.
     */
    fun controlIsVisibly(): Boolean {
        return mControlVisible == VISIBLE
    }

    fun hidePlayList() {
        mView.videoPlayListIv.visibility = GONE
    }

    /**
     * A click on a real view restarts the hide timer before dispatching by id. The pitch, speed
     * and A-B buttons are refused with a toast while PitchDetector is recording. A null view, or
     * an id that matches no button such as the overlay itself, toggles the controls.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            resetHideControlTime()
        }
        val id = v?.id
        when {
            id == mView.videoBack.id -> {
                playerControlEvent?.back()
            }

            id == mView.videoChangePitch.id -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(context).showMessage("评分过程中，不允许变调")
                    return
                }
                showPitchDialog()
            }

            id == mView.videoChangeSpeed.id -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(context).showMessage("评分过程中，不允许变速")
                    return
                }
                showSpeedDialog(true)
            }

            id == mView.videoAbMode.id -> {
                if (PitchDetector.getInstance().isRecording()) {
                    ToastManager.getInstance(context).showMessage("评分过程中，不允许切换A-B模式")
                    return
                }
                showABModeDialog()
            }

            id == mView.videoLoopMode.id -> {
                // 切换循环播放模式：1 单曲循环，2 列表循环，3 顺序播放
                when (PlaylistManager.getRepeatMode()) {
                    2 -> {
                        PlaylistManager.setRepeatMode(3)
                        ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(AppStrings.order_loop))
                    }

                    3 -> {
                        PlaylistManager.setRepeatMode(1)
                        ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(AppStrings.single_loop))
                    }

                    1 -> {
                        PlaylistManager.setRepeatMode(2)
                        ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(AppStrings.list_loop))
                    }
                }
                showPlayMode()
            }

            id == mView.videoPlayOrPauseBtn.id -> {
                // The centre button restarts from 0 after the item has ended; otherwise it resumes
                // from the current position.
                if (mPlayer?.playbackState == Player.STATE_ENDED) {
                    mPlayer?.seekTo(0)
                }
                mPlayer?.play()
            }

            id == mView.videoPlayOrPause.id -> {
                // After a network failure the player was stopped, so it is re-prepared at the
                // current position instead of just resumed.
                if (mIsPlayError) {
                    mIsPlayError = false
                    mPlayer?.playWhenReady = true
                    mPlayer?.seekTo(mPlayer?.currentPosition ?: 0L)
                    mPlayer?.prepare()
                    mPlayer?.play()
                } else {
                    if (mPlayer?.isPlaying == true) {
                        mPlayer?.pause()
                        // Pausing from this button also brings back the centre play button.
                        mView.videoPlayOrPauseBtn.visibility = VISIBLE
                    } else {
                        if (mPlayer?.playbackState == Player.STATE_ENDED) {
                            mPlayer?.seekTo(0)
                        }
                        mPlayer?.play()
                    }
                }
            }

            id == mView.videoPlayNext.id -> {
                playerControlEvent?.next(false)
            }

            id == mView.videoAudioTrack.id -> {
                playerControlEvent?.changeTrack()
            }

            id == mView.videoCollectIv.id -> {
                playerControlEvent?.collect()
            }

            id == mView.videoDownloadIv.id -> {
                playerControlEvent?.download()
            }

            id == mView.videoVolumeDown.id -> {
                volumeControl(false)
            }

            id == mView.videoVolumeUp.id -> {
                volumeControl(true)
            }

            id == mView.videoPlayListIv.id -> {
                playerControlEvent?.showPlayList()
            }

            else -> {
                onClickControl()
            }
        }
    }

    // 自定义GestureListener类，继承自SimpleOnGestureListener类
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        // 定义一个阈值，用于判断是否为滑动操作
        private val SWIPE_THRESHOLD = 100
        /**
         * Both thresholds are 100, in pixels for distance and pixels per second for velocity, as
         * the framework reports them.
         */
        private val SWIPE_VELOCITY_THRESHOLD = 100

        /**
         * Returning true is needed for GestureDetector to deliver the scroll and fling that
         * follow.
         */
        override fun onDown(e: MotionEvent): Boolean {
            // 此方法会在手指按下时被调用，返回值为true表示继续接收后续事件
            mVideoGestureDetector?.reset(width, height, mView.videoSeekBar.progress)
            return true
        }

        override fun onFling(downEvent: MotionEvent?, moveEvent: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // 此方法会在手指快速滑动时被调用，其中downEvent为按下时的事件，moveEvent为当前的事件
            // velocityX和velocityY分别表示在X轴和Y轴上的速度
            // 判断是否为屏幕中间区域的上下滑动操作
            val x = downEvent!!.x
            // Only flings that start in the middle third count, using integer division. On a view
            // 1000 px wide, x must be between 333 and 666, and both vertical travel and velocity
            // must exceed 100. A match only logs the direction and marks the touch as a gesture.
            if (x > width / 3 && x < width / 3 * 2) {
                val deltaY = moveEvent.y - downEvent.y
                if (Math.abs(deltaY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // 手指向下滑动
                    if (deltaY > 0) {
                        AppLog.debugWithTag(TAG, "下滑")
                    } else {
                        AppLog.debugWithTag(TAG, "上滑")
                    }
                    mHaveGestureEvent = true
                    return true
                }
            }
            return false
        }

        /**
         * Each scroll step goes to VideoGestureDetector together with the height of the progress
         * overlay; its listener callbacks update that overlay.
         */
        override fun onScroll(downEvent: MotionEvent?, moveEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (null == downEvent) return false
            if (mVideoGestureDetector != null && mGestureVolumeBrightnessProgressLayout != null) {
                mVideoGestureDetector?.check(mGestureVolumeBrightnessProgressLayout?.height ?: 0, downEvent, moveEvent, distanceX, distanceY)
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // 此方法会在手指单击时被调用
            return super.onSingleTapUp(e)
        }
    }

    /**
     * Toggles first, then animates by the new state. Showing also restarts the hide timer. Hiding
     * leaves any pending hide in place, and that hide does nothing once controlIsVisibly is false.
     */
    fun onClickControl() {
        setControlVisible()
        if (mControlVisible == View.GONE) {
            setControlOutAnim()
        } else {
            setControlInAnim()
            mHandler.removeCallbacks(hideControlRunnable)
            mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
        }
    }

    /**
     * Focus on the overlay itself is handed to the pitch button. Other views swap between the
     * focused and normal menu backgrounds.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v?.id == this.id) {
            if (hasFocus) mView.videoChangePitch.requestFocus()
        } else if (hasFocus) {
            v?.setBackgroundResource(AppDrawables.shape_player_right_menu_focuse_bg)
        } else {
            v?.setBackgroundResource(AppDrawables.shape_player_right_menu_bg)
        }
    }

    /**
     * Every event goes to the GestureDetector. A down pauses auto-hide and stops parents from
     * intercepting the touch, and an up schedules the hide again. Once a gesture is recognised the
     * events are consumed here; otherwise normal view handling runs, which can end in a click.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 将touch事件传递给GestureDetector对象处理
        mGestureDetector?.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            mHaveGestureEvent = false
            mHandler.removeCallbacks(hideControlRunnable)
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_UP) {
            mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
        }
        // 返回值为true表示消耗了事件，不再向下传递
        return if (mHaveGestureEvent) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * The view cannot be used after this call: the player passed to setPlayer is released here,
     * and all child views are removed.
     */
    fun release() {
        // Releases the players, then drops all pending hide and progress callbacks so none run
        // against released views.
        mPlayer?.release()
        mAbModeDialog?.release()
        mHandler.removeCallbacksAndMessages(null)
        updateProgressHandler.removeCallbacksAndMessages(null)
        mView.videoSeekBar.setOnSeekBarChangeListener(null)
        this.removeAllViews()
    }

    /**
     * Restarts the hide timer whether or not the controls are showing, and returns whether they
     * are.
     */
    fun resetHideControlTime(): Boolean {
        mHandler.removeCallbacks(hideControlRunnable)
        mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
        return mControlVisible == View.VISIBLE
    }

    /**
     * Only the button background reflects the track state.
     */
    fun setAudioTrack(changed: Boolean) {
        if (changed) {
            mView.videoAudioTrack.setBackgroundResource(AppDrawables.shape_player_right_menu_using_bg)
        } else {
            mView.videoAudioTrack.setBackgroundResource(AppDrawables.shape_player_right_menu_bg)
        }
    }

    fun setPitchName(pitchName: String) {
        this.mPitchName = pitchName
    }

    /**
     * Adds mPlayerListener to the given player and attaches the seek bar listener, so player
     * callbacks and drags only take effect after this call.
     */
    fun setPlayer(player: ExoPlayer) {
        mPlayer = player
        player.addListener(mPlayerListener)
        seekBarListener()
    }

    /**
     * Builds the speed dialog without showing it if needed, so its listener is in place before the
     * selection changes.
     */
    fun setSpeed(speedPosition: Int) {
        showSpeedDialog(false)
        mChangeSpeedDialog?.updateSelection(speedPosition)
    }

    fun setUrlOrPath(urlOrPath: String) {
        this.mUrlOrPath = urlOrPath
    }

    fun setVideoTitle(title: String) {
        mView.videoTitle.text = title
    }

    /**
     * Only 1 shows the collected star; any other value shows the empty one.
     */
    fun showCollectState(collectState: Int) {
        if (collectState == 1) mView.videoCollectIv.setImageResource(AppDrawables.ic_collect_star)
        else mView.videoCollectIv.setImageResource(AppDrawables.ic_uncollect_star)
    }

    /**
     * Only an exact match with the local marker string shows the local icon; anything else shows
     * the download icon.
     */
    fun showDownloadState(state: String) {
        if (state == "本地") mView.videoDownloadIv.setImageResource(AppDrawables.download_local)
        else mView.videoDownloadIv.setImageResource(AppDrawables.download)
    }

    /**
     * Applies the stored repeat mode to both the button and the player. Mode 1 uses
     * REPEAT_MODE_ONE, while 2 and 3 both use REPEAT_MODE_OFF and differ only in label and icon.
     * Other values change neither the text nor the player.
     */
    fun showPlayMode() {
        val drawRes: Int = when (PlaylistManager.getRepeatMode()) {
            1 -> {
                mView.videoLoopMode.text = resources.getString(AppStrings.single_loop)
                mPlayer?.repeatMode = Player.REPEAT_MODE_ONE
                AppDrawables.ic_loop_mode_single
            }

            2 -> {
                mView.videoLoopMode.text = resources.getString(AppStrings.list_loop)
                mPlayer?.repeatMode = Player.REPEAT_MODE_OFF
                AppDrawables.ic_loop_mode_list
            }

            3 -> {
                mView.videoLoopMode.text = resources.getString(AppStrings.order_loop)
                mPlayer?.repeatMode = Player.REPEAT_MODE_OFF
                AppDrawables.ic_loop_mode_order
            }

            else -> {
                0
            }
        }
        val drawable = ContextCompatHelper.getDrawable(context, drawRes)
        // setCompoundDrawables needs explicit bounds, so the icon is sized to 40 dp square, for
        // example 120 px at density 3.0.
        drawable?.setBounds(0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, context.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, context.resources.displayMetrics).toInt())
        mView.videoLoopMode.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Implemented by the host. next(true) comes from an item ending, next(false) from the next
     * button, and replay from a repeat transition.
     */
    interface PlayerControlEventListener {
        fun back()
        fun replay()
        fun next(isAuto: Boolean)
        fun changeTrack()
        fun collect()
        fun download()
        fun showPlayList()
    }

}

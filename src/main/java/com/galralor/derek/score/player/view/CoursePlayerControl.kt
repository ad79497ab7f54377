/*
 * Overlays playback controls on an ExoPlayer that is handed in through setPlayer, routes every
 * button and the root view to one click handler, and mirrors player state back into the seek bar,
 * the time labels, the play icons and the loading state. A Player.Listener reacts to timeline,
 * playing, state and error changes. While playback runs, a main-looper runnable polls the position
 * once per second and keeps it inside the A-B range. Controls are shown and hidden by
 * onClickControl, and a Handler hides them after a delay that each click, drag or touch restarts.
 * Touches feed a GestureDetector whose scroll events reach VideoGestureDetector, which reports
 * brightness and volume changes to the on-screen progress layout.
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

import androidx.core.content.ContextCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer

import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.player.dialog.SpeedDialog
import com.galralor.derek.score.player.view.gesture.VideoGestureDetector
import com.galralor.derek.score.player.view.gesture.VideoProgressLayout
import com.galralor.derek.score.player.view.gesture.VolumeBrightnessProgressLayout

import app.res.DrawableRes
import app.resources.AppStrings

import animation.AnimationLoader
import animation.FormatUtils
import animation.ScaleTouchHelper

import app.ui.binding2.CoursePlayerControlBinding

import app.toast.ToastManager

import log.AppLog

import kotlin.math.abs

/**
 * 播放器视频控制视图
 */
class CoursePlayerControl : LinearLayout, View.OnClickListener, View.OnFocusChangeListener {

    private val TAG = CoursePlayerControl::class.java.simpleName
    /**
     * Inflated by each constructor with attachToParent set to true, so the inflated layout becomes
     * the children of this LinearLayout.
     */
    val mView: CoursePlayerControlBinding

    private var mUrlOrPath: String = ""
    /**
     * Toggled only by the loop button, and kept in step with the player's repeatMode: true means
     * REPEAT_MODE_ONE and false means REPEAT_MODE_OFF.
     */
    private var mIsLoopMode: Boolean = false
    /**
     * Set when onPlayerError stops the player. The next click on the bottom play/pause button
     * clears it and re-prepares the player instead of simply toggling playback.
     */
    private var mIsPlayError: Boolean = false

    /**
     * Starts at 0, which equals View.VISIBLE, so the controls count as shown after construction.
     * setControlVisible only ever switches it between VISIBLE and GONE.
     */
    private var mControlVisible: Int = 0
    /**
     * Cleared on each ACTION_DOWN. While it is true, onTouchEvent consumes the event, so a slide
     * or a fling does not also count as a click that toggles the controls.
     */
    private var mHaveGestureEvent: Boolean = false         // 手势事件(滑动)
    /**
     * Set when the user drags the seek bar and reset when a new drag starts.
     */
    private var mHaveChangeSeek: Boolean = false

    /**
     * Host callbacks for the navigation buttons. While this is null those clicks only restart the
     * hide timer.
     */
    var playerControlEvent: PlayerControlEventListener? = null

    /**
     * 播放器控制事件
     */
    interface PlayerControlEventListener {

        fun back()

        fun download()

        fun selectEpisode()

        fun previous()

        fun next()
    }

    // 用于控制显示时间，单位：毫秒
    private val mControlVisibleTime = 10_000L

    /**
     * Assigned in all three constructors before any touch can arrive, so lateinit is satisfied.
     */
    private lateinit var mVideoGestureDetector: VideoGestureDetector

    /**
     * Brightness arrives as a fraction and is scaled to a percentage, so 0.35 shows as 35. Volume
     * progress is only truncated to Int. Both set mHaveGestureEvent so that the touch is consumed.
     */
    private val mVideoGestureListener: VideoGestureDetector.VideoGestureListener =
        object : VideoGestureDetector.VideoGestureListener {
            override fun onBrightnessGesture(newBrightness: Float) {
                mHaveGestureEvent = true
                mGestureVolumeBrightnessProgressLayout?.setProgress((newBrightness * 100).toInt())
                mGestureVolumeBrightnessProgressLayout?.setImageResource(DrawableRes.superplayer_ic_light_max)
                mGestureVolumeBrightnessProgressLayout?.show()
            }


            override fun onVolumeGesture(volumeProgress: Float) {
                mHaveGestureEvent = true
                mGestureVolumeBrightnessProgressLayout?.setImageResource(DrawableRes.superplayer_ic_volume_max)
                mGestureVolumeBrightnessProgressLayout?.setProgress(volumeProgress.toInt())
                mGestureVolumeBrightnessProgressLayout?.show()
            }


            override fun onSeekGesture(seekProgress: Int) {
            }
        }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private val mHandler: Handler = Handler()          // 用于控制视图显示、隐藏的Handler
    /**
     * The visibility check matters because the hide timer can fire after the controls are already
     * hidden. Without it, onClickControl would toggle them back on.
     */
    private val hideControlRunnable: Runnable = Runnable {
        // 隐藏视图
        if (controlIsVisibly()) {
            onClickControl()
        }
    }

    fun controlIsVisibly(): Boolean {
        return mControlVisible == View.VISIBLE
    }

    fun hidePlayList() {
        mView.videoSelectEpisode.visibility = View.GONE
    }

    private val updateProgressHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 1000 ms even while paused. Posting and removing it is driven by
     * onIsPlayingChanged and release. If mPlayer is null it returns without rescheduling, so the
     * loop stops.
     */
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            val player = mPlayer ?: return
            if (player.isPlaying) {
                // The progress is in milliseconds, matching the seek bar max set from the timeline
                // duration, so the bar and seekTo share one unit.
                mView.videoSeekBar.progress = player.currentPosition.toInt()
                mView.videoCurrentTime.text = FormatUtils.formatDuration(player.currentPosition.toInt())
                // With start 5000 and end 20000, a position of 20500 jumps back to 5000, and a
                // position of 3000 jumps forward to 5000. The value -1 disables each bound.
                if (mAbModeEndTime != -1 && player.currentPosition > mAbModeEndTime) {
                    player.seekTo(mAbModeStartTime.toLong())
                    player.play()
                } else if (mAbModeStartTime != -1 && player.currentPosition < mAbModeStartTime) {
                    player.seekTo(mAbModeStartTime.toLong())
                    player.play()
                }
            }
           // Rescheduling happens outside the isPlaying check, so the loop keeps running until its
           // callbacks are removed.
           updateProgressHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Hooks up eleven buttons for a scale-touch effect and routes their clicks here. The root view
     * also listens, so a tap on empty space falls into onClick's else branch and toggles the
     * controls. The first hide is queued after 5 seconds.
     */
    constructor(context: Context) : super(context) {
        mView = CoursePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
        mGestureVolumeBrightnessProgressLayout = mView.gestureProgress
        mGestureVideoProgressLayout = mView.videoProgress

        ScaleTouchHelper.attachScaleTouch(mView.videoBack)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPauseBtn)
        ScaleTouchHelper.attachScaleTouch(mView.videoPrevious)
        ScaleTouchHelper.attachScaleTouch(mView.videoNext)
        ScaleTouchHelper.attachScaleTouch(mView.videoChangeSpeed)
        ScaleTouchHelper.attachScaleTouch(mView.videoLoopMode)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPause)
        ScaleTouchHelper.attachScaleTouch(mView.videoDownloadIv)
        ScaleTouchHelper.attachScaleTouch(mView.videoSelectEpisode)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeDown)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeUp)
        mView.videoBack.setOnClickListener(this)
        mView.videoPlayOrPauseBtn.setOnClickListener(this)
        mView.videoPrevious.setOnClickListener(this)
        mView.videoNext.setOnClickListener(this)
        mView.videoChangeSpeed.setOnClickListener(this)
        mView.videoLoopMode.setOnClickListener(this)
        mView.videoPlayOrPause.setOnClickListener(this)
        mView.videoDownloadIv.setOnClickListener(this)
        mView.videoSelectEpisode.setOnClickListener(this)
        mView.videoVolumeUp.setOnClickListener(this)
        mView.videoVolumeDown.setOnClickListener(this)
        mView.videoChangeSpeed.onFocusChangeListener = this
        mView.videoLoopMode.onFocusChangeListener = this
        // Focus on the root is forwarded to the speed button in onFocusChange.
        setOnFocusChangeListener(this)
        setOnClickListener(this)
        // Fed from onTouchEvent. Its listener is an inner class that reaches this view's size and
        // the seek bar.
        mGestureDetector = GestureDetector(context, MyGestureListener())

        mVideoGestureDetector = VideoGestureDetector(context)
        mVideoGestureDetector.setVideoGestureListener(mVideoGestureListener)

        // 5秒后隐藏控制视图
        mHandler.postDelayed(hideControlRunnable, 5_000L)

    }

    /**
     * Runs the same setup as the single-argument constructor. A change to the wiring has to be
     * repeated in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mView = CoursePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
        mGestureVolumeBrightnessProgressLayout = mView.gestureProgress
        mGestureVideoProgressLayout = mView.videoProgress

        ScaleTouchHelper.attachScaleTouch(mView.videoBack)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPauseBtn)
        ScaleTouchHelper.attachScaleTouch(mView.videoPrevious)
        ScaleTouchHelper.attachScaleTouch(mView.videoNext)
        ScaleTouchHelper.attachScaleTouch(mView.videoChangeSpeed)
        ScaleTouchHelper.attachScaleTouch(mView.videoLoopMode)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPause)
        ScaleTouchHelper.attachScaleTouch(mView.videoDownloadIv)
        ScaleTouchHelper.attachScaleTouch(mView.videoSelectEpisode)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeDown)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeUp)
        mView.videoBack.setOnClickListener(this)
        mView.videoPlayOrPauseBtn.setOnClickListener(this)
        mView.videoPrevious.setOnClickListener(this)
        mView.videoNext.setOnClickListener(this)
        mView.videoChangeSpeed.setOnClickListener(this)
        mView.videoLoopMode.setOnClickListener(this)
        mView.videoPlayOrPause.setOnClickListener(this)
        mView.videoDownloadIv.setOnClickListener(this)
        mView.videoSelectEpisode.setOnClickListener(this)
        mView.videoVolumeUp.setOnClickListener(this)
        mView.videoVolumeDown.setOnClickListener(this)
        mView.videoChangeSpeed.onFocusChangeListener = this
        mView.videoLoopMode.onFocusChangeListener = this
        setOnFocusChangeListener(this)
        setOnClickListener(this)
        mGestureDetector = GestureDetector(context, MyGestureListener())

        mVideoGestureDetector = VideoGestureDetector(context)
        mVideoGestureDetector.setVideoGestureListener(mVideoGestureListener)

        // 5秒后隐藏控制视图
        mHandler.postDelayed(hideControlRunnable, 5_000L)
    }

    /**
     * Same setup again, for layouts that supply a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mView = CoursePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
        mGestureVolumeBrightnessProgressLayout = mView.gestureProgress
        mGestureVideoProgressLayout = mView.videoProgress

        ScaleTouchHelper.attachScaleTouch(mView.videoBack)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPauseBtn)
        ScaleTouchHelper.attachScaleTouch(mView.videoPrevious)
        ScaleTouchHelper.attachScaleTouch(mView.videoNext)
        ScaleTouchHelper.attachScaleTouch(mView.videoChangeSpeed)
        ScaleTouchHelper.attachScaleTouch(mView.videoLoopMode)
        ScaleTouchHelper.attachScaleTouch(mView.videoPlayOrPause)
        ScaleTouchHelper.attachScaleTouch(mView.videoDownloadIv)
        ScaleTouchHelper.attachScaleTouch(mView.videoSelectEpisode)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeDown)
        ScaleTouchHelper.attachScaleTouch(mView.videoVolumeUp)
        mView.videoBack.setOnClickListener(this)
        mView.videoPlayOrPauseBtn.setOnClickListener(this)
        mView.videoPrevious.setOnClickListener(this)
        mView.videoNext.setOnClickListener(this)
        mView.videoChangeSpeed.setOnClickListener(this)
        mView.videoLoopMode.setOnClickListener(this)
        mView.videoPlayOrPause.setOnClickListener(this)
        mView.videoDownloadIv.setOnClickListener(this)
        mView.videoSelectEpisode.setOnClickListener(this)
        mView.videoVolumeUp.setOnClickListener(this)
        mView.videoVolumeDown.setOnClickListener(this)
        mView.videoChangeSpeed.onFocusChangeListener = this
        mView.videoLoopMode.onFocusChangeListener = this
        setOnFocusChangeListener(this)
        setOnClickListener(this)
        mGestureDetector = GestureDetector(context, MyGestureListener())

        mVideoGestureDetector = VideoGestureDetector(context)
        mVideoGestureDetector.setVideoGestureListener(mVideoGestureListener)

        // 5秒后隐藏控制视图
        mHandler.postDelayed(hideControlRunnable, 5_000L)
    }

    /**
     * Every use goes through a safe call, so player actions do nothing until setPlayer runs.
     */
    private var mPlayer: ExoPlayer? = null
    private val mPlayerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {}
        // Reads the current item's window duration, converts it to Int milliseconds, and uses it
        // as both the seek bar max and the total time label.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            mPlayer?.let { player ->
                val totalDuration = timeline.getWindow(player.currentMediaItemIndex, Timeline.Window()).durationMs.toInt()
                mView.videoSeekBar.max = totalDuration
                mView.videoTotalTime.text = FormatUtils.formatDuration(totalDuration)
                Log.e(TAG, " onTimelineChanged --> Timeline: $timeline    reason:$reason" +
                        "  currentMediaItemIndex:${player.currentMediaItemIndex} ")
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        // Starting playback hides the large center button, switches the icon to pause and starts
        // the progress loop with an immediate post. Stopping switches the icon to play and removes
        // the loop.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            AppLog.errorWithTag(TAG, " onIsPlayingChanged -> isPlaying:$isPlaying")
            if (isPlaying) {
                mView.videoPlayOrPauseBtn.visibility = INVISIBLE
                mView.videoPlayOrPause.setImageResource(DrawableRes.ic_player_pause)
                updateProgressHandler.post(updateProgressRunnable)
            } else {
                mView.videoPlayOrPause.setImageResource(DrawableRes.ic_player_play)
                updateProgressHandler.removeCallbacks(updateProgressRunnable)
            }
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onRenderedFirstFrame() {}
        override fun onCues(cueGroup: CueGroup) {}
        override fun onCues(cues: MutableList<Cue>) {}
        override fun onMetadata(metadata: Metadata) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onPositionDiscontinuity(reason: Int) {}
        // Refreshes the seek bar max and total time from player.duration after a jump, such as a
        // seek or a move to another item.
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            Log.e(TAG, " onPositionDiscontinuity --> oldPosition: ${oldPosition.mediaItemIndex}" +
                    "    newPosition:${newPosition.mediaItemIndex}  reason:$reason ")
            mPlayer?.let { player ->
                val totalDuration = player.duration.toInt()
                mView.videoSeekBar.max = totalDuration
                mView.videoTotalTime.text = FormatUtils.formatDuration(totalDuration)
            }
        }

        // READY shows content and BUFFERING shows the loading state. ENDED shows the large play
        // button only when repeat is off. Other states, such as IDLE, change nothing here.
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when(playbackState) {
                Player.STATE_READY -> { //数据源准备完成，可以进行播放了
                    mView.videoPageState.showState(PageStateLayoutView.PageState.CONTENT)
                }
                Player.STATE_BUFFERING -> { //网络加载缓冲数据
                    mView.videoPageState.showState(PageStateLayoutView.PageState.ING)
                }
                Player.STATE_ENDED -> { //已经播放结束
                    mPlayer?.let { player ->
                        if (player.repeatMode == Player.REPEAT_MODE_OFF) {
                            mView.videoPlayOrPauseBtn.visibility = VISIBLE
                        }
                    }
                }
            }
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
        }

        // For a missing file or a malformed container, this skips 10 s past the current position
        // and prepares again while that stays before the known duration, so playback resumes
        // beyond the unreadable part; otherwise it stops like a network failure. A network failure
        // instead stops the player and sets mIsPlayError so the next play/pause click re-prepares
        // it. The content state replaces the loading view left by buffering. Other codes are left
        // alone.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            AppLog.error("视频播放错误：errorCode:${error.errorCode}")
            mPlayer?.apply {
                when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                    PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> {
                        // With a duration of 60000 and a position of 45000, playback resumes at
                        // 55000. At a position of 52000, 62000 is not below 60000, so the player
                        // stops and is marked as failed.
                        if (duration != C.TIME_UNSET && currentPosition + 10_000 < duration) {
                            seekTo(currentPosition + 10_000)
                            prepare()
                        } else {
                            mIsPlayError = true
                            mView.videoPageState.showState(PageStateLayoutView.PageState.CONTENT)
                            stop()
                        }
                    }
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                        // The toast is shown through the application instance, not this view's
                        // context.
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.play_error_please_check_network))
                        mIsPlayError = true
                        mView.videoPageState.showState(PageStateLayoutView.PageState.CONTENT)
                        stop()
                    }


                    else -> {}
                }
            }

        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onLoadingChanged(isLoading: Boolean) {}
    }

    /**
     * Passed as the pitch in every PlaybackParameters built by the speed dialog listener.
     */
    private var mScorePitch: Float = 1.0f
    private var mSpeed: Float = 1.0f
    /**
     * Selected index in SpeedDialog, with 5 as the default. showSpeedDialog treats -1 as 5 when it
     * seeds the dialog.
     */
    var mSpeedPosition: Int = 5

    /**
     * A-B bounds in milliseconds. -1 means unset, and they are read only by
     * updateProgressRunnable.
     */
    private var mAbModeStartTime: Int = -1
    private var mAbModeEndTime: Int = -1


    /**
     *
     * 设置播放器
     */
    fun setPlayer(player: ExoPlayer) {
        // Stores the player, registers mPlayerListener so the UI follows player events, and
        // installs the seek bar listener.
        mPlayer = player
        mPlayer?.addListener(mPlayerListener)
        seekBarListener()
    }

    /**
     * User drags seek on every progress change, not only on release, so playback follows the
     * thumb. Dragging also pauses the hide timer, and letting go restarts it.
     */
    private fun seekBarListener() {
        mView.videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mHaveChangeSeek = true
                    mPlayer?.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 拖动进度时不隐藏控制视图
                mHandler.removeCallbacks(hideControlRunnable)
                mHaveChangeSeek = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 拖动结束，还原设置隐藏时间
                resetHideControlTime()
                if (mHaveChangeSeek) {
                } else { }
            }

        })
    }

    private var mGestureVolumeBrightnessProgressLayout: VolumeBrightnessProgressLayout? = null
    private var mGestureVideoProgressLayout: VideoProgressLayout? = null
    private var mGestureDetector: GestureDetector? = null

    /**
     * Below Lollipop the containers are just made visible. From Lollipop on, enter animations are
     * attached and visibility is left to setControlVisible.
     */
    private fun setControlInAnim() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mView.topContainer.visibility = View.VISIBLE
            mView.bottomContainer.visibility = View.VISIBLE
            mView.rightContainer.visibility = View.VISIBLE
        } else {
            mView.topContainer.setAnimation(AnimationLoader.loadTopInAnimation(context))
            mView.bottomContainer.setAnimation(AnimationLoader.loadBottomInAnimation(context))
            mView.rightContainer.setAnimation(AnimationLoader.loadRightInAnimation(context))
        }
    }

    /**
     * The out animation is attached while the containers are still visible. onClickControl then
     * calls setControlVisible, which sets them to GONE.
     */
    private fun setControlOutAnim() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mView.topContainer.visibility = View.INVISIBLE
            mView.bottomContainer.visibility = View.INVISIBLE
            mView.rightContainer.visibility = View.INVISIBLE
        } else {
            mView.topContainer.setAnimation(AnimationLoader.loadTopOutAnimation(context))
            mView.bottomContainer.setAnimation(AnimationLoader.loadBottomOutAnimation(context))
            mView.rightContainer.setAnimation(AnimationLoader.loadRightOutAnimation(context))
        }
    }

    /**
     * Any value other than GONE becomes GONE, and GONE becomes VISIBLE. The initial 0 (VISIBLE)
     * therefore becomes GONE on the first call. The same value goes to all three containers.
     */
    private fun setControlVisible() {
        mControlVisible = if (mControlVisible == View.GONE) View.VISIBLE else View.GONE
        mView.topContainer.visibility = mControlVisible
        mView.bottomContainer.visibility = mControlVisible
        mView.rightContainer.visibility = mControlVisible
    }


    fun onClickControl() {
        // When hiding, the out animation is attached before visibility changes; when showing,
        // visibility is set first. Showing restarts the 10 s hide timer, and a pending timer
        // after hiding is harmless because of the check in hideControlRunnable.
        if (mControlVisible != View.GONE) {
            setControlOutAnim()
            setControlVisible()
        } else {
            setControlVisible()
            setControlInAnim()
            mHandler.removeCallbacks(hideControlRunnable)
            mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
        }
    }


    /**
     * Created lazily on the first showSpeedDialog call and reused afterwards, so its listener is
     * set only once.
     */
    private var mChangeSpeedDialog: SpeedDialog? = null

    /**
     * On first use this builds the dialog, seeds its selection, and installs a listener. The
     * listener records the chosen index and speed, applies speed with mScorePitch to the player,
     * and highlights the speed button whenever the speed is not 1.0f. With isShow set to false the
     * dialog is only created.
     */
    private fun showSpeedDialog(isShow: Boolean) {
        if (mChangeSpeedDialog == null) {
            mChangeSpeedDialog = SpeedDialog(context)
            mChangeSpeedDialog?.updateSelection(if (mSpeedPosition == -1) 5 else mSpeedPosition)
            mChangeSpeedDialog?.setOnSpeedChangedListener { position, speed ->
                mSpeedPosition = position
                mSpeed = speed
                mPlayer?.playbackParameters = PlaybackParameters(mSpeed, mScorePitch)
                if (mSpeed == 1.0f) {
                    mView.videoChangeSpeed.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_bg)
                } else {
                    mView.videoChangeSpeed.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_using_bg)
                }
            }
        }
        if (isShow) {
            mChangeSpeedDialog?.show()
        }
    }

    /**
     * Makes sure the dialog exists, then moves its selection. mSpeed and mSpeedPosition are not
     * written here directly.
     */
    fun setSpeed(speedPosition: Int) {
        showSpeedDialog(false)
        mChangeSpeedDialog?.updateSelection(speedPosition)
    }

    /**
     * Moves the music stream one step up or down and shows the system volume UI. It does nothing
     * if the audio service is unavailable.
     */
    private fun volumeControl(isUp: Boolean) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.let {
            it.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (isUp) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
            )
        }
    }

    /**
     * Any real click restarts the 10-second hide timer before the button is handled, including the
     * root click that toggles the controls.
     */
    override fun onClick(v: View?) {
        if (null != v) {
            resetHideControlTime()
        }

        when (v?.id) {
            mView.videoBack.id -> {
                playerControlEvent?.back()
            }

            mView.videoChangeSpeed.id -> {
                showSpeedDialog(true)
            }

            // Switches repeatMode between ONE and OFF and swaps the background and icon.
            // setCompoundDrawables needs explicit bounds, so the icon is sized to 40 dp (80 px at
            // density 2.0).
            mView.videoLoopMode.id -> {
                mIsLoopMode = !mIsLoopMode
                if (mIsLoopMode) {
                    mPlayer?.repeatMode = Player.REPEAT_MODE_ONE
                    // 更换drawable
                    mView.videoLoopMode.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_using_bg)
                    val drawable = ContextCompat.getDrawable(context, DrawableRes.ic_loop_mode_enable)?.apply {
                        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40f,context.resources.displayMetrics).toInt()
                        this.setBounds(0, 0, size, size)
                    }
                    mView.videoLoopMode.setCompoundDrawables(drawable, null, null, null)
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.open_loop_play))
                } else {
                    mPlayer?.repeatMode = Player.REPEAT_MODE_OFF
                    // 更换drawable
                    mView.videoLoopMode.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_bg)
                    val drawable = ContextCompat.getDrawable(context, DrawableRes.ic_loop_mode)?.apply {
                        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40f,context.resources.displayMetrics).toInt()
                        this.setBounds(0, 0, size, size)
                    }
                    mView.videoLoopMode.setCompoundDrawables(drawable, null, null, null)
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.close_loop_play))
                }
            }

            // The large center button replays from 0 once playback has ended, and otherwise
            // resumes.
            mView.videoPlayOrPauseBtn.id -> {
                mPlayer?.let {
                    if (it.playbackState == Player.STATE_ENDED) {
                        it.seekTo(0)
                    }
                }
                mPlayer?.play()
            }
            // After an error, this clears the flag, seeks to the position where the player
            // stopped, prepares again and plays. Otherwise it toggles: pausing also shows the
            // large button, and playing after the end starts from 0.
            mView.videoPlayOrPause.id -> {
                if (mIsPlayError) {
                    mIsPlayError = false
                    mPlayer?.let {
                        it.playWhenReady = true
                        it.seekTo(it.currentPosition)
                        it.prepare()
                        it.play()

                    }
                } else {
                    mPlayer?.let {
                        if (it.isPlaying) {
                            mPlayer?.pause()
                            mView.videoPlayOrPauseBtn.visibility = VISIBLE
                        } else {
                            if (it.playbackState == Player.STATE_ENDED) {
                                it.seekTo(0)
                            }
                            mPlayer?.play()
                        }
                    }
                }
            }
            mView.videoPrevious.id -> {
                playerControlEvent?.previous()
            }
            mView.videoNext.id -> {
                playerControlEvent?.next()
            }
            mView.videoDownloadIv.id -> {
                playerControlEvent?.download()
            }
            mView.videoSelectEpisode.id -> {
                playerControlEvent?.selectEpisode()
            }

            mView.videoVolumeDown.id -> {
                volumeControl(false)
            }
            mView.videoVolumeUp.id -> {
                volumeControl(true)
            }

            else -> {
                onClickControl()
            }
        }
    }


    /**
     * When the root gains focus, focus moves to the speed button. The speed and loop buttons, the
     * only other views registered, switch between the focused and the normal background.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v?.id == id) {
            if (hasFocus) {
                mView.videoChangeSpeed.requestFocus()
            }
        } else {
            if (hasFocus) {
                v?.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_focuse_bg)
            } else {
                v?.setBackgroundResource(app.resources.DrawableRes.shape_player_right_menu_bg)
            }
        }
    }

    /**
     * The GestureDetector runs first, so onDown has reset VideoGestureDetector before this method
     * updates state. ACTION_DOWN stops the hide timer and keeps the parent from stealing the
     * gesture, and ACTION_UP queues the hide again. A consumed gesture skips super, so no click
     * fires.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        mGestureDetector?.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mHaveGestureEvent = false
                //按下的时候不隐藏
                mHandler.removeCallbacks(hideControlRunnable)
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                //抬起的时候启动隐藏倒计时
                mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
            }
        }
        return if (mHaveGestureEvent) true
        else super.onTouchEvent(event)
    }

    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Measured in pixels for distance and in pixels per second for velocity.
         */
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        override fun onFling(downEvent: MotionEvent?, moveEvent: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Only flings that start in the middle third of the width count. With a width of 900
            // that is x between 300 and 600. A counted fling must move more than 100 px vertically
            // at over 100 px/s, and it only logs its direction and marks the gesture as consumed.
            if (downEvent!!.x > width / 3 && downEvent.x < width / 3 * 2) {
                val diffY = moveEvent.y - downEvent.y
                if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        // 下滑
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

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }

        /**
         * Resets VideoGestureDetector with this view's size and the current seek position, so each
         * new touch starts from fresh values.
         */
        override fun onDown(e: MotionEvent): Boolean {
            mVideoGestureDetector?.reset(this@CoursePlayerControl.width, this@CoursePlayerControl.height, mView.videoSeekBar.progress)
            return true
        }

        /**
         * Forwards each scroll step to VideoGestureDetector, passing the progress layout height as
         * the scale, or 0 if that height is unknown. Returns false only when no down event is
         * available.
         */
        override fun onScroll(downEvent: MotionEvent?, moveEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (downEvent == null) {
                return false
            }
            if (mVideoGestureDetector != null && mGestureVolumeBrightnessProgressLayout != null) {
                mVideoGestureDetector?.check(mGestureVolumeBrightnessProgressLayout?.height ?: 0, downEvent, moveEvent, distanceX, distanceY)
            }
            return true
        }
    }

    /**
     * 重置继续隐藏控制视图的时间
     *
     * @return 如果控制视图是显示状态，则返回true；否则，返回false。
     */
    fun resetHideControlTime(): Boolean {
        // Removing the callback before posting leaves a single pending hide, so an earlier post
        // cannot hide the controls sooner than 10 seconds from now.
        mHandler.removeCallbacks(hideControlRunnable)
        mHandler.postDelayed(hideControlRunnable, mControlVisibleTime)
        return (mControlVisible == VISIBLE)
    }

    fun setVideoTitle(title: String) {
        mView.videoTitle.text = title
    }

    fun setUrlOrPath(urlOrPath: String) {
        mUrlOrPath = urlOrPath
    }

    /**
     * The state must equal the literal exactly to show the local icon. Any other value, including
     * an empty string, shows the download icon.
     */
    fun showDownloadState(state: String) {
        if (state == "本地") {
            mView.videoDownloadIv.setImageResource(app.resources.DrawableRes.download_local)
        } else {
            mView.videoDownloadIv.setImageResource(app.resources.DrawableRes.download)
        }
    }


    /**
     * Releases the player and drops every pending runnable on both handlers, since a null token
     * removes all callbacks and messages.
     */
    fun release() {
        mPlayer?.release()
        mHandler.removeCallbacksAndMessages(null)
        updateProgressHandler.removeCallbacksAndMessages(null)
    }

}

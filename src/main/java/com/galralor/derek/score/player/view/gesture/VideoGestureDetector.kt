package com.galralor.derek.score.player.view.gesture

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.MotionEvent

/**
 * 播放控制层的滑动手势：右半边上下滑调系统音量，左半边上下滑调窗口亮度，左右滑报告拖动进度。
 */
class VideoGestureDetector(private val context: Context) {

    interface VideoGestureListener {
        fun onSeekGesture(seekProgress: Int)
        fun onVolumeGesture(volumeProgress: Float)
        fun onBrightnessGesture(newBrightness: Float)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: VideoGestureListener? = null
    private var width = 0
    private var height = 0
    private var seekProgress = 0
    private var startVolume = 0
    private var startBrightness = 0.5f
    private var horizontal: Boolean? = null

    fun setVideoGestureListener(listener: VideoGestureListener) {
        this.listener = listener
    }

    // 手指按下时记下起点的音量、亮度和进度
    fun reset(width: Int, height: Int, seekProgress: Int) {
        this.width = width
        this.height = height
        this.seekProgress = seekProgress
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val brightness = (context as? Activity)?.window?.attributes?.screenBrightness ?: -1f
        startBrightness = if (brightness < 0) 0.5f else brightness
        horizontal = null
    }

    fun check(layoutHeight: Int, downEvent: MotionEvent, moveEvent: MotionEvent, distanceX: Float, distanceY: Float) {
        val dx = moveEvent.x - downEvent.x
        val dy = downEvent.y - moveEvent.y
        if (horizontal == null) horizontal = Math.abs(distanceX) > Math.abs(distanceY)
        if (horizontal == true) {
            if (width > 0) listener?.onSeekGesture((seekProgress + dx * 100 / width).toInt().coerceIn(0, 100))
            return
        }
        val span = if (layoutHeight > 0) layoutHeight.toFloat() else height.toFloat()
        if (span <= 0) return
        if (downEvent.x > width / 2) {
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val volume = (startVolume + dy / span * max).toInt().coerceIn(0, max)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            listener?.onVolumeGesture(volume * 100f / max)
        } else {
            val brightness = (startBrightness + dy / span).coerceIn(0.01f, 1f)
            (context as? Activity)?.window?.let { window ->
                window.attributes = window.attributes.apply { screenBrightness = brightness }
            }
            listener?.onBrightnessGesture(brightness)
        }
    }
}

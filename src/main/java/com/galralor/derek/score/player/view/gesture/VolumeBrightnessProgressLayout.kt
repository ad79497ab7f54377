package com.galralor.derek.score.player.view.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.res.IdRes
import app.res.LayoutRes

/**
 * 手势调节音量或亮度时居中显示的图标和进度，停手一秒后隐藏。
 */
class VolumeBrightnessProgressLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val icon: ImageView
    private val progressBar: ProgressBar
    private val hideRunnable = Runnable { visibility = GONE }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.superplayer_video_volume_brightness_progress_layout, this)
        icon = findViewById(IdRes.superplayer_iv_center)
        progressBar = findViewById(IdRes.superplayer_pb_progress_bar)
        visibility = GONE
    }

    fun setImageResource(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun show() {
        visibility = VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 1000)
    }
}

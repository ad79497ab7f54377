package com.galralor.derek.score.player.view.gesture

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 拖动进度的提示层；播放控制只持有它，不向它写进度。
 */
class VideoProgressLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)

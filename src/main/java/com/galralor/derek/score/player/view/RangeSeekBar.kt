/*
 * Draws a track with two round thumbs and the range between them, holding start and end in 0..1
 * with start never above end. Touches map x onto the track, inset by the thumb radius. A press
 * picks the nearer thumb, and the rest of the gesture moves that thumb and calls its listener.
 */
package com.galralor.derek.score.player.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 两个滑块的区间进度条（AB循环）：位置取0..1，拖动滑块时以0..100的百分比回报。
 */
class RangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3D, 0x7B, 0xFF) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var start = 0f
    private var end = 1f
    private var draggingStart = true
    private var startListener: ((Float) -> Unit)? = null
    private var endListener: ((Float) -> Unit)? = null

    fun setOnTouchingThumbStartListener(listener: (Float) -> Unit) {
        startListener = listener
    }

    fun setOnTouchingThumbEndListener(listener: (Float) -> Unit) {
        endListener = listener
    }

    fun setStartPosition(position: Float) {
        // Clamped by the other thumb, so the two thumbs never cross.
        start = position.coerceIn(0f, end)
    }

    fun setEndPosition(position: Float) {
        end = position.coerceIn(start, 1f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val radius = height / 2f
        // Example: width 220 and height 20 give radius 10 and span 200, so x 110 maps to 0.5.
        val value = ((event.x - radius) / (width - 2 * radius)).coerceIn(0f, 1f)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A tie goes to the start thumb.
            draggingStart = Math.abs(value - start) <= Math.abs(value - end)
        }
        if (draggingStart) {
            setStartPosition(value)
            // Reported in percent: a start of 0.25 gives 25.
            startListener?.invoke(start * 100)
        } else {
            setEndPosition(value)
            endListener?.invoke(end * 100)
        }
        invalidate()
        // Returning true keeps the move and up events of the gesture coming here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        val span = width - 2 * radius
        canvas.drawRect(radius, radius - 3, width - radius, radius + 3, trackPaint)
        canvas.drawRect(radius + start * span, radius - 3, radius + end * span, radius + 3, rangePaint)
        canvas.drawCircle(radius + start * span, radius, radius, thumbPaint)
        canvas.drawCircle(radius + end * span, radius, radius, thumbPaint)
    }
}

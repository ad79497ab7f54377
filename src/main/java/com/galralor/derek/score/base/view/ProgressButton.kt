/*
 * Draws a button with a bar filled from the left edge in proportion to progress, and draws the
 * normal button content on top of it.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.Button
import app.resources.ColorIds

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            // Values out of range are clamped, so 150 becomes 100, and each set redraws the view.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val paint = Paint().apply {
        color = resources.getColor(ColorIds.app_update_progress_color)
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // A width of 300 at progress 40 gives a bar 120 px wide.
        val progressWidth = (width * progress / 100f)
        canvas.drawRect(RectF(0f, 0f, progressWidth, height.toFloat()), paint)
        super.onDraw(canvas)
    }
}

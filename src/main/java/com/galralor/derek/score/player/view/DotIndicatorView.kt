package com.galralor.derek.score.player.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.resources.ColorIds

/**
 * A centred row of dots under a ViewPager2, one per page, the current page's dot drawn in full
 * white. The dot size follows the view's height.
 */
class DotIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pager: ViewPager2? = null
    private var count = 0
    private var selected = 0

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selected = position
            invalidate()
        }
    }

    /** Shows one dot per page of viewPager's adapter and follows its page changes. */
    fun setupWithViewPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        count = viewPager.adapter?.itemCount ?: 0
        selected = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(callback)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val radius = height / 2f
        val gap = radius * 2
        var x = (width - (count * radius * 2 + (count - 1) * gap)) / 2 + radius
        for (i in 0 until count) {
            paint.color = ContextCompat.getColor(context, if (i == selected) ColorIds.white else ColorIds.white_50)
            canvas.drawCircle(x, radius, radius, paint)
            x += radius * 2 + gap
        }
    }
}

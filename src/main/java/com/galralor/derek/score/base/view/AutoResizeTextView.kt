/*
 * Text view that fits its text to its width on every draw, lowering the size one pixel at a time
 * between minTextSize and maxTextSize, both read in pixels from styled attributes.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.resources.AppStyleables
import kotlin.jvm.JvmOverloads

class AutoResizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var minTextSize = 12f
    private var maxTextSize = 48f

    init {
        val a = context.obtainStyledAttributes(attrs, AppStyleables.AutoResizeTextView)
        minTextSize = a.getDimension(AppStyleables.AutoResizeTextView_minTextSize, minTextSize)
        maxTextSize = a.getDimension(AppStyleables.AutoResizeTextView_maxTextSize, maxTextSize)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        resizeText()
        super.onDraw(canvas)
    }

    private fun resizeText() {
        val paint = TextPaint(paint)
        var textSize = textSize
        // Shrinks while the text is wider than the space inside the padding: with width 200 and 10
        // padding on each side, text at 30px steps down to 29px, 28px and so on until it measures
        // at most 180 or reaches minTextSize.
        while (paint.measureText(text.toString()) > width - paddingLeft - paddingRight && textSize > minTextSize) {
            textSize -= 1f
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            paint.textSize = textSize
        }
        // Applied after shrinking, so text that already fits at 60px is set to 48px.
        if (textSize > maxTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        }
    }
}

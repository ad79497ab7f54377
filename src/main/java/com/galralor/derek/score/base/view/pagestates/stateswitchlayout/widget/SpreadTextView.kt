package com.galralor.derek.score.base.view.pagestates.stateswitchlayout.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.resources.AppStyleables

/**
 * The text under a page's loading animation. Its text, colour, size and style come from the
 * spread_text_* attributes of the layout, each left as the TextView's own when not given.
 */
open class SpreadTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, AppStyleables.SpreadTextView)
        a.getString(AppStyleables.SpreadTextView_spread_text_value)?.let { text = it }
        if (a.hasValue(AppStyleables.SpreadTextView_spread_text_color)) {
            setTextColor(a.getColor(AppStyleables.SpreadTextView_spread_text_color, currentTextColor))
        }
        if (a.hasValue(AppStyleables.SpreadTextView_spread_text_size)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(AppStyleables.SpreadTextView_spread_text_size, textSize))
        }
        // normal 0, bold 1, italic 2, bold_italic 3: the values of Typeface's styles.
        setTypeface(typeface, a.getInt(AppStyleables.SpreadTextView_spread_text_style, Typeface.NORMAL))
        a.recycle()
    }
}

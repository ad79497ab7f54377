/*
 * Check box that never shows a button drawable: both setButtonDrawable overloads discard their
 * argument, including any drawable the style would set while the base constructor runs. The
 * default style is radioButtonStyle.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CheckBox
import kotlin.jvm.JvmOverloads

class CustomCheckBox @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = android.R.attr.radioButtonStyle
) : CheckBox(context, attributeSet, defStyleAttr) {
    override fun setButtonDrawable(drawable: Drawable?) {
        // Nothing to do here.
    }

    override fun setButtonDrawable(resId: Int) {
        // Nothing to do here.
    }

    init {
        buttonDrawable = null
    }
}

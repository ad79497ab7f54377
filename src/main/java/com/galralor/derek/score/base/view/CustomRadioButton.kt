/*
 * Radio button that never shows a button drawable: both setButtonDrawable overloads discard their
 * argument, including any drawable the style would set while the base constructor runs. Only text
 * and background remain.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton
import kotlin.jvm.JvmOverloads

class CustomRadioButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = android.R.attr.radioButtonStyle
) : RadioButton(context, attributeSet, defStyleAttr) {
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

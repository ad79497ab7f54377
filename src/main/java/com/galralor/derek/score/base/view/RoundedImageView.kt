package com.galralor.derek.score.base.view

import android.content.Context
import android.util.AttributeSet

/**
 * The image view with rounded corners that the layouts and bindings name: the served
 * com.makeramen RoundedImageView, whose riv_* attributes (AppStyleables.RoundedImageView) it reads.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.makeramen.roundedimageview.RoundedImageView(context, attrs, defStyle)

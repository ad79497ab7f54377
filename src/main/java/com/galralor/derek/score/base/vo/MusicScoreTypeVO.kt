/*
 * Describes a score category by name, with optional type, image and description; only total is
 * mutable.
 */
package com.galralor.derek.score.base.vo

import androidx.annotation.Keep

@Keep
data class MusicScoreTypeVO (
    val id: String,
    val type: Int?,
    val name: String,
    val imageUrl: String?,
    val homePageDisplay: Int,
    var total: Int,
    val description: String?,
)

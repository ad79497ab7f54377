/*
 * Holds one audio track's list position, renderer, group and track indices, an optional label, and
 * a mutable selection flag.
 */
package com.galralor.derek.score.player.entity

import androidx.media3.common.util.UnstableApi

@UnstableApi
data class AudioTrackInfo(
    val position: kotlin.Int,
    val rendererIndex: kotlin.Int,
    val groupIndex: kotlin.Int,
    val trackIndex: kotlin.Int = 0,
    val trackLabel: kotlin.String? = null,
    var isSelect: kotlin.Boolean = false
)

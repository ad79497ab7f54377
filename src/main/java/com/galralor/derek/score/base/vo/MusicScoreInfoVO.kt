/*
 * Pairs a cover image URL with a video's URL, name and id.
 */
package com.galralor.derek.score.base.vo

data class MusicScoreInfoVO (
    val coverUrl: String,
    val videoUrl: String,
    val videoName: String,
    val videoId: String,
)

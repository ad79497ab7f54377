/*
 * Holds one media item's number and name plus two mutable Int flags.
 */
package com.galralor.derek.score.player.entity

data class PlayItemInfo(
    val mediaNumber: String,
    val mediaName: String,
    var isUnLock: Int = 1,
    var isPlaying: Int = 0
)

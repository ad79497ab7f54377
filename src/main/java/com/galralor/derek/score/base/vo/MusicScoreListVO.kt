/*
 * Carries a total and a nullable list of MusicScoreVo rows.
 */
package com.galralor.derek.score.base.vo

data class MusicScoreListVO (
    val total: Int,
    val rows: ArrayList<MusicScoreVo>?
)

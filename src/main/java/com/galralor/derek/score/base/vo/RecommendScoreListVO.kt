/*
 * Pairs a stored total count with a nullable, mutable list of RecommendScoreVo rows.
 */
package com.galralor.derek.score.base.vo

data class RecommendScoreListVO(
    val total: Int,
    val rows: ArrayList<RecommendScoreVo>?

)

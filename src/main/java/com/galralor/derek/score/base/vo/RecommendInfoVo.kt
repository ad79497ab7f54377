/*
 * Groups an id, category, name and description with two nullable lists of recommended scores and
 * courses.
 */
package com.galralor.derek.score.base.vo

data class RecommendInfoVo(
    val id: String,
    val category: Int,
    val name: String,
    val description: String,
    val recommendedScoreList: List<RecommendedScoreVO>?,
    val recommendedCourseList: List<RecommendedCourseVO>?
)

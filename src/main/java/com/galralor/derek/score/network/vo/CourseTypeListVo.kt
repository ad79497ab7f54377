/*
 * Pairs a total count with a list of course type rows.
 */
package com.galralor.derek.score.network.vo

data class CourseTypeListVo(
    val total: Int,
    val rows: ArrayList<CourseTypeVo>
)

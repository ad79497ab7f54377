/*
 * Pairs a total count with an ArrayList of CourseInfoVo rows.
 */
package com.galralor.derek.score.network.vo

data class CourseListVo (
        val total: Int,
        val rows: ArrayList<CourseInfoVo>
)

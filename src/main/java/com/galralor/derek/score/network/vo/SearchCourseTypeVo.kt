package com.galralor.derek.score.network.vo

/** The course type found by name. */
data class SearchCourseTypeVo(
    val id: String,
    val name: String?
)

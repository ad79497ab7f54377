/*
 * Describes one course type; only id is non-null, and isSelect is the one mutable field, starting
 * false.
 */
package com.galralor.derek.score.network.vo

data class CourseTypeVo(
    val id: String,
    val type: Int?,
    val name: String?,
    val imageUrl: String?,
    val description: String?,
    var isSelect: Boolean = false
)

/*
 * Immutable course record combining catalog fields, author and type, Int-coded status values and
 * lessons; lessonCount is a separate stored value, not derived from lessonVoList, which may be
 * null.
 */
package com.galralor.derek.score.network.vo

data class CourseDetailsVo(
    val id: String,
    val number: String,
    val title: String,
    val coverUrl: String,
    val introduction: String,
    val authorId: String,
    val authorName: String,
    val typeId: String,
    val typeName: String,
    val finished: Int,
    val lessonCount: Int,
    val status: Int,
    val validityPeriod: Int,
    val packagePurase: Int,
    val individualPurase: Int,
    val tag: String,
    val isSubs: Int,
    val isFavorites: Int,
    val lessonVoList: List<CourseLessonVO>?
)

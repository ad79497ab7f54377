/*
 * Holds the fields of a single course as one immutable value, kept as plain String and Int
 * properties; CourseListVo carries these in its rows.
 */
package com.galralor.derek.score.network.vo

/**
 * As a data class, equals, hashCode and copy cover all twenty constructor properties, and none of
 * them is nullable.
 */
data class CourseInfoVo(
        val id: String,
        val number: String,
        val title: String,
        val acronym: String,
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
        val isSubs: Int,
        val isFavorites: Int,
        val tag: String,
        val sortNumber: Int)

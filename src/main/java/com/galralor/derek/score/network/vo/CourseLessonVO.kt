/*
 * Describes one lesson, with its video source, size and dimensions, price and status, tied to a
 * course by courseNumber and courseName.
 */
package com.galralor.derek.score.network.vo

/**
 * isSubs is the only var, defaulting to 0; changing it changes equals and hashCode results.
 */
data class CourseLessonVO(
        val id: String,
        val number: String?,
        val title: String,
        val courseNumber: String,
        val courseName: String,
        val coverUrl: String,
        val videoUrl: String,
        val videoOss: String,
        val videoDuration: Long,
        val videoWidth: Long,
        val videoHeight: Long,
        val videoSize: Long,
        val status: Int,
        val price: Float,
        val validityPeroid: String,
        var isSubs: Int = 0,
        val memberLockTag: String?,
        val sequenceNumber: Int)

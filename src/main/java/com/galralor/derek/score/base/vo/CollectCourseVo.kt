/*
 * Immutable data for one collected course; price is required, while sequenceNumber, isSubs and
 * isPurchase may be null.
 */
package com.galralor.derek.score.base.vo

data class CollectCourseVo(
    val number: String,
    val title: String,
    val courseName: String,
    val author: String,
    val lessonCount: Int,
    val ossId: String,
    val ossUrl: String,
    val sequenceNumber: Int?,
    val isSubs: Int?,
    val isPurchase: Int?,
    val price: Float
)

/*
 * Holds one score correction feedback item with its status, reply status and type codes; the time,
 * reply and related media fields are nullable.
 */
package com.galralor.derek.score.network.vo

data class FeedBackVo(
    val id: String,
    val status: Int,
    val replyStatus: Int,
    val type: Int,
    val mediaName: String,
    val artistName: String,
    val scorePitch: String,
    val scoreTime: String?,
    val feedbackContent: String,
    val feedbackTime: String?,
    val replyContent: String?,
    val replyTime: String?,
    val relationMediaNumber: String?,
    val userId: String
)

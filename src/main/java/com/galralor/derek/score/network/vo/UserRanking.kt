/*
 * Holds one user's ranking entry with total, score, five per-skill Int scores and a ranking
 * position.
 */
package com.galralor.derek.score.network.vo

data class UserRanking(
    val id: Long,
    val userId: Long,
    val nickName: String?,
    val avatarUrl: String,
    val number: String,
    val musicScoreName: String,
    val total: Int,
    val score: Int,
    val pitchAccuracy: Int,
    val emotion: Int,
    val rhythm: Int,
    val breath: Int,
    val technique: Int,
    val ranking: Int
)

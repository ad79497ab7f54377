package com.galralor.derek.score.network.vo

/**
 * 排名
 */
data class MusicScoreRankVo(
    val total: Int,
    val userRanking: UserRanking?,
    val topRanking: List<UserRanking>?
)

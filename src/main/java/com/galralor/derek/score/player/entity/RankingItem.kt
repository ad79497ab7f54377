package com.galralor.derek.score.player.entity

/**
 * 排行榜的一行；isCurrentUser 标出当前用户自己。
 */
data class RankingItem(
    var rank: Int,
    val userName: String,
    val score: Int,
    val avatarUrl: String?,
    val isCurrentUser: Boolean
)

package com.galralor.derek.score.base.vo

/**
 * 轮播图
 * */
data class BannerVo(
    val id: String,
    val status: Int,
    val title: String,
    val authorId: String,
    val authorName: String,
    val imageUrl: String,
    val linkUrl: String,
    val description: String
)

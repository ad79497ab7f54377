package com.galralor.derek.score.network.vo

/**
 * 曲谱纠错列表数据
 */
data class FeedBackListVo(val total: Int,
                          val data: ArrayList<FeedBackVo>?)

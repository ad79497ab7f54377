package com.galralor.derek.score.base.vo

/**
 * 推荐的五线谱
 */
data class RecommendedScoreVO(
    val id: String,
    val scoreNumber: String,
    val title: String,
    val acronym: String, // 首字母拼音
    val typeId: Long, // 五线谱属性ID
    val typeNumber: Int, // 属性，枚举
    val typeName: String, // 属性
    val singer: String?,
    val pitchName: String?,
    val timeName: String,
    val tempo: Int,
    val category: Int, // 分类，枚举
    val ossId: String?,
    val isSubs: Int,
    val isFavorites: Int,
    val price: Float,
    val isPlayScore: Int? = 0
)

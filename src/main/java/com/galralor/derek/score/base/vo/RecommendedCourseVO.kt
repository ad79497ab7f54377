package com.galralor.derek.score.base.vo

/**
 * 推荐的课程
 */
data class RecommendedCourseVO(
    val id: String,
    val courseNumber: String,
    val title: String,
    val acronym: String, // 首字母拼音
    val coverUrl: String?, // 封面
    val introduction: String,
    val authorName: String,
    val avatarUrl: String,
    val typeName: String, // 属性
    val lessonCount: Int, // 单元数量
    val status: Int, // 状态
    val isSubs: Int,
    val isFavorites: Int,
    val isPurchase: Int
)

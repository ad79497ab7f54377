package com.galralor.derek.score.base.vo

/**
 * 购买观看课程和讲义的价格列表
 */
data class BuyCourPriceVo(
    val id: String,
    val singlePay: Int,
    val singleLessonPay: Int,//单个课程收费价格
    val courseEffectiveDay: Int,//购买课程和讲义的有效期
    val lessonEffectiveDay: Int,//购买单个课程的有效期
    val coursePrice: String,//购买观看课程和讲义的入口价格
    val lessonPrice: String,//令课程讲义的价格
    val courseDisPrice: String,//购买课程和讲义折扣入口价格
    val lessonDisPrice: String,//单个课程的折扣价格
    val memberLevel: ArrayList<MemberLevelVo>?,
    val scoreEffectiveDay: Int?
)

/*
 * Carries a created order's identifiers, payment QR code, amount, status and expiry.
 */
package com.galralor.derek.score.network.vo

import com.galralor.derek.score.base.vo.MemberLevelVo

/**
 * Member level, course and lesson are nullable, so any of them may be missing from an order.
 */
data class CreateOrderInfoVo(
    val orderId: String,
    val orderNumber: String,
    val userId: String,
    val timeExpire: String,
    val expireSeconds: Int,
    val payQrCode: String,
    val amount: String,
    val status: Int,
    val orderType: Int,
    val endTime: String,
    val memberLevelVo: MemberLevelVo?,
    val courseVo: CourseInfoVo?,
    val lessonVo: CourseLessonVO?
)

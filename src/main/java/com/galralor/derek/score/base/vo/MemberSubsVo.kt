/*
 * Holds a user's subscription to a plan and member level; only status can change after
 * construction.
 */
package com.galralor.derek.score.base.vo

data class MemberSubsVo(
    val id: String,
    val userId: String,
    val name: String,
    val memberLevelId: String,
    val subscriptionPlanId: String,
    val startTime: String,
    val endTime: String,
    var status: Int,
)

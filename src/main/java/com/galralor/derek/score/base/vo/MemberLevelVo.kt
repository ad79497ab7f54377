/*
 * Holds one membership level as an immutable value, nesting its benefit list, subscription and
 * plan list, any of which may be null.
 */
package com.galralor.derek.score.base.vo

import java.util.ArrayList

/**
 * Prices are strings, so arithmetic needs parsing first.
 */
data class MemberLevelVo(
        val id: String,
        val level: Int,
        val name: String,
        val benefitsId: String,
        val benefitsName: String,
        val status: String,
        val denomination: String,
        val memberCoursePrice: String,
        val memberLessonPrice: String,
        val memberScorePrice: String,
        val benefitsBriefly: String?,
        val memberBenefitsVos: ArrayList<BenefitVo>?,
        val memberSubsVos: MemberSubsVo?,
        val memberSubsPlanVos: ArrayList<MemberSubsPlanVo>?,
        val iconUrl: String
)

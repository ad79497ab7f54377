package com.galralor.derek.score.base.vo

/**
 * vip类型
 */
data class VipTypeVo(

    val id: String,

    val level: Int,

    val name: String,

    val benefitsNam: String,

    val status: Int,

    val denomination: String,

    val description: String,

    val  memberBenefitsVos: List<MemberBenefitsVo>?,

    val memberSubsPlanVos: List<MemberSubsPlanVo>?
)

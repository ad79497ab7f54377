package com.galralor.derek.score.base.vo

/**
 * 用户的VIP信息
 */
data class VipVo(
    var id: String,
    var name: String,
    var level: Int,
    /**
     * 费用
     */
    var denomination: String,
    /**
     * 集数费用
     */
    var episodeDenomination: String,
    var memberBenefitsVos: ArrayList<BenefitVo>?,
    var memberSubsVos: MemberSubsVo?
) {

}

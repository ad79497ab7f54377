package com.galralor.derek.score.base.vo

/**
 * 购买分数的价格
 * */
data class BuyScorePriceVo(
    val scoreEffectiveDay: Int?,
    val scorePrice: String?,
    val scoreDisPrice: String?,
    val memberLevel: ArrayList<MemberLevelVo>?
)

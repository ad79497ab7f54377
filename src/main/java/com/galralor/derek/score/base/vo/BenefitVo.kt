package com.galralor.derek.score.base.vo

/**
 * 权益
 * */
data class BenefitVo(val id: String, val name: String, val benefits: Int, val description: String, val status: Int)

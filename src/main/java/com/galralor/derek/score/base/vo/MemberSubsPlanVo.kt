/*
 * Describes one subscription plan tied to a level through levelId.
 */
package com.galralor.derek.score.base.vo

/**
 * Toggling isSelect, the only var, changes equals and hashCode results.
 */
data class MemberSubsPlanVo(
        val id: String,
        val number: String,
        val name: String,
        val levelId: Long,
        val status: Int,
        val tag: String?,
        val originalPrice: String,
        val price: String,
        val days: Int,
        val daysUnit: Int,
        val give: Int?,
        val giveUnit: Int?,
        val levelName: String,
        val imageUrl: String,
        var isSelect: Boolean = false
)

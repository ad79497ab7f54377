/*
 * Immutable value record of one member benefit: id, name, integer status, description.
 */
package com.galralor.derek.score.base.vo

data class MemberBenefitsVo(
    val id: String,
    val name: String,
    val status: Int,
    val description: String,
)

/*
 * Holds sign, noncestr and timestamp, with the timestamp kept as a String.
 */
package com.galralor.derek.score.network.vo

data class WxSignVo (
    val sign: String,
    val noncestr: String,
    val timestamp: String
)

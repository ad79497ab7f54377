/*
 * Holds one order's fields; price, startTime and endTime are kept as unparsed strings.
 */
package com.galralor.derek.score.network.vo

data class OrderInfoVo(
    val id: String,
    val number: String,
    val title: String,
    val mediaNumber: String,
    val mediaType: Int,
    val typeNumber: Int?,
    val typeName: String,
    val ossId: String,
    val ossUrl: String,
    val price: String,
    val status: Int,
    val userId: String,
    val startTime: String,
    val endTime: String
)

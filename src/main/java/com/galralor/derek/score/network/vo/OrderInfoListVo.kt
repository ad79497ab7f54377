/*
 * Pairs an Int total with a list of orders, where rows may be null.
 */
package com.galralor.derek.score.network.vo

data class OrderInfoListVo (
    val total: Int,
    val rows: ArrayList<OrderInfoVo>?
)

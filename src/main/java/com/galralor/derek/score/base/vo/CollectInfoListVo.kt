/*
 * Pairs a total count with a nullable list of collect entries.
 */
package com.galralor.derek.score.base.vo

import java.util.ArrayList

data class CollectInfoListVo(
    val total: Int,
    val rows: ArrayList<CollectInfoVo>?
)

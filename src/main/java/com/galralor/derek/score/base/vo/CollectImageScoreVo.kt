/*
 * Data for one collected image score; typeId and typeNumber are var, so they can be reassigned
 * after construction, unlike the other fields.
 */
package com.galralor.derek.score.base.vo

data class CollectImageScoreVo(
        val number: String,
        val title: String,
        var typeId: Long?,
        var typeNumber: Int?,
        val typeName: String,
        val pitchName: String,
        val timeName: String,
        val tempo: Int,
        val singer: String,
        val ossId: String,
        val ossUrl: String,
        val price: Float?,
        val isSubs: Int?,
        val isPurchase: Int?,
        val memberLockTag: String?
)

/*
 * Holds one collected music score's details as an immutable data class, so instances compare by
 * value and support copy.
 */
package com.galralor.derek.score.base.vo

/**
 * Only isPlayScore has a default, 0, and it may still be set to null explicitly.
 */
data class CollectMusicScoreVo(
    val number: String,
    val title: String,
    val typeId: Long?,
    val typeNumber: Int?,
    val typeName: String,
    val pitchName: String,
    val timeName: String,
    val tempo: Int,
    val singer: String,
    val ossId: String,
    val ossUrl: String,
    val price: Float,
    val isSubs: Int?,
    val isPurchase: Int?,
    val memberLockTag: String?,
    val isPlayScore: Int? = 0,
)

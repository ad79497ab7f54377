/*
 * Carries one score record's catalogue, pricing, file and per-user flag fields as a data class, so
 * equals, hashCode, toString and copy come from the constructor properties.
 */
package com.galralor.derek.score.base.vo

/**
 * Only title, status, isSubs and isFavorites are var and can change after construction;
 * isPlayScore is 0 when a caller omits it, and typeNumber, pitchName, timeName, tempo,
 * memberLockTag and isPlayScore can be null.
 */
data class RecommendScoreVo(val id: String, val scoreNumber: String, val mediaType: Int, var title: String,
                            val acronym: String, val typeId: Long, val typeNumber: Int?, val typeName: String,
                            val singer: String, var status: Int, val copyrightId: Long, val copyrightName: String,
                            val price: Float, val grade: String, val pitchId: Long, val pitchName: String?,
                            val timeId: Long, val timeName: String?, val tempo: Int?, val lyricist: String,
                            val composer: String, val ossId: String, val encrypted: String,
                            val format: String, val scoreKey: String, val url: String,
                            var isSubs: Int, var isFavorites: Int, val coverUrl: String, val memberLockTag: String?,
                            val isPlayScore: Int? = 0)

/*
 * One collect entry with id, mediaNumber and mediaType, alongside three nullable payload fields
 * that may be absent.
 */
package com.galralor.derek.score.base.vo

data class CollectInfoVo(val id: String,
                         val mediaNumber: String,
                         val mediaType: Int,
                         val musicScoreListVo: CollectMusicScoreVo?,
                         val imageScoreListVo: CollectMusicScoreVo?,
                         val courseListVo: CollectCourseVo?)

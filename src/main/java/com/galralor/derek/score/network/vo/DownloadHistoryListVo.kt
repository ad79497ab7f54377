/*
 * Carries one download history record, pairing a media number and integer media type with optional
 * detail objects.
 */
package com.galralor.derek.score.network.vo

import com.galralor.derek.score.base.vo.CollectCourseVo
import com.galralor.derek.score.base.vo.CollectImageScoreVo
import com.galralor.derek.score.base.vo.CollectMusicScoreVo

/**
 * Each of the three detail fields is nullable.
 */
data class DownloadHistoryListVo(
    val id: String,
    val mediaNumber: String,
    val mediaType: Int,
    val downloadTime: String,
    val musicScoreListVo: CollectMusicScoreVo?,
    val imageScoreListVo: CollectImageScoreVo?,
    val lessonListVo: CollectCourseVo?
)

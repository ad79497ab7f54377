package com.galralor.derek.score.base.vo

import java.util.ArrayList

/**
 * 搜索的五线谱
 */
data class SearchScoreVO(
    val musicList: ArrayList<MusicScoreVo>?,
    val imageList: ArrayList<MusicScoreVo>?
)

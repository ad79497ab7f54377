package com.galralor.derek.score.network.vo

/**
 * 下载记录
 */
data class DownloadRecordVo(val total: Int,
                            val rows: List<DownloadHistoryListVo>?)

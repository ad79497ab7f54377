/*
 * Groups download history entries under a shared download time; the list may be null.
 */
package com.galralor.derek.score.network.vo

data class DownloadRecordListVo(val downloadTime: String, val downloadHistoryListVoList: ArrayList<DownloadHistoryListVo>?)

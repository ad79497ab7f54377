package app.setting

import com.galralor.derek.score.network.vo.DownloadHistoryListVo

/**
 * Rows of the download history: a date header, or one downloaded media.
 */
sealed class ScoreListItem {
    data class HeaderItem(val title: String) : ScoreListItem()
    data class MediaItem(val vo: DownloadHistoryListVo) : ScoreListItem()
}

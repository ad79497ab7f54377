package com.galralor.derek.score.player.activity

import com.galralor.derek.score.base.db.table.DemandScoreTable

class DemandScoreSelectAction(
    private val activity: VideoPlayerActivity
) : Function2<Int, DemandScoreTable?, Unit> {
    /**
     * Passes the chosen entry's media info, or null when there is no entry, then refreshes the
     * page.
     */
    override fun invoke(index: Int, demandScoreTable: DemandScoreTable?) {
        activity.setMediaInfo(demandScoreTable?.mediaInfo)
        activity.refreshPageFrom()
    }
}

/*
 * Starts VideoPlayerActivity for the chosen item with performance mode turned on, then closes the
 * floating score playlist dialog.
 */
package com.galralor.derek.score

import android.content.Intent
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.view.EasyFloat

class PlayItemCallback(private val activity: MainActivity) : (Int, DemandScoreTable?) -> Unit {
    /**
     * A null item still starts the player, with a null media info extra.
     */
    override fun invoke(code: Int, item: DemandScoreTable?) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("intent_media_info_params", item?.mediaInfo)
        intent.putExtra("intent_is_performance_mode", true)
        activity.startActivity(intent)

        // mScorePlayListDialog is a shared static reference on EasyFloat; when it is null nothing
        // is dismissed.
        EasyFloat.mScorePlayListDialog?.dismiss()
    }
}

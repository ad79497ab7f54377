package testing

import android.content.Intent
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.galralor.derek.score.R
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Opens the video player on [info] as the score lists do, keeps it in [opened] to close, and runs it until the stand-in's stream plays. */
fun openPlayer(info: MediaInfoTable, opened: MutableList<ActivityController<*>>): Pair<VideoPlayerActivity, Player> {
    val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java,
        Intent().putExtra("intent_media_info_params", info)).setup()
    opened += controller
    val player = controller.get().findViewById<PlayerView>(R.id.videoPlayerPv).player!!
    runLooper(8_000) { player.isPlaying }
    return controller.get() to player
}

/*
 * Covers the video score player under Robolectric. play opens the player through openPlayer and
 * records its controller. The tests check the Media3 player's stream, tracks, speed and pitch, and
 * its reaction to EventBus command events. They move through and edit the PlaylistManager
 * playlist, use the search dialog, favourite a score and queue its download, and drive
 * PlayerMainActivity's step buttons. PlaylistManager and DownloadManager are shared across the
 * whole process, so @After clears the playlist, sets MODE_ONLINE and repeat mode 2, and removes
 * every download task on a joined thread.
 */
package com.galralor.derek.score.player

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.event.MessageEvent
import app.event.NumberSelectEvent
import app.event.PlayEvent
import app.network.PlaylistManager
import app.resources.AppStrings
import com.galralor.derek.score.R
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.lib_downloader.downloader.DownloadManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.BackendTest
import testing.addAudioDecoder
import testing.layOut
import testing.logIn
import testing.openPlayer
import testing.runLooper
import testing.views

/** The video score player on the backend stand-in's HLS stream, as a score list opens it, on a 1920 x 1080 TV. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class VideoPlayerTest : BackendTest() {

    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun decoders() = addAudioDecoder()

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        PlaylistManager.clearPlaylist()
        PlaylistManager.setMode(PlaylistManager.MODE_ONLINE)
        PlaylistManager.setRepeatMode(2)
        // Joined so that no task is left for the next test.
        kotlin.concurrent.thread { DownloadManager.removeAllTasks(RuntimeEnvironment.getApplication()) }.join()
    }

    private fun score(number: String, name: String, pitchName: String = "C调") =
        MediaInfoTable("1", number, name, 0, null, 0, 0, 11L, 1, "流行", "", "", pitchName = pitchName, timeName = "4/4", tempo = 96)

    private fun play(info: MediaInfoTable) = openPlayer(info, opened)

    /**
     * Lays the list out so its rows exist, then clicks the first TextView whose text is exactly
     * the given label.
     */
    private fun pick(list: RecyclerView, text: String) {
        layOut(list, 900, 1200)
        views(list).first { it is TextView && it.text == text }.performClick()
    }

    @Test
    fun scorePlaysTheStreamAndSpeedAndKeyChangeThePlayback() {
        val (screen, player) = play(score("S004", "童年", pitchName = "G调"))
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(true, player.isPlaying)
        // Segment 2 of the stream path is the score number.
        assertEquals("S004", player.currentMediaItem!!.localConfiguration!!.uri.pathSegments[2])
        // two audio tracks: the second, the accompaniment, is chosen
        assertEquals(listOf(false, true), player.currentTracks.groups.map { it.isSelected })

        screen.findViewById<TextView>(R.id.videoChangeSpeed).performClick()
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialogSpeedRv), "1.5倍")
        screen.findViewById<TextView>(R.id.videoChangePitch).performClick()
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.dialogPitchChangePitchRv), "D调")
        assertEquals(1.5f, player.playbackParameters.speed)
        // 2^(−5/12) ≈ 0.7492, within the 0.001 tolerance.
        assertEquals(0.749f, player.playbackParameters.pitch, 0.001f)      // G to D: five semitones down
    }

    @Test
    fun voiceCommandsPauseResumeStepTheSpeedAndSetTheLoopMode() {
        val (screen, player) = play(score("S004", "童年"))
        // The assertions show PlayEvent(2) pausing and PlayEvent(1) resuming.
        EventBus.getDefault().post(PlayEvent(2))
        runLooper(100)
        assertEquals(false, player.isPlaying)
        EventBus.getDefault().post(PlayEvent(1))
        // Resuming may need looper time, so the test waits up to 500 ms.
        runLooper(500) { player.isPlaying }
        assertEquals(true, player.isPlaying)

        EventBus.getDefault().post(PlayEvent(120))                 // one step up from the normal speed
        // The speed goes from 1.0 to 1.1.
        assertEquals(1.1f, player.playbackParameters.speed, 0.001f)
        EventBus.getDefault().post(PlayEvent(114))                 // single loop
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        // The loop-mode label follows the new repeat mode.
        assertEquals(screen.getString(AppStrings.single_loop), screen.findViewById<TextView>(R.id.videoLoopMode).text.toString())
    }

    @Test
    fun nextPlaysTheFollowingScoreOfThePlaylist() {
        PlaylistManager.addToPlaylist(score("S004", "童年"))
        PlaylistManager.addToPlaylist(score("S005", "致爱丽丝"))
        // Playlist mode makes next follow the list instead of online order.
        PlaylistManager.setMode(PlaylistManager.MODE_PLAYLIST)
        // The score opened is the first entry, so next should reach S005.
        val (screen, player) = play(score("S004", "童年"))

        screen.findViewById<android.view.View>(R.id.videoPlayNext).performClick()
        runLooper(8_000) { player.isPlaying && player.currentMediaItem!!.localConfiguration!!.uri.pathSegments[2] == "S005" }
        assertEquals("S005", player.currentMediaItem!!.localConfiguration!!.uri.pathSegments[2])
        assertEquals(true, player.isPlaying)
        assertEquals("致爱丽丝", screen.findViewById<TextView>(R.id.videoTitle).text.toString())
    }

    @Test
    fun searchDialogAsksForVipOnALockedScoreAndPlaysTheFreeOnePickedByNumber() {
        logIn()
        val (screen, _) = play(score("S004", "童年"))
        // The asserts show that MessageEvent 124 opens the search dialog, which then loads results
        // from the backend.
        EventBus.getDefault().post(MessageEvent(124, ""))
        runLooper(100)
        val results = screen.searchDialog!!.requireView().findViewById<RecyclerView>(R.id.searchMusicRv)
        runLooper(5_000) { (results.adapter?.itemCount ?: 0) > 0 }

        EventBus.getDefault().post(NumberSelectEvent(3))          // 月亮代表我的心, for VIP members
        assertEquals(screen.getString(AppStrings.need_vip_permission_online_play_score),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirmContent).text.toString())
        // A locked score only shows the confirm text and starts no player.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        EventBus.getDefault().post(NumberSelectEvent(2))          // 欢乐颂, free
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        // A free pick starts a new VideoPlayerActivity that carries S002 in the same extra key.
        assertEquals("S002", started.getParcelableExtra<MediaInfoTable>("intent_media_info_params")!!.number)
    }

    @Test
    fun playlistDialogPutsADraggedScoreNextDeletesAndClears() {
        for ((number, name) in listOf("S004" to "童年", "S005" to "致爱丽丝", "S006" to "两只老虎", "S001" to "小星星")) {
            PlaylistManager.addToPlaylist(score(number, name))
        }
        val (screen, _) = play(score("S004", "童年"))
        screen.findViewById<android.view.View>(R.id.videoPlayListIv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.dialogPlayListRv)
        runLooper(100)
        // Finds the list's own row that holds the name; nested views are skipped by the parent
        // check.
        fun row(name: String) = views(list).first { it.parent == list && name in testing.texts(it) }
        fun playlist() = PlaylistManager.getCurrentList().map { it.mediaInfo.name }

        // The long-press starts a drag of the last entry.
        row("小星星").findViewById<android.view.View>(R.id.itemScoreContainer).performLongClick()
        // An ACTION_UP at (0, 0) ends the drag, and the row lands right after the playing 童年.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
        runLooper(1_000) { playlist()[1] == "小星星" }
        assertEquals(listOf("童年", "小星星", "致爱丽丝", "两只老虎"), playlist())

        row("致爱丽丝").findViewById<android.view.View>(R.id.itemScoreDeleteBtn).performClick()
        assertEquals(listOf("童年", "小星星", "两只老虎"), playlist())

        dialog.findViewById<android.view.View>(R.id.dialogPlaylistClear).performClick()
        // Clearing needs the confirm dialog's ensure button before the list empties.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvConfirmEnsure).performClick()
        assertEquals(emptyList<String>(), playlist())
        // Once cleared, the playlist dialog closes itself.
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun loggedInUserFavouritesTheScoreAndQueuesItsStreamForDownload() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        val (screen, _) = play(score("S006", "两只老虎"))

        screen.findViewById<android.view.View>(R.id.videoCollectIv).performClick()
        // The favourite is confirmed by the backend, so the test waits up to 5 000 ms for
        // isCollect to turn 1.
        runLooper(5_000) { screen.mediaInfo!!.isCollect == 1 }
        assertEquals(1, screen.mediaInfo!!.isCollect)

        screen.findViewById<android.view.View>(R.id.videoDownloadIv).performClick()
        // the user allows the storage request; a system denies what the manifest does not declare
        val request = shadowOf(screen).lastRequestedPermission
        // The permissions the manifest declares, read from the package info.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions.filter { it in declared })
        // The shadow records the request but delivers no result, so permissions are granted and
        // the callback is called directly.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        runLooper(200)
        // Exactly one task must be queued.
        val task = DownloadManager.tasks.single()
        // The task URL is the server base plus media/hls/S006/index.m3u8.
        assertEquals(listOf("S006", "两只老虎", Backend.server.url() + "media/hls/S006/index.m3u8"), listOf(task.number, task.title, task.url))
    }

    @Test
    fun playerTestScreenPlaysTheSampleFromTheStandInAndStepsKeyAndSpeed() {
        val controller = Robolectric.buildActivity(PlayerMainActivity::class.java).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.videoContainer).player!!
        runLooper(8_000) { player.isPlaying }
        // The sample's URL is built from the test server's base URL.
        assertEquals(Backend.server.url() + "video/sample.mkv", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(true, player.isPlaying)

        controller.get().findViewById<android.view.View>(R.id.upPitch).performClick()
        controller.get().findViewById<android.view.View>(R.id.downSpeech).performClick()
        // One step each: pitch goes from 1.0 to 1.05, and speed from 1.0 to 0.95.
        assertEquals(1.05f, player.playbackParameters.pitch, 0.001f)
        assertEquals(0.95f, player.playbackParameters.speed, 0.001f)
        repeat(25) { controller.get().findViewById<android.view.View>(R.id.downSpeech).performClick() }
        // From 0.95, 18 steps of 0.05 reach 0.05 and the other 7 leave it there.
        assertEquals(0.05f, player.playbackParameters.speed, 0.001f)                  // the slowest step
        // This controller is not in opened, so it is torn down here.
        controller.pause().stop().destroy()
    }
}

/*
 * Drives the main screen with commands sent through AssistantService once AiuiManager's client
 * reports that its server init succeeded. The first test sends a show command and checks that the
 * course type list swaps "入门" for "流行". It then sends a search command and reads the matching rows
 * in the search dialog. The second test opens a player and checks that a pause command is ignored
 * while the voice function is disabled and obeyed after it is enabled again. Each test closes the
 * activities it built.
 */
package app.voice

import android.view.View
import app.network.PlaylistManager
import com.galralor.derek.score.base.db.table.MediaInfoTable
import org.robolectric.android.controller.ActivityController
import testing.addAudioDecoder
import testing.openPlayer
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.R
import com.galralor.lancy.assistant.AssistantService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BackendTest
import testing.installAssistant
import testing.layOut
import testing.runLooper
import testing.texts

/** Voice commands from the assistant app (its service stand-in) reach the main screen once it has connected. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class VoiceCommandTest : BackendTest() {

    @Test
    fun commandsFromTheAssistantOpenTheScoreTypesAndTheSearchDialog() {
        installAssistant()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The condition reads through safe calls, so it can be polled before AiuiManager.instance
        // exists. The assertion below repeats the check, so a wait that ends without a connection
        // fails the test here.
        runLooper(10_000) { AiuiManager.instance?.client?.isServerInitSuccess == true }   // the app waits 5 s before it connects
        assertEquals(true, AiuiManager.instance!!.client.isServerInitSuccess)

        main.findViewById<View>(R.id.courseTab).performClick()                 // the user is on the course types
        val types = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)
        // The list is laid out at 1600x900 inside every check, because a RecyclerView has no child
        // rows for texts to read until it has been measured and laid out.
        runLooper(5_000) { "入门" in texts(types.also { layOut(it, 1600, 900) }) }
        AssistantService.send("function.show.musicScore", "{}")
        runLooper(5_000) { "流行" in texts(types.also { layOut(it, 1600, 900) }) }
        // Both names are checked in one assertion, so the show command must replace the course
        // types rather than add to them.
        assertEquals(listOf(true, false), listOf("流行" in texts(types), "入门" in texts(types)))

        AssistantService.send("function.search.musicScore", """{"name":"小星星"}""")
        runLooper(5_000) { main.searchDialog?.isAdded == true }
        val results = main.searchDialog!!.requireView().findViewById<RecyclerView>(R.id.searchMusicRv)
        runLooper(5_000) { (results.adapter?.itemCount ?: 0) > 0 }
        layOut(results, 900, 1200)
        assertEquals(true, texts(results).any { "小星星" in it })
        controller.pause().stop().destroy()
    }

    @Test
    fun commandsSwitchedOffComeBackWithTheEnableCommand() {
        addAudioDecoder()
        installAssistant()
        val opened = arrayListOf<ActivityController<*>>(Robolectric.buildActivity(MainActivity::class.java).setup())
        runLooper(10_000) { AiuiManager.instance?.client?.isServerInitSuccess == true }
        // opened is passed in so that the finally block closes whatever openPlayer adds to it,
        // along with the main screen.
        val (_, player) = openPlayer(MediaInfoTable("1", "S004", "童年", 0, null, 0, 0, 11L, 1, "流行", "", "",
            pitchName = "C调", timeName = "4/4", tempo = 96), opened)
        try {
            AssistantService.send("function.disable.function", """{"function":"voice"}""")
            AssistantService.send("media.control.pause", "{}")
            // While commands are off there is no condition to wait for, so a fixed 200 ms of
            // looper time gives the pause command its chance to act before isPlaying is read.
            runLooper(200)
            assertEquals(true, player.isPlaying)                                // commands are off
            AssistantService.send("function.enable.function", """{"function":"voice"}""")
            AssistantService.send("media.control.pause", "{}")
            runLooper(200)
            assertEquals(false, player.isPlaying)
        } finally {
            opened.forEach { it.pause().stop().destroy() }
            // PlaylistManager is reached statically, so the playlist is emptied even when an
            // assertion above fails.
            PlaylistManager.clearPlaylist()
        }
    }
}

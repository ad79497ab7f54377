/*
 * Tests sing-along rating by feeding the shadowed AudioRecord a generated sine tone. @Before
 * installs a source that writes 16-bit little-endian samples at the frequency in tone. Every 10 ms
 * of looper time, sing sets tone from the note the player is at, and when the player starts the
 * report activity, sing builds that activity and returns it. The tests read the total from
 * ScoreMidiManager.pitchOffset and check the grade, score text and ranking. They also check that
 * speed changes are refused while rating and that the settings switch turns recording off.
 */
package com.galralor.derek.score.player

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.PitchDetector
import app.phone.PhoneInfoManager
import app.resources.IdRes
import com.galralor.derek.score.R
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.player.activity.RatingScoreReportActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import score.midi.ScoreMidiManager
import testing.BackendTest
import testing.addAudioDecoder
import testing.layOut
import testing.logIn
import testing.openPlayer
import testing.runLooper
import testing.texts
import testing.views

/**
 * Sing-along rating on 小步舞曲 (S007, eight notes): the player fetches its MIDI from the backend stand-in and scores
 * what the microphone hears against the notes; the report then shows the grade and the ranking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class RatingTest : BackendTest() {

    private val opened = ArrayList<ActivityController<*>>()

    /** The frequency the microphone hears, 0 for silence. */
    @Volatile
    private var tone = 0.0

    @Before
    fun microphone() {
        addAudioDecoder()
        MMKV.defaultMMKV().encode("kv_score_rating", true)      // as the settings dialog's rating switch stores it
        // Turned off again in close.
        PhoneInfoManager.setAccompanyFlagN(true)
        // Kept across reads, so the sine continues between buffers without a jump.
        var phase = 0.0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Sleeps 2 ms per read to pace the reader.
                Thread.sleep(2)
                // size bytes hold size / 2 samples of two bytes each.
                for (i in 0 until size / 2) {
                    // An amplitude of 12 000 stays within the 16-bit range; a tone of 0 writes
                    // silence.
                    val sample = if (tone > 0) (Math.sin(phase) * 12_000).toInt() else 0
                    // The phase step per sample at 44 100 Hz; for example, 440 Hz adds
                    // 2π·440/44100 ≈ 0.0627 rad.
                    phase += 2 * Math.PI * tone / 44_100
                    // Low byte first, then the high byte: little-endian PCM.
                    data[offset + 2 * i] = sample.toByte()
                    data[offset + 2 * i + 1] = (sample shr 8).toByte()
                }
                // Always reports the whole request as read.
                return size
            }
        })
    }

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        MMKV.defaultMMKV().encode("kv_score_rating", false)
        PhoneInfoManager.setAccompanyFlagN(false)
    }

    /**
     * isPlayScore = 1 is set on the media info passed to openPlayer.
     */
    private fun open() = openPlayer(MediaInfoTable("1", "S007", "小步舞曲", 0, null, 0, 0, 14L, 1, "考级一级", "", "",
        pitchName = "G调", timeName = "3/4", tempo = 108, isPlayScore = 1), opened)

    /**
     * Plays the score through while the microphone hears [sung] of the note due at the player's position (a MIDI note
     * number, or null for silence), then opens the report the player asks for.
     */
    private fun sing(sung: (note: Int?) -> Int?): RatingScoreReportActivity {
        val (screen, player) = open()
        // The MIDI must have loaded all eight notes before the singing starts.
        assertEquals(8, ScoreMidiManager.notes.size)
        var report: Intent? = null
        // At most 1 000 steps of 10 ms, so about 10 s of looper time before the test gives up.
        repeat(1_000) {
            // The player position is shifted by the screen's pitch offset to get the position in
            // the score.
            val position = player.currentPosition - screen.getPitchOffset()
            // A note matches when the position falls in [start, start + duration).
            val note = ScoreMidiManager.notes.firstOrNull { position >= it.startMillis && position < it.startMillis + it.durationMillis }
            // The note's velocity is passed to sung as the note number. Note n becomes
            // 440·2^((n−69)/12) Hz, so 67 gives about 392 Hz and 74 about 587 Hz. A null result
            // means silence.
            tone = sung(note?.velocity)?.let { 440.0 * Math.pow(2.0, (it - 69) / 12.0) } ?: 0.0
            runLooper(10)
            // Checked after every step; the first started activity is taken as the report.
            report = shadowOf(screen).nextStartedActivity
            if (report != null) {
                val controller = Robolectric.buildActivity(RatingScoreReportActivity::class.java, report).setup()
                opened += controller
                return controller.get()
            }
        }
        throw AssertionError("the song did not finish")
    }

    @Test
    fun singingTheNotesGradesHighAndTheReportRanksTheUploadedScore() {
        logIn()
        // Sings each note exactly as it is due.
        val report = sing { it }
        val total = ScoreMidiManager.pitchOffset
        // At least 560 of 800, that is 70 %.
        assertTrue("$total of 800", total >= 560)
        assertTrue(report.findViewById<TextView>(R.id.scoreLevel).text.toString() in listOf("SS", "SSS"))
        assertEquals("$total 分", report.findViewById<TextView>(R.id.songScore).text.toString())

        val ranking = report.findViewById<RecyclerView>(R.id.ratingRankingRv)
        runLooper(5_000) { (ranking.adapter?.itemCount ?: 0) > 0 }
        layOut(ranking, 700, 600)
        // The first ranking row, once empty texts are removed, holds only the user name and the
        // total.
        assertEquals(listOf("用户5678", "$total"), texts(views(ranking).first { it.parent == ranking }).filter { it.isNotEmpty() })
        assertEquals("$total", report.findViewById<TextView>(R.id.tv_score).text.toString())
        assertEquals(View.GONE, report.findViewById<View>(R.id.emptySongRankingTv).visibility)
    }

    @Test
    fun silenceAndOffKeyTonesGradeLowAndNothingIsUploadedWithoutLogIn() {
        var heard = 0
        // heard counts the steps that fall on a note. Steps 1 to 149 stay silent, and from the
        // 150th each note is sung 7 semitones high.
        val report = sing { note -> note?.let { if (++heard < 150) null else it + 7 } }     // silent, then a fifth off
        assertTrue("${ScoreMidiManager.pitchOffset} of 800", ScoreMidiManager.pitchOffset < 100)
        assertEquals("C", report.findViewById<TextView>(R.id.scoreLevel).text.toString())
        runLooper(500)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.emptySongRankingTv).visibility)
        // Without logIn nothing is uploaded, so the ranking is empty and no own-score row shows.
        assertEquals(View.GONE, report.findViewById<View>(R.id.selfScore).visibility)
    }

    @Test
    fun ratingRefusesSpeedChangesAndTheSettingsSwitchTurnsItOff() {
        val (screen, _) = open()
        // Opening the player with rating on starts recording.
        assertTrue(PitchDetector.getInstance().isRecording)
        screen.findViewById<View>(R.id.videoChangeSpeed).performClick()
        // No dialog may be showing after the speed button is clicked.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        screen.finish()
        // The first screen is torn down now and removed, so close does not destroy it a second
        // time.
        opened.removeAt(0).pause().stop().destroy()

        // Builds the settings dialog on the finished screen and clicks its close-rating option,
        // which turns rating off for the next player.
        DownloadSettingsDialog(screen).apply { setupRating(); show() }.findViewById<View>(IdRes.dialogDownloadRatingRbClose).performClick()
        val (_, player) = open()
        assertEquals(true, player.isPlaying)
        // With rating off, the new player plays while nothing records.
        assertEquals(false, PitchDetector.getInstance().isRecording)
    }
}

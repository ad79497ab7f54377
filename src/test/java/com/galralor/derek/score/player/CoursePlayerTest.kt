/*
 * Tests the course lesson player under Robolectric. The test opens course details, then starts the
 * player from the intent that details fires, and tells lessons apart by the third path segment of
 * the Media3 player's stream URI. It steps forward with the next button, and lets a lesson end so
 * that playback moves on to a locked lesson and shows the purchase dialog. It then plays a lesson
 * picked from the episode list. Every activity controller is kept in opened, so the @After method
 * tears each one down even when an assertion fails.
 */
package com.galralor.derek.score.player

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.R
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.network.dialog.BuyCourseDialog
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.BackendTest
import testing.addAudioDecoder
import testing.layOut
import testing.logIn
import testing.runLooper
import testing.texts
import testing.views

/** The course lesson player on the backend stand-in's HLS streams, as course details opens it for 钢琴入门 (C001: two free lessons, then a paid one). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class CoursePlayerTest : BackendTest() {

    private val opened = ArrayList<ActivityController<*>>()

    /**
     * Runs addAudioDecoder before each test, before any player is built.
     */
    @Before
    fun decoders() = addAudioDecoder()

    /**
     * Pauses, stops and destroys each opened activity in lifecycle order.
     */
    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    @Test
    fun lessonsPlayByNextAtTheEndAndFromTheEpisodeListAndALockedOneOffersItsPurchase() {
        logIn()
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java,
            Intent().putExtra("intent_course_info_params", CourseInfo("1", "C001", "王老师", 0))).setup().also { opened += it }.get()
        val lessons = details.findViewById<RecyclerView>(R.id.courseDetailsCategoryRv)
        runLooper(5_000) { (lessons.adapter?.itemCount ?: 0) == 3 }
        layOut(lessons, 1600, 900)
        // Clicking the first lesson makes details start the player activity; its intent is then
        // taken from the shadow's started activities.
        views(lessons).first { it.parent == lessons && texts(it).any { text -> "坐姿与手型" in text } }.performClick()
        val screen = Robolectric.buildActivity(CoursePlayerActivity::class.java, shadowOf(details).nextStartedActivity).setup()
            .also { opened += it }.get()
        val player = screen.findViewById<PlayerView>(R.id.videoPlayerPv).player!!
        // For a path such as media/hls/L001/index.m3u8 the segments are media, hls, L001, so index
        // 2 gives "L001". The result is null while no item is loaded.
        fun lesson() = player.currentMediaItem?.localConfiguration?.uri?.pathSegments?.get(2)
        // Waits up to 8 000 ms of looper time for playback to begin.
        runLooper(8_000) { player.isPlaying }
        assertEquals("L001", lesson())

        screen.findViewById<View>(R.id.videoNext).performClick()
        runLooper(8_000) { player.isPlaying && lesson() == "L002" }
        assertEquals("L002", lesson())
        assertEquals("认识键盘", screen.findViewById<TextView>(R.id.videoTitle).text.toString())

        // at its end the lesson runs on into the next one, which is locked
        runLooper(12_000) { screen.supportFragmentManager.findFragmentByTag("BuyCourseDialog") != null }
        // The player ends in STATE_ENDED rather than starting the locked lesson.
        assertEquals(Player.STATE_ENDED, player.playbackState)
        val buy = screen.supportFragmentManager.findFragmentByTag("BuyCourseDialog") as BuyCourseDialog
        runLooper(100)
        // Drops every text before the "购买课时" label, so the two compared texts are that label and
        // the price right after it.
        assertEquals(listOf("购买课时", "¥9.90"), texts(buy.requireView()).dropWhile { it != "购买课时" }.take(2))       // 第一首曲子's price
        // Dismissing the purchase dialog makes the episode dialog the latest dialog for the next
        // lookup.
        buy.dismiss()

        // the episode list plays a picked lesson
        screen.findViewById<View>(R.id.videoSelectEpisode).performClick()
        val episodes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogPlayListRv)
        // Lets the episode list bind its rows before they are searched.
        runLooper(200)
        views(episodes).first { it.parent == episodes && "坐姿与手型" in texts(it) }.performClick()
        runLooper(8_000) { player.isPlaying && lesson() == "L001" }
        assertEquals("L001", lesson())
    }
}

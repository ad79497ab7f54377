/*
 * Runs the image score viewer under Robolectric. open builds ImagePlayerActivity from a
 * MediaInfoTable and waits until the ViewPager2 holds the expected page count. The tests then turn
 * pages with number keys and the D-pad, download the score and check its files and its database
 * row, and check one pixel of a decoded page. @Before points kv_download_path at a Download folder
 * in the app's files directory and resets DownloadManager. @After destroys the activity, deletes
 * the two task folders, empties the media table and clears the path again. The database is used
 * only from a separate thread that is joined at once.
 */
package com.galralor.derek.score.player

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.galralor.derek.score.R
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import testing.logIn
import testing.runLooper
import kotlin.concurrent.thread

/** The image score viewer on the backend stand-in's pages, as the image-score lists open it, on a 1920 x 1080 TV. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ImagePlayerTest : BackendTest() {

    private var opened: ActivityController<ImagePlayerActivity>? = null

    @Before
    fun chooseStorage() {                                                   // other tests leave their download folder set
        // Creates the folder before storing its path, so a download has somewhere to go.
        MMKV.defaultMMKV().encode("kv_download_path", java.io.File(RuntimeEnvironment.getApplication().filesDir, "Download").apply { mkdirs() }.path)
        // Reset after each path change, so DownloadManager picks up the new folder.
        DownloadManager.resetDownloadDir()
    }

    @After
    fun close() {
        // Safe calls, because a test may fail before open has set the controller.
        opened?.pause()?.stop()?.destroy()
        listOf("I001", "I002").forEach { DownloadManager.getTaskDir(it).deleteRecursively() }
        // The delete runs on a worker thread and is joined, so the table is empty before the next
        // test starts.
        thread { ScoreDataBase.getInstance(RuntimeEnvironment.getApplication()).mediaInfoDao.deleteAll() }.join()
        // Storing a null string clears the path for tests that follow.
        MMKV.defaultMMKV().encode("kv_download_path", null as String?)
        DownloadManager.resetDownloadDir()
    }

    private fun open(number: String, name: String, pages: Int = 2): Pair<ImagePlayerActivity, ViewPager2> {
        val info = MediaInfoTable("1", number, name, 1, null, 0, 0, 21L, 1, "图片流行", "", "", pitchName = "C调", timeName = "4/4", tempo = 70)
        opened = Robolectric.buildActivity(ImagePlayerActivity::class.java, Intent().putExtra("intent_media_info_params", info)).setup()
        val pager = opened!!.get().findViewById<ViewPager2>(R.id.viewPager)
        // Waits until the pager holds the expected number of pages; 2 unless the caller says
        // otherwise.
        runLooper(5_000) { (pager.adapter?.itemCount ?: 0) == pages }            // the pages saved to the cache reload the pager
        return opened!!.get() to pager
    }

    /**
     * Sends a full key press, down then up, then gives the looper 100 ms to handle it.
     */
    private fun press(screen: Activity, key: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        runLooper(100)
    }

    @Test
    fun staticScorePagesWithTheKeysAndTheDpadIsFavouritedAndDownloaded() {
        logIn()
        val (screen, pager) = open("I001", "菊花台")
        assertEquals(2, pager.adapter!!.itemCount)

        // On page 0, key 3 moves to page 1.
        press(screen, KeyEvent.KEYCODE_3)
        assertEquals(1, pager.currentItem)
        press(screen, KeyEvent.KEYCODE_3)
        // On the last page, key 3 does not move further and shows this toast.
        assertEquals("已经是最后一页", (ShadowToast.getLatestToast().view as android.widget.TextView).text.toString())
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)      // a TV box has no touch screen
        // The focus view must hold focus for the D-pad keys to reach the page handling.
        screen.findViewById<View>(R.id.imageFocusView).requestFocus()
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, pager.currentItem)

        assertEquals(listOf("I001"), download(screen))
        assertEquals("本地", DownloadManager.getStatusLabel("I001"))
        // Each page is stored as <index>.jpgx under images, counting from 0.
        assertEquals(listOf("0.jpgx", "1.jpgx"), DownloadManager.getTaskDir("I001").resolve("images").list()!!.sorted())

        screen.findViewById<View>(R.id.imagesPlayerCollectIv).performClick()
        runLooper(2_000)
        screen.finish()
        // finish is called so that the result can be read; RESULT_OK is expected.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)      // the favourite changed
    }

    /** Downloads the open score and returns the numbers of the image scores stored. */
    private fun download(screen: Activity): List<String> {
        screen.findViewById<View>(R.id.imagesPlayerDownloadIv).performClick()
        // Assigned on the query thread and read only after join, so the test thread sees the rows.
        var rows = emptyList<MediaInfoTable>()
        runLooper(3_000) {                                                      // the row is written after the folder is moved
            thread { rows = ScoreDataBase.getInstance(screen).mediaInfoDao.getByMediaTypeAndCourse(1, "") }.join()
            rows.isNotEmpty()
        }
        return rows.map { it.number }
    }

    @Test
    fun everyPageOfALongerScoreShowsAndIsDownloaded() {
        // Needs no logIn; pages and download work without a user.
        val (screen, pager) = open("I002", "卡农", pages = 12)                   // while the first pages are cached, the list is still read
        assertEquals(12, pager.adapter!!.itemCount)
        assertEquals(listOf("I002"), download(screen))
        // The expected names are sorted as strings, like the listing: 0, 1, 10, 11, 2 … 9.
        assertEquals((0 until 12).map { "$it.jpgx" }.sorted(), DownloadManager.getTaskDir("I002").resolve("images").list()!!.sorted())
    }

    @Test
    fun archivedScoreShowsItsLandscapePagesOnALandscapeScreen() {
        val (_, pager) = open("I003", "梦中的婚礼")
        assertEquals(2, pager.adapter!!.itemCount)
        // The first child of ViewPager2 is its internal RecyclerView, and the first child of that
        // is the ImageView of page 0.
        val page = (pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView
        // Waits until the page image has decoded into a bitmap.
        runLooper(2_000) { page.drawable is BitmapDrawable }
        // the stand-in colours each page by its name
        val landscape = java.awt.Color.HSBtoRGB(("1_h.png".hashCode() and 0xff) / 255f, 0.5f, 0.8f)
        // Compares one pixel, at (32, 32), with that colour.
        assertEquals(landscape, (page.drawable as BitmapDrawable).bitmap.getPixel(32, 32))
    }
}

package com.galralor.lib_downloader

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.R
import com.galralor.lib_downloader.db.DownloadDataBase
import db.FileNameEncoder
import org.robolectric.shadows.ShadowDialog
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.lib_downloader.downloader.DownloadManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import download.DownloadTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import testing.Backend
import testing.BackendTest
import testing.openScoreList
import testing.pickFromMoreMenu
import testing.logIn
import org.robolectric.Shadows.shadowOf
import android.Manifest
import com.galralor.derek.score.score.ScoreIds
import testing.layOut
import testing.runLooper
import java.io.File
import kotlin.concurrent.thread

/** Downloads queued while the main screen (whose listener records them) is open, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DownloadQueueTest : BackendTest() {

    /**
     * A getter, so each use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by openMain, and closeMain needs it, so every test must call openMain.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun chooseStorage() {
        // Emptied and recreated so segment files from an earlier test can't count as already
        // downloaded.
        val root = File(app.cacheDir, "usb1/Download").apply { deleteRecursively(); mkdirs() }
        MMKV.defaultMMKV().encode("kv_download_path", root.path)
        // Called after the path is stored, since the free space below is registered against
        // getDownloadDir().
        DownloadManager.resetDownloadDir()
        freeSpace(200)
    }

    private fun openMain(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no stop condition this always runs the full 1,000 ms, as 100 steps of 10 ms.
        runLooper(1_000)
        return main.get()
    }

    /**
     * A task counts as done only once it has left the queue and its label reads "本地"; either check
     * alone can hold too early.
     */
    private fun finished(number: String) =
        DownloadManager.tasks.none { it.number == number } && DownloadManager.getStatusLabel(number) == "本地"

    @After
    fun closeMain() {
        main.pause().stop().destroy()
        DownloadManager.tasks.clear()
    }

    /** The volume's free space as the host reports it. */
    private fun freeSpace(megabytes: Int) {
        // ShadowStatFs uses 4,096-byte blocks, so 256 blocks make 1 MiB: freeSpace(200) gives
        // 51,200 free and available blocks out of 102,400.
        val blocks = megabytes * 256
        ShadowStatFs.registerStats(DownloadManager.getDownloadDir(), blocks * 2, blocks, blocks)
    }

    private fun score(number: String) = DownloadTask(number, 0, "小星星", "儿歌 C调 | 莫扎特",
        "${Backend.server.url()}media/hls/$number/index.m3u8", json = Gson().toJson(MediaInfoTable(
            "1", number, "小星星", 0, null, 0, 1, 13L, 3, "儿歌", "XXX", "莫扎特", pitchName = "C调", timeName = "4/4", tempo = 100)))

    @Test
    fun scoreDownloadedFromItsListAfterLogInEndsLocalWithItsSegmentsRowAndMidi() {
        val main = openMain()
        logIn()
        // The MIDI file checked at the end is written under external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val details = openScoreList("12").get()
        pickFromMoreMenu(details.findViewById(ScoreIds.scoreDetailsRv), "致爱丽丝", "下载")
        runLooper(10_000) { finished("S005") }

        assertEquals("本地", DownloadManager.getStatusLabel("S005"))
        val dir = DownloadManager.getTaskDir("S005")
        // Sorted because File.list() gives no fixed order.
        assertEquals(listOf("file.config", "location.m3u8", "segment_0.tsx", "segment_1.tsx", "segment_2.tsx"),
            dir.list()!!.sorted())
        // The saved playlist names the local segment files, checked by the last one standing on
        // its own line.
        assertTrue(File(dir, "location.m3u8").readText().contains("\nsegment_2.tsx\n"))
        // With 188-byte transport stream packets this is 156 × 188 = 29,328 bytes.
        assertEquals((2 + 2 * 77) * 188L, File(dir, "segment_0.tsx").length())    // PAT, PMT, two tracks' packets
        var rows = emptyList<String>()
        // Room refuses main-thread queries by default, so the query runs on a thread that is
        // joined before the check.
        thread { rows = ScoreDataBase.getInstance(app).mediaInfoDao.getByMediaTypeAndCourse(0, "").map { it.number } }.join()
        assertTrue("S005" in rows)
        val midi = File(Environment.getExternalStorageDirectory(), "Download/ScoreMid/" + FileNameEncoder.encode("S005"))
        // The MIDI file can appear after the download is finished, so it gets its own wait.
        runLooper(2_000) { midi.exists() }
        // "MThd" is the header chunk id every standard MIDI file starts with.
        assertEquals("MThd", midi.readText().take(4))
    }

    @Test
    fun restoredDownloadPausesAndResumesFromTheListWithTheSegmentsItHas() {
        val task = score("S002").apply { status = 2 }
        // A segment already on disk with content "kept", so the check at the end can show the
        // resume kept it rather than fetching it again.
        File(DownloadManager.getTaskDir("S002"), "segment_0.tsx").writeText("kept")
        thread { DownloadDataBase.getDatabase(app).getDownloadDao().insert(task) }.join()
        val main = openMain()
        // Opening the main screen restores the stored row into the in-memory queue.
        assertEquals(listOf("S002"), DownloadManager.tasks.map { it.number })

        main.findViewById<View>(R.id.mainDownloadIcon).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Laying the list out gives it child views, so getChildAt(0) exists.
        val list = dialog.findViewById<RecyclerView>(R.id.list).also { layOut(it, 1280, 1000) }
        val toggle = list.getChildAt(0).findViewById<View>(R.id.itemDownloadIv)
        toggle.performClick()
        // After 500 ms the task must read "暂停", and segment_1 must not have been written.
        runLooper(500)
        assertEquals("暂停", DownloadManager.getStatusLabel("S002"))
        assertEquals(false, File(DownloadManager.getTaskDir("S002"), "segment_1.tsx").exists())

        // The same toggle resumes the task, which must then finish with the segment it already had
        // left untouched.
        toggle.performClick()
        runLooper(10_000) { finished("S002") }
        assertEquals("本地", DownloadManager.getStatusLabel("S002"))
        assertEquals("kept", File(DownloadManager.getTaskDir("S002"), "segment_0.tsx").readText())
    }

    @Test
    fun shortOrUnreadableStorageRefusesTheDownloadAndOffersAnotherPath() {
        openMain()
        // Cut to 12,800 blocks (50 MiB) after the screen opens; 200 MB is accepted in the other
        // tests.
        freeSpace(50)
        DownloadManager.addTask(app, score("S003"))
        runLooper(1_000)

        assertEquals("云端", DownloadManager.getStatusLabel("S003"))
        // No segment may be written before the refusal.
        assertEquals(emptyList<String>(), DownloadManager.getTaskDir("S003").list()!!.toList())
        assertEquals("存储空空间不足，请更换下载路径或清理存储",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirmContent).text.toString())

        // a chosen path that can't be read any more, as a removed disk's, offers the same choice
        ShadowDialog.getLatestDialog().dismiss()
        // Only usb1 is created in chooseStorage, so this usb2 folder does not exist when the task
        // is added.
        MMKV.defaultMMKV().encode("kv_download_path", File(app.cacheDir, "usb2/Download").path)
        freeSpace(200)
        DownloadManager.addTask(app, score("S004"))
        runLooper(1_000) { ShadowDialog.getLatestDialog().isShowing }
        // Both values are asserted in one list, so a failure shows the dialog state and the label
        // together.
        assertEquals(listOf(true, "云端"), listOf(ShadowDialog.getLatestDialog().isShowing, DownloadManager.getStatusLabel("S004")))
    }
}

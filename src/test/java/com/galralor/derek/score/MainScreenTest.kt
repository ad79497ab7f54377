/*
 * Opens MainActivity under Robolectric against the test backend and walks through its tabs and
 * dialogs. The tests cover the dynamic score types and their detail screen, the image-score retry,
 * the exam radio switch, the local download counts, the device notice, the update download, the
 * storage settings and a USB detach. Each screen is opened through openMain, which records its
 * controller so that closeMain tears it down after every test. Lists are laid out at a fixed size
 * before texts reads them. Persistent choices are read from and written to MMKV keys.
 */
package com.galralor.derek.score

import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Environment
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.IdRes
import adapter.MusicScoreTypeAdapter
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.base.dialog.NotificationDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.score.activity.ScoreDetailsActivity
import com.galralor.lib_downloader.downloader.DownloadManager
import download.DownloadTask
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StorageVolumeBuilder
import pagestate.PageState
import testing.Backend
import testing.layOut
import testing.runLooper
import testing.startMlKit
import testing.texts

/** The main screen as the splash hands over to it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    companion object {
        /**
         * Backend.server is only read, for its side effect, before any test in the class runs, so
         * the server exists before a screen loads.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            Backend.server
        }
    }

    /**
     * Every controller built by openMain goes here, so that closeMain can destroy each one.
     * closeMain also clears the list, so a second call in the same test starts empty.
     */
    private val opened = ArrayList<ActivityController<MainActivity>>()

    /** Opens the main screen; each is closed after the test, as DownloadManager's observers outlive none. */
    private fun openMain(): MainActivity {
        startMlKit()
        return Robolectric.buildActivity(MainActivity::class.java).also { opened.add(it) }.setup().get()
    }

    @After
    fun closeMain() {
        // Controllers step through pause, stop and destroy in lifecycle order.
        // deviceNoticeShowsOncePerUpdateTime also calls this mid-test to reopen a fresh screen.
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    /**
     * Only NotificationDialog instances among the dialogs Robolectric recorded as shown; other
     * dialogs, such as the update offer, are filtered out.
     */
    private fun notices() = ShadowDialog.getShownDialogs().filterIsInstance<NotificationDialog>()

    /**
     * An overload with the 1600x900 size used for the main list. The one-argument call on the
     * download path list also resolves here.
     */
    private fun layOut(list: RecyclerView) = layOut(list, 1600, 900)

    @Test
    fun dynamicScoreTileShowsTheHomePageTypesAndOpensOne() {
        val main = openMain()
        val list = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)

        main.findViewById<View>(R.id.musicScoreTab).performClick()
        // Waits until the adapter holds items before laying out, since laying out an empty list
        // gives no rows to read.
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mainContainer).visibility)
        val names = texts(list)
        assertEquals(listOf(true, true), listOf("流行" in names, "古典" in names))
        // The local tab's type list does show "儿歌", so its absence here checks that this tab shows
        // only the home page types.
        assertEquals(false, "儿歌" in names)

        list.getChildAt(0).performClick()
        // Clicking a tile only records the intent. nextStartedActivity pops it from the queue, so
        // a second call would not return it.
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ScoreDetailsActivity::class.java.name, details.component?.className)
        assertEquals("11", details.getStringExtra("intent_score_type_id_params"))

        // back from the image scores on the side menu, the cached list shows without the favourites over it
        val menu = main.findViewById<RecyclerView>(R.id.mainMenuView)
        // Row 1 is clicked before row 0. The menu is laid out again before each click, so
        // getChildAt finds a child after the first click has changed the screen.
        for (row in listOf(1, 0)) menu.also { layOut(it, 300, 900) }.getChildAt(row).performClick()
        // A non-empty musicScores after the round trip shows that the earlier list was kept, not
        // replaced by an empty one.
        assertEquals(true, main.viewModel!!.musicScores.value!!.isNotEmpty())
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.mainCollectContainer).visibility)
    }

    @Test
    fun retryOnTheImageScoreTabReloadsItsTypes() {
        val main = openMain()
        main.findViewById<View>(R.id.imageScoreTab).performClick()
        runLooper(5_000) { main.viewModel!!.imageScores.value != null }
        val shown = main.viewModel!!.imageScores.value
        // Setting the error state by hand puts the retry button on screen without making the
        // backend fail.
        main.viewModel!!.state.value = PageState(PageStateLayoutView.PageState.ERROR, "网络异常")

        main.findViewById<View>(R.id.mainPageStateView).findViewById<View>(R.id.text_status_layout_exception_refresh).performClick()
        // The values are compared by identity, so only a newly delivered value, even an equal one,
        // proves that the retry loaded again.
        runLooper(5_000) { main.viewModel!!.imageScores.value !== shown }
        assertEquals(false, main.viewModel!!.imageScores.value === shown)
    }

    @Test
    fun examTabOpensOnTheDynamicExamTypesAndItsStaticRadioSwitches() {
        val main = openMain()
        val list = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)
        // The list is laid out again on every check because its rows change when the types reload.
        // The final read is returned, so a timeout shows up as false in the assertion.
        fun shows(type: String): Boolean {
            runLooper(5_000) { type in texts(list.also { layOut(it) }) }
            return type in texts(list)
        }

        main.findViewById<View>(R.id.gradeScoreTab).performClick()
        // Each pair checks that the wanted type appears and that the other mode's type is gone, so
        // the radio must replace the list rather than extend it.
        assertEquals(listOf(true, false), listOf(shows("考级一级"), "图片考级" in texts(list)))
        main.findViewById<View>(R.id.mainStaticRb).performClick()
        assertEquals(listOf(true, false), listOf(shows("图片考级"), "考级一级" in texts(list)))
    }

    @Test
    fun localTabCountsTheDownloadedScoresOfEachType() {
        val dao = ScoreDataBase.getInstance(RuntimeEnvironment.getApplication()).mediaInfoDao
        // The rows are inserted on another thread that is joined before openMain, so all three are
        // stored before the local tab counts them.
        kotlin.concurrent.thread {
            for (n in 1..3) {
                dao.insert(MediaInfoTable("$n", "m$n", "曲$n", 0, null, 0, 1, 11L, null, "流行", "Q", "作者", pitchName = null, timeName = null, tempo = null))
            }
        }.join()
        val main = openMain()
        val list = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)

        main.findViewById<View>(R.id.localTab).performClick()
        // Gives the local tab time to show its radio group before the dynamics radio is clicked.
        runLooper(500)
        main.findViewById<View>(R.id.localDynamicsRb).performClick()
        // Checking the adapter class makes sure the rows belong to the type list and not to
        // whatever the tab showed before the radio click.
        runLooper(5_000) { list.adapter is MusicScoreTypeAdapter && list.adapter!!.itemCount > 0 }
        layOut(list)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.localRg).visibility)
        // Rows read as a count and then a name. All three inserted rows carry "流行", so that type
        // shows "3首" and the others show "0首".
        assertEquals(listOf("3首", "流行", "0首", "古典", "0首", "儿歌"), texts(list))
    }

    @Test
    fun deviceNoticeShowsOncePerUpdateTime() {
        // The stored time is reset first, so a value left by another test cannot stop the notice
        // from showing on this first open.
        MMKV.defaultMMKV().encode("kv_notification_time", "")
        openMain()
        runLooper(5_000) { notices().isNotEmpty() }
        val notice = notices().single()
        assertEquals("系统通知", notice.findViewById<TextView>(IdRes.dialogNotificationTitleTv).text.toString())

        notice.findViewById<View>(IdRes.dialogNotificationConfirmBtn).performClick()
        // Confirming stores the notice's update time under kv_notification_time. The reopen below
        // relies on that stored time.
        assertEquals("2026-12-01 09:00:00", MMKV.defaultMMKV().decodeString("kv_notification_time"))

        closeMain()
        openMain()
        runLooper(1_000)
        // notices() counts every dialog shown during the test, including the first notice, so a
        // size of one means the reopen showed no second notice.
        assertEquals(1, notices().size)
    }

    @Test
    fun offeredUpdateIsDownloadedCheckedAndHandedToTheInstaller() {
        val main = openMain()
        // Waits for the fragment's view and not just the fragment, since the version text is read
        // through requireView.
        runLooper(5_000) { main.supportFragmentManager.findFragmentByTag("updateDialog")?.view != null }
        val offer = main.supportFragmentManager.findFragmentByTag("updateDialog") as AppUpdateDialog
        assertEquals("版本9.9.9", offer.requireView().findViewById<TextView>(IdRes.appUpdateVersionTv).text.toString())

        offer.requireView().findViewById<View>(IdRes.appUpdateUpdateNowBtn).performClick()
        var install: Intent? = null
        // The download and its check run on the looper, so the install intent is polled for. It is
        // captured the first time it appears because reading it removes it.
        runLooper(5_000) { shadowOf(main).nextStartedActivity?.also { install = it } != null }

        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The package is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("com.galralor.derek.score.provider", install!!.data!!.authority)
    }

    @Test
    fun fullStorageLeadsToThePathAndRatingSettings() {
        val main = openMain()
        runLooper(1_000)
        val volume = java.io.File(main.cacheDir, "usb1").apply { mkdirs() }.path
        // A mounted volume backed by a folder in the cache dir gives the download path settings a
        // removable volume to list.
        shadowOf(main.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("usb1", java.io.File(volume), "U盘", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build())
        app.phone.PhoneInfoManager.setAccompanyFlagO(true)
        // Rating starts off, so the click below must be what switches it on.
        MMKV.defaultMMKV().encode("kv_score_rating", false)

        // The listener held by DownloadManager is invoked directly. Confirming its dialog leads on
        // to DownloadSettingsDialog.
        DownloadManager.listener!!.onNetworkUnavailable()
        ShadowDialog.getLatestDialog().findViewById<View>(IdRes.tvConfirmEnsure).performClick()
        runLooper(2_000) { ShadowDialog.getLatestDialog() is DownloadSettingsDialog }
        // Kept in a variable because the rating click opens a confirm dialog on top, after which
        // getLatestDialog no longer returns the settings.
        val settings = ShadowDialog.getLatestDialog()

        settings.findViewById<View>(IdRes.dialogDownloadRatingRbOpen).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(IdRes.tvConfirmEnsure).performClick()
        assertEquals(true, MMKV.defaultMMKV().decodeBool("kv_score_rating", false))

        val paths = settings.findViewById<RecyclerView>(IdRes.dialogDownloadPathRv).also { layOut(it) }
        paths.getChildAt(0).performClick()
        // Row 0 is stored with the Download directory appended, for example <cacheDir>/usb1
        // becomes <cacheDir>/usb1/Download.
        assertEquals(volume + "/" + Environment.DIRECTORY_DOWNLOADS, MMKV.defaultMMKV().decodeString("kv_download_path"))
    }

    @Test
    fun removingTheDownloadStoragePausesDownloads() {
        // The download path points at a volume that does not exist, as if its storage had been
        // removed.
        MMKV.defaultMMKV().encode("kv_download_path", "/mnt/usb_gone/Download")
        val task = DownloadTask("s1", 0, "曲谱", null, "http://localhost/a.mp4", status = 2)
        DownloadManager.tasks.add(task)

        org.robolectric.RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
        runLooper(100)

        // The task goes from status 2 to status 3 after the detach broadcast. It is then taken out
        // of DownloadManager.tasks, which is reached statically.
        assertEquals(3, task.status)
        DownloadManager.tasks.remove(task)
    }
}

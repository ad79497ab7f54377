/*
 * Opens each screen reached from the main screen's user centre and checks it against the backend
 * and the local database. openFromUserCentre builds MainActivity, switches to the user-centre tab
 * and clicks an entry. It then builds the started activity from the intent that click produced,
 * and keeps the main controller in a field so close tears it down after every test. Local-score
 * tests first write a file.config per score and insert the same rows through the DAO on a worker
 * thread, then open LocalResourceActivity with the extras the local tab passes. Several tests
 * clear the database, the key-value store, the playlist or the download folders before they end.
 */
package com.galralor.derek.score.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.PlaylistManager
import app.resources.AppStrings
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.R
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.response.OrderRepository
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.repository.ScoreRepository
import com.galralor.derek.score.user.activity.AboutActivity
import com.galralor.derek.score.user.activity.BuyOrderActivity
import com.galralor.derek.score.user.activity.CollectActivity
import com.galralor.derek.score.user.activity.DownloadRecordActivity
import com.galralor.derek.score.user.activity.LocalResourceActivity
import kotlinx.coroutines.runBlocking
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import android.os.Environment
import android.os.storage.StorageManager
import org.robolectric.shadows.StorageVolumeBuilder
import kotlin.concurrent.thread
import com.galralor.lib_downloader.downloader.DownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testing.Backend
import testing.BackendTest
import testing.layOut
import testing.logIn
import testing.runLooper
import testing.texts
import testing.views

/** The screens that the user centre opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class UserScreensTest : BackendTest() {

    /**
     * This is set only by tests that open the main screen. The safe calls in close skip it in the
     * others.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // The lifecycle is driven in order, pause then stop then destroy, after each test.
        main?.pause()?.stop()?.destroy()
    }

    /** Opens [entry] of the user centre on the main screen, and the screen that it starts. */
    private fun <T : android.app.Activity> openFromUserCentre(entry: Int, screen: Class<T>): T {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        runLooper(1_000)
        main!!.get().findViewById<View>(R.id.userCenterTab).performClick()
        runLooper(500)
        // A failed switch to the user-centre tab fails here, before the entry click.
        assertEquals(View.VISIBLE, main!!.get().findViewById<View>(R.id.mainUserCenterContainer).visibility)
        main!!.get().findViewById<View>(entry).performClick()
        // The intent is taken from the main screen's shadow, and the check below compares the
        // started class with the expected screen.
        val started = shadowOf(main!!.get()).nextStartedActivity
        assertEquals(screen.name, started.component?.className)
        // Building from the started intent hands the new screen the extras that the user centre
        // put in it.
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    /** A downloaded score of the type 流行, as the local screens list it. */
    private fun localScore(number: String, name: String = "本地曲", acronym: String = "BDQ") =
        MediaInfoTable("9", number, name, 0, null, 0, 1, 11L, 1, "流行", acronym, "作者", pitchName = null, timeName = null, tempo = null)

    /** Stores [scores] as downloaded or added (file.config and row) and opens the local scores of their type, as the local tab does. */
    private fun openLocalScores(vararg scores: MediaInfoTable): ActivityController<LocalResourceActivity> {
        scores.forEach {                                                        // an own score's number is its file in its folder
            // For example, L001 maps to the download manager's task folder for L001, while the
            // absolute path …/稻香练习版/稻香 maps to its folder 稻香练习版. mkdirs is needed because a task
            // folder may not exist yet.
            val folder = if (File(it.number).isAbsolute) File(it.number).parentFile!! else DownloadManager.getTaskDir(it.number)
            File(folder.apply { mkdirs() }, "file.config").writeText(it.toString())
        }
        // All rows are inserted in one call on a worker thread, and joined so they are stored
        // before the screen opens.
        thread { ScoreDataBase.getInstance(RuntimeEnvironment.getApplication()).mediaInfoDao.insertList(scores.toList()) }.join()
        // The extras are type 11 with the name 流行, the type that localScore gives, so every stored
        // score belongs to the opened list. The controller is returned so the caller can destroy
        // the screen.
        return Robolectric.buildActivity(LocalResourceActivity::class.java, android.content.Intent()
            .putExtra("intent_media_id_params", 0).putExtra("intent_type_id_params", "11").putExtra("intent_type_name_params", "流行")).setup()
    }

    /** Mounts the storage that holds the public Download folder, as the sync scans it, and returns that folder. */
    private fun mountDownloads(): File {
        DownloadManager.resetDownloadDir()                                      // the folder of an earlier test is kept
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The volume's root is the parent of the Download folder, so the returned folder lies on a
        // mounted volume.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)).addStorageVolume(StorageVolumeBuilder("primary",
            downloads.parentFile, "内部存储", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build())
        return downloads
    }

    /**
     * Waits for the first item, then runs the looper a little longer so work posted after the data
     * arrives can finish. Only direct children of the list are returned, one view per row.
     */
    private fun rows(list: RecyclerView): List<View> {
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        runLooper(100)
        return views(list).filter { it.parent == list }
    }

    @Test
    fun ordersAreListedPerTypeAndATypeWithoutOrdersShowsTheEmptyState() {
        logIn()
        // The test expects these two orders to show as courses. The order tab lists each with its
        // course name and episode count.
        runBlocking { OrderRepository().createOrder(3, 0, "C001"); OrderRepository().createOrder(4, 0, "L003") }
        val orders = openFromUserCentre(R.id.userCenterBuyOrder, BuyOrderActivity::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.buyOrderRv)
        // Each row keeps only its texts that mention courses, sorted so that their order within
        // the row does not matter.
        val shown = rows(list).map { row -> texts(row).filter { "教程" in it }.sorted() }      // the course tab comes first
        assertEquals(true, listOf("教程名称：钢琴入门", "教程集数：3") in shown)
        assertEquals(true, listOf("教程名称：第一首曲子", "教程集数：1") in shown)

        // The dynamic-score tab has no orders, so the list empties and the page state shows the
        // empty-state text.
        orders.findViewById<View>(R.id.collectDynamicsRb).performClick()
        runLooper(5_000) { list.adapter!!.itemCount == 0 }
        runLooper(100)
        assertEquals(true, orders.getString(AppStrings.state_empty) in texts(orders.findViewById(R.id.buyOrderPageState)))
    }

    @Test
    fun favouritesListTheFavouritedScoreAndALongPressUnfavouritesIt() {
        logIn()
        runBlocking { com.galralor.derek.score.player.repository.MediaRepository().requestMediaDelete("S005", 0) }   // adds it, whatever its name says
        val favourites = openFromUserCentre(R.id.userCenterCollect, CollectActivity::class.java)
        val list = favourites.findViewById<RecyclerView>(R.id.collectRv)
        // This reads the rows laid out at the time of the call and does not wait, so the loop
        // below polls it.
        fun shown() = views(list).filter { it.parent == list }.any { "致爱丽丝" in texts(it) }
        // A long press asks for confirmation in a dialog, and confirming it removes the favourite.
        rows(list).first { "致爱丽丝" in texts(it) }.findViewById<View>(R.id.itemScoreContainer).performLongClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmEnsure).performClick()
        runLooper(5_000) { !shown() }
        assertEquals(false, shown())
    }

    @Test
    fun downloadHistoryIsGroupedAsTodayAndItsScoreOpensThePlayer() {
        logIn()
        // The test expects this call to leave a download record for S004. Being made now, it falls
        // under the today group.
        runBlocking { ScoreRepository().checkMedia(0, "S004") }
        val records = openFromUserCentre(R.id.userCenterDownloadRecord, DownloadRecordActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.downloadRecordRv)
        val shown = rows(list)
        // Of the two group labels only the one for today may appear, since every record was made
        // during the test.
        assertEquals(listOf("今天"), shown.flatMap { texts(it) }.filter { it == "今天" || it == "更早" })
        shown.first { "童年" in texts(it) }.performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(records).nextStartedActivity?.component?.className)
    }

    @Test
    fun aboutChecksForAnUpdateAndOpensAnAgreementPageOnTheBackend() {
        val about = openFromUserCentre(R.id.userCenterAbout, AboutActivity::class.java)
        about.findViewById<View>(R.id.updateLL).performClick()
        runLooper(3_000)
        // Clicking the update entry shows the version dialog as a fragment tagged AboutDialog, and
        // its view holds the installed version.
        val version = (about.supportFragmentManager.findFragmentByTag("AboutDialog") as androidx.fragment.app.DialogFragment).requireView()
        assertEquals(true, "1.0" in texts(version))                              // the installed version
        version.findViewById<View>(R.id.aboutUpdateBtn).performClick()
        runLooper(5_000) { about.supportFragmentManager.findFragmentByTag("AppUpdateDialog") != null }
        assertEquals(true, about.supportFragmentManager.findFragmentByTag("AppUpdateDialog") != null)   // the stand-in's newer one
        // Position 1 of the about list is the privacy agreement. It starts WebViewActivity, which
        // loads the page from the backend's URL.
        about.findViewById<android.widget.ListView>(R.id.list_items).performItemClick(null, 1, 1L)     // 隐私协议
        val page = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        assertEquals(Backend.server.url() + "score/agreement/privacyPolicy.html",
            shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun userCentreSyncRebuildsTheLocalScoresFromStorage() {
        val app = RuntimeEnvironment.getApplication()
        val downloads = mountDownloads()
        // Three cases meet in one sync: L001 has a folder with a valid config, HALF has a config
        // cut off mid-write, and GONE has a row but no folder.
        File(File(downloads, "m3u8Downloader/L001").apply { mkdirs() }, "file.config").writeText(localScore("L001").toString())
        File(File(downloads, "m3u8Downloader/HALF").apply { mkdirs() }, "file.config").writeText("{\"number\": \"HA")   // cut off mid-write
        thread { ScoreDataBase.getInstance(app).mediaInfoDao.insert(localScore("GONE")) }.join()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        runLooper(1_000)
        main!!.get().findViewById<View>(R.id.userCenterTab).performClick()
        runLooper(500)
        main!!.get().findViewById<View>(R.id.userCenterSyncLocalScore).performClick()
        runLooper(5_000) { (ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text == "同步完成" }

        var numbers = emptyList<String>()
        thread {
            numbers = ScoreDataBase.getInstance(app).mediaInfoDao.getByMediaTypeAndCourse(0, "").map { it.number }
            ScoreDataBase.getInstance(app).mediaInfoDao.deleteAll()          // the database outlives the test
        }.join()
        // After the sync the database holds only L001. The row without a folder is gone, and the
        // unreadable config added nothing.
        assertEquals(listOf("L001"), numbers)
    }

    @Test
    fun localScoresAreSearchedByInitialsKeepingTheHistoryAndASearchWithoutMatchShowsNone() {
        val app = RuntimeEnvironment.getApplication()
        val controller = openLocalScores(localScore("L009"))
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.localResourceRv)
        val search = screen.findViewById<android.widget.EditText>(R.id.localResourceSearchEt)
        // Each search sets the text, sends the IME search action straight to the field, then lets
        // the filter run before counting the items.
        fun find(text: String): Int {
            search.setText(text)
            search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
            runLooper(2_000)
            return list.adapter?.itemCount ?: 0
        }
        try {
            // BD matches the start of the initials BDQ and shows the one score, while ZZ matches
            // none.
            assertEquals(listOf(1, 0), listOf(find("BD"), find("ZZ")))
            controller.pause().stop().destroy()                                  // the history is stored on leaving
            // The history is stored newest first, so the later search ZZ comes before BD.
            assertEquals("[\"ZZ\",\"BD\"]", com.tencent.mmkv.MMKV.defaultMMKV().decodeString("kv_search_history"))
        } finally {
            thread { ScoreDataBase.getInstance(app).mediaInfoDao.deleteAll() }.join()
            com.tencent.mmkv.MMKV.defaultMMKV().encode("kv_search_history", null as String?)   // the store outlives the test
        }
    }

    @Test
    fun localScoresPickedAfterALongPressAreDeletedTogetherAndTheMoreMenuAddsOneToThePlaylist() {
        val app = RuntimeEnvironment.getApplication()
        mountDownloads()
        // 稻香.mp4 added from USB under the name 稻香练习版: its number is the copied file in the folder of that name
        val own = localScore(File(DownloadManager.getTaskDir("稻香练习版"), "稻香").path, "稻香练习版")
        val stored = listOf(localScore("L011", "本地一"), own, localScore("L013", "本地三"))
        val controller = openLocalScores(*stored.toTypedArray())
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.localResourceRv)
        fun row(name: String): View {
            layOut(list, 1600, 900)
            return views(list).first { it.parent == list && name in texts(it) }
        }
        // The same button syncs outside picking and deletes while picking. The wait ends on the
        // toast reporting that the sync is done.
        fun sync() {                                                            // "同步" scans the storage
            screen.findViewById<View>(R.id.localResourceScanSdCardBtn).performClick()
            runLooper(5_000) { (ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text == "同步完成" }
        }
        try {
            rows(list)
            sync()
            // The long press starts picking, and the clicks that follow choose the scores to
            // delete.
            row("本地一").findViewById<View>(R.id.itemScoreContainer).performLongClick()
            for (name in listOf("本地一", "稻香练习版")) row(name).findViewById<View>(R.id.itemScoreContainer).performClick()
            screen.findViewById<View>(R.id.localResourceScanSdCardBtn).performClick()           // "删除" while picking
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmEnsure).performClick()
            // Of the three scores, only 本地三 is left in the list after the confirmed delete.
            runLooper(5_000) { list.adapter!!.itemCount == 1 }
            screen.onBackPressed()                                                              // leaves picking
            // A second sync checks that the deleted scores stay gone from the database.
            sync()
            var left = emptyList<String>()
            thread { left = ScoreDataBase.getInstance(app).mediaInfoDao.getByMediaTypeAndCourse(0, "").map { it.number } }.join()
            assertEquals(listOf("L013"), left)
            // Deleting an own score removes the whole folder of its copied file.
            assertEquals(false, File(own.number).parentFile!!.exists())

            row("本地三").findViewById<View>(R.id.itemCourseLocalMoreBtn).performClick()
            views(shadowOf(app).latestPopupWindow.contentView).first { it is android.widget.TextView && it.text == "加入列表" }.performClick()
            // The list is read in playlist mode. The finally block puts the mode back to online
            // and clears the playlist.
            PlaylistManager.setMode(PlaylistManager.MODE_PLAYLIST)
            assertEquals(listOf("L013"), PlaylistManager.getCurrentList().map { it.mediaInfo.number })
        } finally {
            controller.pause().stop().destroy()
            PlaylistManager.clearPlaylist()
            PlaylistManager.setMode(PlaylistManager.MODE_ONLINE)
            // Removes the task folders made for the stored scores and for the own score's name, so
            // later tests start without them.
            stored.forEach { DownloadManager.getTaskDir(it.number).deleteRecursively() }
            DownloadManager.getTaskDir("稻香练习版").deleteRecursively()
            thread { ScoreDataBase.getInstance(app).mediaInfoDao.deleteAll() }.join()
        }
    }
}

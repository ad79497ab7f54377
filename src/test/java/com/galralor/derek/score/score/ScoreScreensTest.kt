/*
 * Drives the score screens end to end under Robolectric. Each test builds an activity and waits on
 * the main looper with runLooper until the adapter or a toast shows the result. It then lays the
 * RecyclerView out with layOut so its rows exist as child views, and reads them with texts and
 * views. Clicks go to views found by id or by the text they show, and the activity a click started
 * is read from the shadow of the screen that started it. The grade test sets a static flag on
 * ScoreDetailsActivity and resets it in finally, so later tests see the default.
 */
package com.galralor.derek.score.score

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.R
import com.galralor.derek.score.activity.AddScoreActivity
import com.galralor.derek.score.activity.RequireCenterActivity
import android.os.Environment
import android.os.storage.StorageManager
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import com.galralor.derek.score.dialog.ScoreRequestDialog
import com.galralor.derek.score.dialog.AddScoreDialog
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.google.gson.Gson
import com.galralor.derek.score.score.activity.RecommendScoreActivity
import com.galralor.derek.score.score.activity.ScoreDetailsActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowStatFs
import com.galralor.lib_downloader.downloader.DownloadManager
import testing.BackendTest
import testing.openScoreList
import testing.pickFromMoreMenu
import com.galralor.derek.score.score.adapter.MusicScoreAdapter
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.user.activity.LocalResourceActivity
import app.resources.AppStrings
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import testing.logIn
import testing.layOut
import testing.runLooper
import testing.texts
import testing.views

/** The score screens that the main screen's tiles open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScoreScreensTest : BackendTest() {

    @Test
    fun recommendedScoresAreListedFromTheBackend() {
        val screen = Robolectric.buildActivity(RecommendScoreActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(ScoreIds.recommendRv)
        // The adapter can still be null right after setup, hence the ?: 0. The condition ends the
        // wait once the backend's reply has filled the list.
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // texts(list) would see no rows.
        layOut(list, 1400, 900)

        // texts gives a list of strings, so each check below is an exact match with one shown
        // text, not a substring search.
        val shown = texts(list)
        // the screen opens each one in the video player: the stand-in recommends dynamic scores only
        assertEquals(listOf(true, true, false), listOf("欢乐颂" in shown, "月亮代表我的心" in shown, "菊花台" in shown))
    }

    @Test
    fun ownVideoOnMountedStorageIsCopiedAndRecordedAsALocalScore() {
        val app = RuntimeEnvironment.getApplication()
        // The folder is emptied and made again, so files from an earlier run cannot add rows to
        // the list.
        val usb = File(app.cacheDir, "usb1").apply { deleteRecursively(); mkdirs() }
        File(usb, "我的歌.mp4").writeText("video")
        // A non-video file sits beside the video, but only the video's row is clicked below.
        File(usb, "说明.txt").writeText("text")
        // Registering the folder as a mounted volume through the StorageManager shadow is what
        // makes the add-score screen offer it as storage to browse.
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("usb1", usb, "U盘", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build())

        // Registers the download folder as 1000 blocks, all of them free and available, so a
        // free-space query on it does not find it full.
        ShadowStatFs.registerStats(DownloadManager.getDownloadDir(), 1000, 1000, 1000)
        val screen = Robolectric.buildActivity(AddScoreActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.addScoreRv)
        // The row is looked up again on each call, after a fresh layout, because a click can
        // replace the list's contents. Only direct children of the list count, so a match is a
        // whole row and never a nested view inside one.
        fun row(label: String): android.view.View {
            layOut(list, 1400, 900)
            return views(list).first { it.parent == list && label in texts(it) }
        }
        row("").performClick() // the volume, named after the box's kind of storage

        row("我的歌.mp4").performClick()
        // Clicking a file opens the dialog that asks for details of the new score. The text typed
        // below becomes the stored author name.
        val dialog = ShadowDialog.getLatestDialog() as AddScoreDialog
        dialog.findViewById<android.widget.EditText>(R.id.singerEdit).setText("我")
        dialog.findViewById<android.view.View>(R.id.addScoreConfirm).performClick()

        // The safe cast lets the wait go on while no toast, or a toast without a TextView, is
        // showing. It ends on the text that reports one dynamic score added and none failed.
        runLooper(5_000) { (ShadowToast.getLatestToast()?.view as? TextView)?.text == "成功添加1首动态谱，失败0首" }
        lateinit var score: MediaInfoTable
        // The DAO is queried on a separate thread and joined, so the lateinit is set before it is
        // read.
        kotlin.concurrent.thread { score = ScoreDataBase.getInstance(app).mediaInfoDao.getByMediaTypeAndCourse(0, "").first { it.name == "我的歌" } }.join()
        // The stored number is the path of the copied file, and its content equals the source
        // file's text, which shows that the video was copied.
        assertEquals(listOf("我", "video"), listOf(score.authorName, File(score.number).readText()))
        // The file.config beside the copy holds the same row as JSON. Parsing it back must give a
        // row equal to the database row.
        assertEquals(score, Gson().fromJson(File(File(score.number).parentFile, "file.config").readText(), MediaInfoTable::class.java))
    }

    @Test
    fun scoreRequestIsRefusedUntilLoggedInAndCompleteThenListed() {
        val refused = Robolectric.buildActivity(RequireCenterActivity::class.java).setup().get()
        refused.findViewById<android.view.View>(R.id.requireScoreBtn).performClick()
        // Logged out, the button only shows a toast, and the next line checks that no request
        // dialog was opened.
        assertEquals("请先登录", (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertEquals(emptyList<Any>(), ShadowDialog.getShownDialogs().filterIsInstance<ScoreRequestDialog>())

        logIn()
        val screen = Robolectric.buildActivity(RequireCenterActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.requireScoreBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ScoreRequestDialog
        fun fill(id: Int, text: String) = dialog.findViewById<TextView>(id).setText(text)
        // Every field except the name is filled, so the first confirm is expected to be refused
        // with the prompt for the score's name.
        dialog.findViewById<android.view.View>(R.id.musicScoreCb).performClick()
        fill(R.id.singerEdit, "周杰伦"); fill(R.id.instrumentEdit, "钢琴"); fill(R.id.melodyEdit, "C调"); fill(R.id.contactEdit, "13812345678")
        dialog.findViewById<android.view.View>(R.id.requireScoreConfirm).performClick()
        assertEquals("请输入曲谱名称", (ShadowToast.getLatestToast().view as TextView).text.toString())

        fill(R.id.nameEdit, "晴天")
        dialog.findViewById<android.view.View>(R.id.requireScoreConfirm).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.scoreDetailsRv)
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list, 1400, 900)
        // Joining the row texts turns the check into a substring search, so the requested name is
        // found within any longer text of a row.
        assertEquals(listOf("求谱成功", "true"), listOf((ShadowToast.getLatestToast().view as TextView).text.toString(), ("晴天" in texts(list).joinToString()).toString()))
    }

    @Test
    fun scoresOfATypeArePagedAndSearchedByInitials() {
        // These values are set before the screen opens, and the check below expects them joined as
        // "title - subTitle" in the header.
        ScoreDetailsActivity.title = "动态曲谱"
        ScoreDetailsActivity.subTitle = "流行"
        val controller = openScoreList("11")
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(ScoreIds.scoreDetailsRv)

        assertEquals("动态曲谱 - 流行", screen.findViewById<TextView>(ScoreIds.scoreDetailsTitleTv).text.toString())
        val shown = texts(list)
        assertEquals(listOf(true, true), listOf("月亮代表我的心" in shown, "童年" in shown))

        // initials typed on the on-screen letter keyboard
        val keys = views(screen.findViewById(ScoreIds.scoreDetailsSearchKeyBoardView)).filterIsInstance<RecyclerView>().first()
        // The letter keys are a RecyclerView of their own, so they must be laid out before their
        // TextViews can be found and clicked.
        layOut(keys, 600, 600)
        for (key in listOf("Y", "L", "搜索")) {
            (0 until keys.childCount).map { keys.getChildAt(it) as TextView }.first { it.text == key }.performClick()
        }
        // Typing Y and L and then pressing the search key filters the list down to the single
        // score with those initials.
        runLooper(5_000) { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        controller.pause().stop()
        // Stopping the screen stores the search history as a JSON array holding the typed
        // initials.
        assertEquals("[\"YL\"]", MMKV.defaultMMKV().decodeString("kv_search_history"))
    }

    @Test
    fun handwrittenStrokesGiveTheirCandidatesToTheSearchBox() {
        val controller = openScoreList("11")
        val screen = controller.get()
        screen.findViewById<android.view.View>(R.id.keyboardHandwriteRb).performClick()
        // The looper runs for a fixed time with no condition, giving the handwriting panel time to
        // get its model and hide the tip.
        runLooper(200)
        // the model is fetched through ML Kit's model manager, and its tip goes once it is there
        assertEquals(android.view.View.GONE, screen.findViewById<android.view.View>(app.resources.IdRes.fragmentHandwriteInitTip).visibility)
        val surface = screen.findViewById<android.view.View>(R.id.fragmentHandwriteCDS)
        layOut(surface, 600, 300)
        for (y in listOf(100f, 200f)) {                                       // two strokes across
            // Actions 0, 2 and 1 are MotionEvent's DOWN, MOVE and UP. Each stroke goes down at x
            // 100, moves to 300 and lifts at 500, at y 100 and then at y 200, which makes two
            // horizontal strokes.
            for ((action, x) in listOf(0 to 100f, 2 to 300f, 1 to 500f)) {
                surface.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
            }
        }
        runLooper(1_500)                                                       // recognised once the pen rests for a second
        // The first candidate goes into the search box, and the candidates list below holds it and
        // the second one, in that order.
        assertEquals("二", screen.findViewById<TextView>(ScoreIds.scoreDetailsSearchEt).text.toString())
        val candidates = screen.findViewById<RecyclerView>(R.id.fragmentHandwriteRv)
        layOut(candidates, 600, 50)
        assertEquals(listOf("二", "一一"), texts(candidates))
        controller.pause().stop().destroy()
    }

    @Test
    fun loggedInUserPlaysListsAndFavouritesAFreeScoreAndIsAskedForVipForALockedOne() {
        logIn()
        val screen = openScoreList("11").get()
        val list = screen.findViewById<RecyclerView>(ScoreIds.scoreDetailsRv)
        // The row is chosen by one of its exact texts. The click goes to its itemScoreContainer,
        // the view that takes the row's clicks.
        fun row(name: String) = views(list).first { it.parent == list && name in texts(it) }.findViewById<android.view.View>(R.id.itemScoreContainer)

        row("童年").performClick()
        val player = shadowOf(screen).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component?.className)
        // The player gets the chosen score as a parcelable extra, and its number identifies the
        // score.
        assertEquals("S004", player.getParcelableExtra<MediaInfoTable>("intent_media_info_params")!!.number)

        pickFromMoreMenu(list, "童年", "加入列表")
        assertEquals("已添加到播放列表", (ShadowToast.getLatestToast().view as TextView).text.toString())
        pickFromMoreMenu(list, "童年", "收藏")
        val scores = (list.adapter as MusicScoreAdapter)
        // Entries in the paging snapshot can be null, hence the safe call. The wait ends once the
        // favourite flag of S004 is 1 in the adapter's data.
        runLooper(5_000) { scores.snapshot().first { it?.number == "S004" }!!.isFavorites == 1 }
        assertEquals(1, scores.snapshot().first { it?.number == "S004" }!!.isFavorites)

        row("月亮代表我的心").performClick()
        // A locked score starts no activity; a confirm dialog asking for VIP opens instead.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(AppStrings.need_vip_permission_online_play_score),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirmContent).text.toString())
    }

    @Test
    fun localTabTypeListsTheDownloadedScoresOfThatType() {
        val app = RuntimeEnvironment.getApplication()
        val row = MediaInfoTable("9", "L001", "本地曲", 0, null, 0, 1, 11L, 1, "流行", "BDQ", "作者", pitchName = null, timeName = null, tempo = null)
        // The row's text is written as file.config into the download folder for L001, beside the
        // database row inserted next.
        File(DownloadManager.getTaskDir("L001"), "file.config").writeText(row.toString())
        kotlin.concurrent.thread { ScoreDataBase.getInstance(app).mediaInfoDao.insert(row) }.join()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        runLooper(1_000)
        main.findViewById<android.view.View>(R.id.localTab).performClick()
        runLooper(500)
        main.findViewById<android.view.View>(R.id.localDynamicsRb).performClick()
        val types = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)
        // The list is laid out again on each check, so rows that arrive late are measured before
        // their texts are read.
        runLooper(5_000) { (types.adapter?.itemCount ?: 0) > 0 && "流行" in texts(types.also { layOut(it, 1600, 900) }) }
        views(types).first { it.parent == types && "流行" in texts(it) }.performClick()

        // The local screen is built from the intent that the type click started, so it gets that
        // type's extras.
        val screen = Robolectric.buildActivity(LocalResourceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.localResourceRv)
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list, 1400, 900)
        // The main screen is torn down before the assertion, so a failing check still leaves no
        // live main activity.
        controller.pause().stop().destroy()
        assertEquals(listOf("本地曲"), texts(list).filter { it == "本地曲" })
    }

    @Test
    fun examScoresAreFilteredByTheChosenGrade() {
        ScoreDetailsActivity.isGradeScore = true
        try {
            // Type 14 with the grade flag set lists two scores before any level is chosen.
            val screen = openScoreList("14").get()
            val list = screen.findViewById<RecyclerView>(ScoreIds.scoreDetailsRv)
            assertEquals(2, list.adapter!!.itemCount)
            val levels = views(screen.findViewById(R.id.scoreDetailsLevelLl)).filterIsInstance<RecyclerView>().first()
            fun pick(level: String) {
                layOut(levels, 1400, 100)
                views(levels).first { it.parent == levels && level in texts(it) }.performClick()
            }

            // Choosing the second level empties the list, and going back to the first level shows
            // both scores again.
            pick("二级")
            runLooper(5_000) { list.adapter!!.itemCount == 0 }
            assertEquals(0, list.adapter!!.itemCount)
            pick("一级")
            runLooper(5_000) { list.adapter!!.itemCount == 2 }
            assertEquals(2, list.adapter!!.itemCount)
        } finally {
            ScoreDetailsActivity.isGradeScore = false
        }
    }
}

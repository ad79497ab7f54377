/*
 * Opens the course screens the way a user reaches them from MainActivity. openTile clicks a tab,
 * an optional radio and a named type tile, then builds the activity named by the tile's intent.
 * rows waits for a list to hold enough items and returns its laid-out child rows. The tests cover
 * the course list and its copy in CourseInfoTable, an unmatched search, and course details with a
 * favourite and a lesson click. They also cover a local course found through a download folder and
 * the database.
 */
package com.galralor.derek.score.course

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppStrings
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.R
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.activity.CourseLocalActivity
import com.galralor.derek.score.course.activity.LocalChapterActivity
import com.galralor.derek.score.base.db.table.CourseInfoTable
import com.galralor.derek.score.base.db.table.MediaInfoTable
import android.os.Environment
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import java.io.File
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import testing.layOut
import testing.logIn
import testing.runLooper
import testing.texts
import testing.views
import kotlin.concurrent.thread

/** The course screens that the main screen's course and local tiles open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest : BackendTest() {

    /**
     * Set by openTile. Every test calls openTile, so closeMain can rely on this being initialised.
     */
    private lateinit var main: ActivityController<MainActivity>

    @After
    fun closeMain() {
        main.pause().stop().destroy()
    }

    /** Opens the main screen, picks [tab] and the type tile named [type], and opens the screen that the tile starts. */
    private fun <T : android.app.Activity> openTile(tab: Int, type: String, screen: Class<T>, radio: Int? = null): T {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Gives the main screen time to load before the tab is clicked.
        runLooper(1_000)
        main.get().findViewById<View>(tab).performClick()
        runLooper(500)
        radio?.let { main.get().findViewById<View>(it).performClick() }
        val types = main.get().findViewById<RecyclerView>(R.id.mainInstrumentRv)
        // Both an item count and the type name are required. The list is laid out on every check,
        // so the name can appear once rows bind.
        runLooper(5_000) { (types.adapter?.itemCount ?: 0) > 0 && type in texts(types.also { layOut(it, 1600, 900) }) }
        // Only direct children of the list are tiles; the parent check skips nested views whose
        // texts would also match.
        views(types).first { it.parent == types && type in texts(it) }.performClick()
        // The tile's intent is taken from the main screen and used to build its screen directly,
        // which also removes it from the queue.
        return Robolectric.buildActivity(screen, shadowOf(main.get()).nextStartedActivity).setup().get()
    }

    private fun rows(list: RecyclerView, atLeast: Int = 1): List<View> {
        // atLeast lets callers wait for a known count, such as 2 courses or 3 lessons, before the
        // rows are read.
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) >= atLeast }
        layOut(list, 1600, 900)
        return views(list).filter { it.parent == list }
    }

    @Test
    fun courseTileListsTheTypesCoursesCachesThemAndShowsNoneForAnUnmatchedSearch() {
        val screen = openTile(R.id.courseTab, "入门", ScoreCourseActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.scoreCourseRv)

        // Each row's texts are filtered to those ending in "入门" or "基础", so other labels cannot
        // break the comparison. The order requires "钢琴入门" in the first row.
        assertEquals(listOf(listOf("钢琴入门"), listOf("识谱基础")), rows(list, 2).map { row -> texts(row).filter { it.endsWith("入门") || it.endsWith("基础") } })
        var cached = emptyList<String>()
        // The raw query runs on another thread that is joined before asserting. It proves the
        // course numbers were written to the database, not just shown.
        thread {
            ScoreDataBase.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
                .query("SELECT number FROM CourseInfoTable").use { c -> cached = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }.join()
        assertEquals(listOf(true, true), listOf("C001" in cached, "C002" in cached))

        val keys = views(screen.findViewById(R.id.scoreCourseSearchKeyBoardView)).filterIsInstance<RecyclerView>().first()
        layOut(keys, 600, 600)
        // Types "Z" and presses "搜索" on the on-screen keyboard. The keyboard was laid out first,
        // so its key views exist.
        for (key in listOf("Z", "搜索")) views(keys).first { it is TextView && it.text == key }.performClick()
        runLooper(5_000) { list.adapter!!.itemCount == 0 }
        // The whole window is laid out so that the page state view has text for texts to read.
        layOut(screen.window.decorView, 1600, 900)
        assertEquals(true, screen.getString(AppStrings.no_type_course) in texts(screen.findViewById(R.id.scoreCoursePageState)))
    }

    @Test
    fun courseDetailsListItsLessonsAndALoggedInUserFavouritesItAndOpensAFreeLesson() {
        val courses = openTile(R.id.courseTab, "入门", ScoreCourseActivity::class.java)
        // The first view with a click listener inside the course's row is clicked, not the row
        // itself.
        views(rows(courses.findViewById(R.id.scoreCourseRv), 2).first { "钢琴入门" in texts(it) }).first { it.hasOnClickListeners() }.performClick()
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java, shadowOf(courses).nextStartedActivity).setup().get()
        val lessons = rows(details.findViewById(R.id.courseDetailsCategoryRv), 3)
        assertEquals(listOf(true, true), listOf("全3节" in texts(details.window.decorView), lessons.any { row -> texts(row).any { "认识键盘" in it } }))

        // Logging in after the details have loaded makes the favourite click act for a logged-in
        // user.
        logIn()
        details.findViewById<View>(R.id.courseDetailsCollectLL).performClick()
        runLooper(5_000) { (ShadowToast.getLatestToast()?.view as? TextView)?.text == details.getString(AppStrings.collect_success) }
        assertEquals(details.getString(AppStrings.collect_success), (ShadowToast.getLatestToast().view as TextView).text.toString())

        lessons.first { row -> texts(row).any { "坐姿与手型" in it } }.performClick()
        assertEquals(CoursePlayerActivity::class.java.name, shadowOf(details).nextStartedActivity?.component?.className)
    }

    @Test
    fun localCourseTileListsTheDownloadedCourseAndItsLessonsFoundOnStorage() {
        val lesson = MediaInfoTable("1", "L002", "认识键盘", 2, null, 0, 1, 31L, null, "入门", "RSJP", "王老师",
            pitchName = null, timeName = null, tempo = null, courseNumber = "C001", lessonName = "认识键盘")
        // a lesson downloaded to the box's own Download folder, whose course the course list has cached
        MMKV.defaultMMKV().encode("kv_download_path", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path)
        // The manager reloads its folder after the new path is stored, so getTaskDir below
        // resolves under that path.
        DownloadManager.resetDownloadDir()
        // The lesson's toString is written as file.config in the task folder for "L002", which is
        // where the local screens are expected to find it.
        File(DownloadManager.getTaskDir("L002"), "file.config").writeText(lesson.toString())
        val database = ScoreDataBase.getInstance(RuntimeEnvironment.getApplication())
        thread {
            // The course number "C001" links this cached course to the lesson's courseNumber.
            database.courseInfoDao.insertAll(listOf(CourseInfoTable("31", 2, "C001", "钢琴入门", "", "GQRM", "从坐姿和手型开始", "王老师", 3, 1)))
            database.mediaInfoDao.insert(lesson)
        }.join()

        val courses = openTile(R.id.localTab, "入门", CourseLocalActivity::class.java, radio = R.id.localCourseRb)
        // single() fails if anything other than exactly one course shows.
        val course = rows(courses.findViewById(R.id.courseLocalRv)).single()
        assertEquals(true, "钢琴入门" in texts(course))
        course.performClick()
        val chapters = Robolectric.buildActivity(LocalChapterActivity::class.java, shadowOf(courses).nextStartedActivity).setup().get()
        assertEquals(true, rows(chapters.findViewById(R.id.localResourceRv)).any { row -> texts(row).any { "认识键盘" in it } })
    }
}

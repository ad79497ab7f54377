/*
 * Checks the media and playlist DAOs of ScoreDataBase against an in-memory database. Each test
 * instance opens its own database, allows queries on the main thread and closes the database after
 * the test. media builds rows that differ only in number, type, type id, name, course number and
 * update time.
 */
package app.dao

import android.app.Application
import androidx.paging.PagingSource
import androidx.room.Room
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.entity.MediaTypeTypeIdCount
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScoreDataBaseTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScoreDataBase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() = db.close()

    private fun media(number: String, mediaType: Int, typeId: Long?, name: String, course: String = "", time: Long) =
        MediaInfoTable("", number, name, mediaType, null, 0, 1, typeId, null, null, name.take(1), "", "", null, null, null,
            courseNumber = course, updateTime = time)

    @Test
    fun mediaQueriesFilterByTypeAndListNewestFirst() {
        val dao = db.mediaInfoDao
        dao.insertList(listOf(
            media("S1", 0, 5, "月亮代表我的心", time = 1),
            media("S2", 0, 5, "茉莉花", time = 3),
            media("S3", 0, 7, "月光", time = 2),
            media("L1", 2, 9, "第一课", "C1", time = 4)
        ))
        // a second insert with the same number replaces the row
        dao.insert(media("S3", 0, 7, "月光", time = 5))

        // Type id 5 counts two rows and type id 7 counts one: the replaced S3 is still one row,
        // and L1 is left out because its media type is 2. Sorting removes any dependence on the
        // order the query returns.
        assertEquals(listOf(MediaTypeTypeIdCount(0, 5, 2), MediaTypeTypeIdCount(0, 7, 1)),
            dao.getTypeIdCounts(0).sortedBy { it.typeId })
        assertEquals(listOf("L1"), dao.getByCourseNumber("C1").map { it.number })
        assertEquals(1, dao.countByCourseNumber("C1"))

        val page = runBlocking {
            dao.getPagingByMediaTypeAndName(0, "%月%").load(PagingSource.LoadParams.Refresh(null, 10, false))
        } as PagingSource.LoadResult.Page
        // Only S1 and S3 match the name pattern. S3 comes first because its replacement raised its
        // update time to 5, against 1 for S1.
        assertEquals(listOf("S3", "S1"), page.data.map { it.number })

        // The row passed has a blank name and time 0, yet S1 goes, so deletion does not depend on
        // those fields.
        dao.deleteList(listOf(media("S1", 0, 5, "", time = 0)))
        assertEquals(listOf(MediaTypeTypeIdCount(0, 5, 1), MediaTypeTypeIdCount(0, 7, 1)),
            dao.getTypeIdCounts(0).sortedBy { it.typeId })
    }

    @Test
    fun savedPlaylistReplacesTheStoredOne() {
        val store = db.getDemandScoreDao()
        store.removeAll(listOf(DemandScoreTable(0, false, media("S1", 0, 5, "a", time = 1)),
            DemandScoreTable(1, true, media("S2", 0, 5, "b", time = 1))))
        // Only S9 is left after the second call, so removeAll replaces the stored playlist instead
        // of removing just the rows it is given.
        store.removeAll(listOf(DemandScoreTable(0, true, media("S9", 1, 3, "c", time = 1))))

        val rows = store.getAll()
        assertEquals(listOf("S9"), rows.map { it.mediaInfo.number })
        assertEquals(true, rows[0].isPlaying)
    }
}

/*
 * Stores two DownloadTask rows in an in-memory DownloadDataBase, updates one, and deletes the
 * other by row. It checks that only the updated row remains, with its new status and byte count.
 */
package com.galralor.lib_downloader.db

import android.app.Application
import androidx.room.Room
import download.DownloadTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadDataBaseTest {

    @Test
    fun queueRowsAreStoredUpdatedAndRemovedByNumber() {
        // An in-memory build keeps no file between runs, and main-thread queries are allowed so
        // the DAO can run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DownloadDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getDownloadDao()
        val first = DownloadTask("S1", 0, "茉莉花", null, "http://localhost/s1.m3u8", json = "{}")
        val second = DownloadTask("S2", 1, "月光", "第一课", "http://localhost/s2.mp4")
        dao.insert(first)
        dao.insert(second)

        first.status = 3
        first.downloadedBytes = 2048
        dao.update(listOf(first))
        // delete returns the number of rows it removed, here 1.
        assertEquals(1, dao.delete(listOf(second)))

        val rows = dao.getAll()
        assertEquals(listOf(first), rows)
        db.close()
    }
}

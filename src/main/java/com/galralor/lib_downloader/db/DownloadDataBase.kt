/*
 * Keeps one process-wide Room database for DownloadTask rows, created lazily on first request and
 * shared by both getInstance and getDatabase.
 */
package com.galralor.lib_downloader.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.DownloadDao
import download.DownloadTask

@Database(entities = [DownloadTask::class], version = 1, exportSchema = false)
abstract class DownloadDataBase : RoomDatabase() {

    companion object {
        /**
         * Volatile makes a write from one thread visible to the unsynchronized read at the top of
         * getDatabase.
         */
        @Volatile
        private var instance: DownloadDataBase? = null

        fun getInstance(context: Context): DownloadDataBase = getDatabase(context)

        fun getDatabase(context: Context): DownloadDataBase {
            // First check without synchronization
            instance?.let { return it }

            synchronized(this) {
                // A second check inside the lock stops two threads that both saw null from
                // building two databases.
                instance?.let { return it }
                // The application context is used so the database does not keep an activity alive.
                val applicationContext = context.applicationContext
                val db = Room.databaseBuilder(
                    applicationContext,
                    DownloadDataBase::class.java,
                    "download_database"
                )
                    .build()
                instance = db
                return db
            }
        }
    }

    abstract fun getDownloadDao(): DownloadDao
}

/*
 * Room database over three entities at schema version 4, handed out as one process-wide instance.
 * getDatabase builds it lazily with three migrations, so a device on version 2 is stepped 2 to 3,
 * then 3 to 4, keeping its data. MediaInfoConverter lets an entity hold a MediaInfoTable as text.
 */
package com.galralor.derek.score.base.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galralor.derek.score.base.db.table.CourseInfoTable
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.base.db.table.MediaInfoConverter
import com.galralor.derek.score.base.db.table.MediaInfoTable
import app.dao.CourseInfoDao
import app.dao.ItemStore
import app.dao.MediaInfoDao

@Database(
    entities = [DemandScoreTable::class, CourseInfoTable::class, MediaInfoTable::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(MediaInfoConverter::class)
abstract class ScoreDataBase : RoomDatabase() {
    abstract fun getDemandScoreDao(): ItemStore
    abstract val mediaInfoDao: MediaInfoDao
    abstract val courseInfoDao: CourseInfoDao

    companion object {

        /**
         * Volatile so a database assigned by one thread inside the lock is seen fully built by
         * threads taking the unlocked path.
         */
        @Volatile
        private var instance: ScoreDataBase? = null

        val Migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get 0 for isCharge and null for memberLockTag from the defaults,
                // since SQLite cannot add a NOT NULL column without one.
                database.execSQL("ALTER TABLE MediaInfoTable ADD COLUMN isCharge INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE MediaInfoTable ADD COLUMN memberLockTag TEXT DEFAULT NULL")
            }
        }

        val Migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Columns mirror DemandScoreTable's fields and column names, because Room checks
                // the migrated schema against the entity; media_info holds the converter's JSON.
                database.execSQL(
                    """
                    CREATE TABLE DemandScoreTable (
                        position INTEGER PRIMARY KEY NOT NULL,
                        is_playing INTEGER NOT NULL,
                        media_info TEXT NOT NULL
                    )
                """
                )
            }
        }

        val Migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE MediaInfoTable ADD COLUMN isPlayScore INTEGER DEFAULT 0")
            }
        }

        fun getInstance(context: Context): ScoreDataBase = getDatabase(context)

        fun getDatabase(context: Context): ScoreDataBase {
            // Double-checked locking: the unlocked read is the common path, and the second check
            // under the lock stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                // The application context keeps the database from holding on to an activity.
                val db = Room.databaseBuilder(
                    context.applicationContext,
                    ScoreDataBase::class.java,
                    "score_database"
                )
                    .addMigrations(Migration1To2)
                    .addMigrations(Migration2To3)
                    .addMigrations(Migration3To4)
                    .build()
                instance = db

                db
            }
        }
    }
}

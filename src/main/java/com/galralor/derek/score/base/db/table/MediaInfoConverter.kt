/*
 * Lets Room keep a MediaInfoTable in one TEXT column by turning it into Gson JSON and back, as
 * DemandScoreTable's media_info does.
 */
package com.galralor.derek.score.base.db.table

import androidx.room.TypeConverter
import com.google.gson.Gson

class MediaInfoConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromMediaInfo(mediaInfo: MediaInfoTable): String {
        return gson.toJson(mediaInfo)
    }

    @TypeConverter
    fun toMediaInfo(json: String): MediaInfoTable {
        return gson.fromJson(json, MediaInfoTable::class.java)
    }
}

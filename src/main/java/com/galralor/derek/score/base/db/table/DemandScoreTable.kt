/*
 * Room row storing one MediaInfoTable at a list position with a playing flag, the media saved as
 * JSON text.
 */
package com.galralor.derek.score.base.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DemandScoreTable")
data class DemandScoreTable(
    @PrimaryKey var position: Int,
    @ColumnInfo(name = "is_playing") var isPlaying: Boolean = false,
    @ColumnInfo(name = "media_info") val mediaInfo: MediaInfoTable
)

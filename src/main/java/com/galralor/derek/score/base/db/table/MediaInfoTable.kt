package com.galralor.derek.score.base.db.table

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson

/**
 * Room entity for one local score or course lesson, keyed by number; mediaType 2 rows are course
 * lessons. Also passed between screens as a Parcelable, stored in DemandScoreTable and written to
 * each download's file.config as JSON (toString).
 */
@Entity
data class MediaInfoTable(
    val id: String,
    @PrimaryKey var number: String,
    var name: String,
    val mediaType: Int,
    val ossId: String?,
    var isCollect: Int,
    var isDownload: Int,
    val typeId: Long?,
    val typeNumber: Int?,
    val typeName: String?,
    val acronym: String,
    val authorName: String,
    val tag: String = "",
    val pitchName: String?,
    val timeName: String?,
    val tempo: Int?,
    val courseNumber: String = "",
    var lessonName: String = "",
    val coverUrl: String = "",
    var isPurchase: Int = 0,
    val isCharge: Int = 0,
    val memberLockTag: String? = null,
    val sortNumber: Int? = null,
    val isPlayScore: Int? = null,
    var updateTime: Long = System.currentTimeMillis()
) : Parcelable {

    /** The row as the JSON that Gson reads back, as in file.config. */
    override fun toString(): String = Gson().toJson(this)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaInfoTable> {
        override fun createFromParcel(parcel: Parcel): MediaInfoTable =
            Gson().fromJson(parcel.readString(), MediaInfoTable::class.java)

        override fun newArray(size: Int): Array<MediaInfoTable?> = arrayOfNulls(size)
    }
}

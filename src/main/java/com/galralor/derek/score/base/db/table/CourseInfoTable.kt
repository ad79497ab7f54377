/*
 * Course record that is both a Room row and a Parcelable, with a toString that renders every field
 * as a JSON object. Parceling writes and reads the ten fields in one fixed order, which
 * writeToParcel and createFromParcel must keep in step.
 */
package com.galralor.derek.score.base.db.table

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * Room entity keyed by number, as its generated schema has it, also passed between components as a Parcelable.
 */
@Entity
data class CourseInfoTable(
    val typeId: String,
    val mediaType: Int,
    @PrimaryKey val number: String, val name: String,
    val coverUrl: String, val acronym: String,
    val introduction: String, val authorName: String,
    val lessonCount: Int,
    val sortNumber: Int
) : Parcelable {

    /**
     * Builds a JSONObject with each of the ten properties under its own name and returns its text.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("typeId", typeId)
            put("mediaType", mediaType)
            put("number", number)
            put("name", name)
            put("coverUrl", coverUrl)
            put("acronym", acronym)
            put("introduction", introduction)
            put("authorName", authorName)
            put("lessonCount", lessonCount)
            put("sortNumber", sortNumber)
        }.toString()
    }

    /**
     * Order here is the wire format: typeId, mediaType, number, then the remaining fields as
     * declared; adding or moving a field means changing createFromParcel the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeId)
        parcel.writeInt(mediaType)
        parcel.writeString(number)
        parcel.writeString(name)
        parcel.writeString(coverUrl)
        parcel.writeString(acronym)
        parcel.writeString(introduction)
        parcel.writeString(authorName)
        parcel.writeInt(lessonCount)
        parcel.writeInt(sortNumber)
    }

    /**
     * Zero, as the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseInfoTable> {
        override fun createFromParcel(parcel: Parcel): CourseInfoTable {
            // Reads back in writeToParcel's order; each !! would throw on a null string slot,
            // which writeToParcel does not produce because every string field is non-null.
            return CourseInfoTable(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CourseInfoTable?> {
            return arrayOfNulls(size)
        }
    }
}

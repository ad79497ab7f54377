/*
 * Holds one course's id, number, author name and collect flag and passes it through Android
 * Parcels; writeToParcel and ParcelCreator handle the four fields in the same fixed order, so
 * changing one requires changing the other.
 */
package com.galralor.derek.score.course.entity

import android.os.Parcel
import android.os.Parcelable

data class CourseInfo(val id: String, val number: String, val authorName: String, var isCollect: Int): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(number)
            writeString(authorName)
            writeInt(isCollect)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CourseInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CourseInfo> {

        override fun createFromParcel(src: Parcel): CourseInfo {
            // Each `!!` throws if the matching string was written as null.
            return CourseInfo(src.readString()!!, src.readString()!!, src.readString()!!, src.readInt())
        }

        override fun newArray(size: Int): Array<CourseInfo?> {
            return arrayOfNulls(size)
        }
    }
}

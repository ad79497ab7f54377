/*
 * Carries a course's details and its current lesson's number and name across Parcel boundaries.
 * writeToParcel writes the seven fields in constructor order, and Creator.createFromParcel reads
 * them back in that same order, so any added or reordered field must change in both places.
 */
package com.galralor.derek.score.player.entity

import android.os.Parcel
import android.os.Parcelable

data class CourseUnlockInfo(val courseNumber: String,
                            val courseName: String,
                            val courseCoverUrl: String,
                            val courseAuthor: String,
                            val courseLessonCount: Int,
                            val lessonNumber: String,
                            val currentLessonName: String) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(courseNumber)
        dest.writeString(courseName)
        dest.writeString(courseCoverUrl)
        dest.writeString(courseAuthor)
        dest.writeInt(courseLessonCount)
        dest.writeString(lessonNumber)
        dest.writeString(currentLessonName)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, the name Android's Parcelable machinery looks up.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<CourseUnlockInfo> = Creator()
    }

    class Creator : Parcelable.Creator<CourseUnlockInfo> {
        /**
         * Every readString is forced non-null with !!, so a parcel carrying a null string throws
         * here.
         */
        override fun createFromParcel(source: Parcel): CourseUnlockInfo =
            CourseUnlockInfo(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<CourseUnlockInfo?> = arrayOfNulls(size)
    }
}

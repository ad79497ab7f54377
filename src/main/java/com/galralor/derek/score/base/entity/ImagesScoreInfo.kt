/*
 * Parcelable value pairing a number string with an int collect flag, so it can pass through
 * Android bundles and intents.
 */
package com.galralor.derek.score.base.entity

import android.os.Parcel
import android.os.Parcelable

data class ImagesScoreInfo(val number:String, var isCollect:Int): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagesScoreInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ImagesScoreInfo> {
        override fun createFromParcel(parcel: Parcel): ImagesScoreInfo {
            // Reads in writeToParcel's order, string then int; the !! throws if the string slot
            // holds null.
            return ImagesScoreInfo(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<ImagesScoreInfo?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeInt(isCollect)
    }
}

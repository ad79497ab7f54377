package com.galralor.derek.score.app

import android.app.Activity
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.base.app.BaseApplication

class ScoreApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

    }

    companion object {

        val activities: MutableList<Activity> = mutableListOf()

        /**
         * Finishes every tracked activity that is not a MainActivity. Entries stay in the list.
         */
        fun closeOtherActivities() {
            activities.forEach {
                if (it !is MainActivity) {
                    it.finish()
                }
            }
        }
    }
}

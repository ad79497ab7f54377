/*
 * Application entry that extends the shared BaseApplication setup with a registry of live
 * activities, so one call can close every screen except the main one. Lifecycle callbacks add each
 * activity when it is created and remove it when it is destroyed, and the companion list is what
 * closeOtherActivities walks.
 */
package com.galralor.derek.score.app

import android.app.Activity
import android.os.Bundle
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.base.app.BaseApplication

class ScoreApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Keeps activities filled with the screens that are alive, for closeOtherActivities.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    companion object {

        val activities: MutableList<Activity> = mutableListOf()

        /**
         * Calls finish on each tracked activity that is not a MainActivity; finish only schedules
         * destruction, so entries leave the list afterwards through onActivityDestroyed, not
         * during this loop.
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

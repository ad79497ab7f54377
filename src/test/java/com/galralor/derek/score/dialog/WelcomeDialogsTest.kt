/*
 * Builds DeviceInfoDialog on a bare Activity and checks its resolution line. It also checks that
 * the storage line is hidden once a system property is overridden.
 */
package com.galralor.derek.score.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.galralor.derek.score.R
import com.galralor.derek.score.base.app.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/** The splash's device-info dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelcomeDialogsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun deviceInfoListsTheDeviceAndHidesStorageWhenTheFirmwareSaysSo() {
        val dialog = DeviceInfoDialog(activity)
        val resolution = dialog.findViewById<TextView>(R.id.devicesInfoResolutionTv)!!.text.toString()
        // Checked by pattern rather than exact text, for example "分辨率：1920 * 1080", since the
        // numbers come from the emulated display.
        assertTrue(resolution, resolution.matches(Regex("分辨率：\\d+ \\* \\d+")))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.deviceInfoStorageTv)!!.visibility)

        // A fresh dialog is built after the override, since the first one was already set up
        // without it.
        ShadowSystemProperties.override("persist.sys.ktv.hide_local", "true")
        assertEquals(View.GONE, DeviceInfoDialog(activity).findViewById<View>(R.id.deviceInfoStorageTv)!!.visibility)
    }
}

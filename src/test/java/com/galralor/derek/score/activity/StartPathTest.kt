/*
 * Starts WelcomeActivity through startSplash and follows it until it either hands over to
 * MainActivity or stops. Each test changes what startSplash is given: consent, a work mode or a
 * minimum version code. The checks look for one of four outcomes: an intent for MainActivity with
 * device info stored, a finish after two refusals, the frozen message, or a forced update dialog
 * with no hand-over.
 */
package com.galralor.derek.score.activity

import android.content.Intent
import android.widget.TextView
import app.resources.IdRes
import testing.Backend
import testing.startSplash
import testing.runLooper
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.R
import com.tencent.mmkv.MMKV
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The launcher's path as Android starts it: the application, the splash's consent, its device
 * registration with the backend stand-in and its gates, then the hand-over to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    companion object {
        /** The stand-in is up before the application starts, which reads its address. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            Backend.server
        }
    }

    /**
     * Returns null while the splash has no error view, so it can be polled before any error
     * appears.
     */
    private fun errorMessage(splash: WelcomeActivity) =
        splash.findViewById<TextView>(IdRes.text_status_layout_exception_tv)?.text?.toString()

    @Test
    fun registeredDeviceIsHandedToTheMainScreen() {
        val splash = startSplash()
        var next: Intent? = null

        // Captures the intent as soon as it is recorded, since reading nextStartedActivity removes
        // it from the queue.
        runLooper(20_000) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }

        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        assertNotNull(MMKV.defaultMMKV().decodeString("kv_device_info"))
    }

    @Test
    fun consentRefusedTwiceClosesTheSplash() {
        val splash = startSplash(consented = false)
        val disagree = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacyDisagree)

        disagree.performClick()
        // The first refusal does not close the splash; it turns the button into the exit label
        // checked next.
        assertFalse(splash.isFinishing)
        assertEquals(splash.getString(R.string.exit_app), disagree.text.toString())
        disagree.performClick()

        assertTrue(splash.isFinishing)
        // The false default means the check passes only if consent was never stored as true.
        assertFalse(MMKV.defaultMMKV().decodeBool("kv_agree_privacy", false))
    }

    @Test
    fun frozenDeviceStopsWithTheFrozenMessage() {
        val splash = startSplash(workMode = 2)

        runLooper(20_000) { errorMessage(splash) == splash.getString(R.string.device_is_frozen) }

        assertEquals(splash.getString(R.string.device_is_frozen), errorMessage(splash))
        assertTrue(splash.findViewById<TextView>(IdRes.text_status_layout_exception_tv).isShown)
        // Null shows that the gate stopped the start, because no activity of any kind was
        // launched.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun olderThanTheDeviceMinimumForcesTheUpdate() {
        // A minimum of 999 makes the installed build count as older than the device allows.
        val splash = startSplash(minAppVersionCode = 999)

        runLooper(20_000) { splash.supportFragmentManager.findFragmentByTag("updateDialog") != null }

        assertNotNull(splash.supportFragmentManager.findFragmentByTag("updateDialog"))
        // The update dialog and the please-update message must appear together.
        assertEquals(splash.getString(R.string.please_update_app), errorMessage(splash))
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}

package com.galralor.derek.score.utils

import androidx.startup.InitializationProvider
import backend.BackendServer
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.base.app.BaseApplication
import log.AppLog
import log.FileLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.Backend
import testing.BackendTest
import testing.runLooper
import java.io.File

/** In log-upload mode the main screen, as it closes, has WorkManager send the device's log file to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class LogUploadTest : BackendTest() {

    /**
     * codeTwo is static on BaseApplication, so the upload mode set below would otherwise carry
     * into later tests in the same process.
     */
    @After
    fun leaveUploadMode() {
        BaseApplication.codeTwo = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun received() = (BackendServer::class.java.getDeclaredField("deviceLogs").apply { isAccessible = true }
        .get(Backend.server) as Map<String, Int>).values.sum()

    @Test
    fun closingTheMainScreenUploadsTheLogFileWhichIsThenDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // the system creates the manifest's start-up provider as the app starts (Robolectric leaves that to the test)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galralor.derek.score.androidx-startup")
        // Logging is switched off again right after the one line, so the size taken below is
        // exactly what the upload should carry.
        FileLogger.open(app)
        AppLog.fileLogEnabled = true
        AppLog.debug("a line for the log file")
        AppLog.fileLogEnabled = false
        val log = File(FileLogger.getLogDir() + File.separator + FileLogger.fileName)
        val size = log.length().toInt()
        BaseApplication.codeTwo = 1                                         // the device registration's log-upload mode

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val before = received()
        controller.get().finish()
        // Waits up to 5,000 ms of app time in 10 ms steps, stopping as soon as bytes arrive.
        runLooper(5_000) { received() > before }
        assertEquals(size, received() - before)
        // The file is removed only after the upload, so its deletion gets its own wait.
        runLooper(1_000) { !log.exists() }
        assertEquals(false, log.exists())
        controller.pause().stop().destroy()
    }
}

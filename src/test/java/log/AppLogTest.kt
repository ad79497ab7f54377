/*
 * Checks that AppLog writes to FileLogger's file only while AppLog.fileLogEnabled is true, in the
 * form "tag -> message". A message logged before logging is enabled must be absent from the file.
 */
package log

import android.app.Application
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLogTest {

    @After
    fun tearDown() {
        // Both the flag and the open logger are process-wide, so they are reset here, or later
        // tests would keep writing to the file.
        AppLog.fileLogEnabled = false
        FileLogger.close()
    }

    @Test
    fun fileLogKeepsMessagesOnlyWhileEnabled() {
        val context = RuntimeEnvironment.getApplication()
        FileLogger.open(context)
        val file = File(FileLogger.getLogDir(), FileLogger.fileName)

        AppLog.debugWithTag("Download", "dropped while file logging is off")
        AppLog.fileLogEnabled = true
        AppLog.debugWithTag("Download", "task 7 finished")

        val text = file.readText()
        assertTrue(text.contains("Download -> task 7 finished"))
        assertFalse(text.contains("dropped"))
    }
}

package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper as the host does, 10 ms of app time a step while network answers arrive in
 * real time, until [until] holds or [millis] of app time have passed.
 */
fun runLooper(millis: Long, until: () -> Boolean = { false }) {
    repeat((millis / 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (until()) return
        Thread.sleep(10)
    }
}

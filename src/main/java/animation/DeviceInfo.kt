package animation

import android.os.Build

/** The device's own name, as its maker gives it. */
object DeviceInfo {
    fun deviceName(): String = Build.MODEL ?: ""
}

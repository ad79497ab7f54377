package animation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.device.DeviceUtils
import com.galralor.derek.score.base.app.BaseApplication
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The identity this device gives the backend, read by load() (after the phone-state and Wi-Fi
 * permissions, and on first use for a returning user who gave them before): the vendor's serial
 * number (its authorization code, empty on a device without one), its MACs, the Android id, and a
 * random id made once and kept in MMKV for a device that has none of these.
 */
object DeviceInfo2 {
    private var serialNumber = ""
    private var mac = ""
    private var ethernetMac = ""
    private var androidId = ""
    private var lastChanceId = ""
    private var loaded = false

    @SuppressLint("HardwareIds")
    fun load(context: Context) {
        serialNumber = DeviceUtils.getAuthorizationCode(context)
        mac = DeviceUtils.getMacAddress(context, "") ?: ""
        ethernetMac = DeviceUtils.getEthernetMac("") ?: ""
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val kv = MMKV.defaultMMKV()
        lastChanceId = kv.decodeString("kv_device_uuid") ?: UUID.randomUUID().toString().also {
            kv.encode("kv_device_uuid", it)
        }
        loaded = true
    }

    private fun <T> read(value: () -> T): T {
        if (!loaded) load(BaseApplication.appContext)
        return value()
    }

    fun getSerialNumber(): String = read { serialNumber }

    fun getDeviceModel(): String = Build.MODEL ?: ""

    /** The id the backend knows this device by: its serial number. */
    fun getDeviceId(): String = read { serialNumber }

    fun getFallbackDeviceId(): String = read { androidId }

    fun getLastChanceDeviceId(): String = read { lastChanceId }

    fun getDeviceMac(): String = read { mac }

    fun getFallbackMac(): String = read { ethernetMac }
}

package animation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.device.DeviceUtils
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The identity this device gives the backend, read once by load() (after the phone-state and
 * Wi-Fi permissions): the vendor's serial number (its authorization code, empty on a device without
 * one), its MACs, the Android id, and a random id made once and kept in MMKV for a device that has
 * none of these.
 */
object DeviceInfo2 {
    private var serialNumber = ""
    private var mac = ""
    private var ethernetMac = ""
    private var androidId = ""
    private var lastChanceId = ""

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
    }

    fun getSerialNumber(): String = serialNumber

    fun getDeviceModel(): String = Build.MODEL ?: ""

    /** The id the backend knows this device by: its serial number. */
    fun getDeviceId(): String = serialNumber

    fun getFallbackDeviceId(): String = androidId

    fun getLastChanceDeviceId(): String = lastChanceId

    fun getDeviceMac(): String = mac

    fun getFallbackMac(): String = ethernetMac
}

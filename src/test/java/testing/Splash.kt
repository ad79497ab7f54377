package testing

import android.Manifest
import android.provider.Settings
import animation.DeviceInfo2
import com.galralor.derek.score.activity.WelcomeActivity
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the splash on a box that has its Android id and, unless [consented] is false, a stored consent. */
fun startSplash(consented: Boolean = true, workMode: Int = 0, minAppVersionCode: Int = 1): WelcomeActivity {
    Backend.server.setDevice("workMode", workMode)
    Backend.server.setDevice("minAppVersionCode", minAppVersionCode)
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "box-0001")
    // The tests share one process, so the identity is read again as a fresh start on this box would.
    DeviceInfo2.load(app)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
    MMKV.defaultMMKV().encode("kv_agree_privacy", consented)
    return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
}

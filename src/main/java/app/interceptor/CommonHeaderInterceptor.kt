package app.interceptor

import android.os.Build
import animation.DeviceInfo2
import app.phone.PhoneInfoManager
import com.galralor.derek.score.base.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends who is asking with every request: the app's package and version, the device model and the device id
 * that the backend keeps its log-ins under.
 */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val context = BaseApplication.appContext
        val request = chain.request().newBuilder()
            .header("packageName", context.packageName)
            .header("versionName", PhoneInfoManager.getAppVersionName(context))
            .header("versionCode", PhoneInfoManager.getAppVersionCode(context).toString())
            .header("model", headerSafe(Build.MODEL))
            .header("deviceId", DeviceInfo2.getDeviceId().ifEmpty { DeviceInfo2.getFallbackDeviceId() })
            .build()
        return chain.proceed(request)
    }

    private fun headerSafe(value: String): String =
        value.filter { it == '\t' || it in '\u0020'..'\u007e' }
}

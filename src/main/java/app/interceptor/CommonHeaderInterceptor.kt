package app.interceptor

import android.os.Build
import app.phone.PhoneInfoManager
import com.galralor.derek.score.base.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends who is asking with every request: the app's package and version, and the device model.
 */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val context = BaseApplication.appContext
        val request = chain.request().newBuilder()
            .header("packageName", context.packageName)
            .header("versionName", PhoneInfoManager.getAppVersionName(context))
            .header("versionCode", PhoneInfoManager.getAppVersionCode(context).toString())
            .header("model", Build.MODEL)
            .build()
        return chain.proceed(request)
    }
}

package app.interceptor

import com.galralor.derek.score.base.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the logged-in user's token in the Authorization header of every request; requests made
 * while nobody is logged in go without it.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = BaseApplication.userInfo?.token
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", token).build()
        return chain.proceed(request)
    }
}

/*
 * Builds one shared Retrofit instance the first time a service is requested, and hands out service
 * proxies from it. Each request passes through the auth, common-header and body-logging
 * interceptors in that order, and bodies are converted by the encrypted Gson converter factory.
 */
package app.network

import app.interceptor.AuthInterceptor
import app.interceptor.CommonHeaderInterceptor
import app.net.converter.EncryptedGsonConverterFactory
import log.AppLog
import net.NetConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Retrofit 客户端。
 */
object ApiClient {

    /**
     * The lazy block runs once, on the first createService call, so the base URL is read from
     * NetConfig at that moment and later changes to it have no effect.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(getHttpClient())
            .baseUrl(getBaseUrl())
            .addConverterFactory(EncryptedGsonConverterFactory.createDefault())
            .build()
    }

    private fun getHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(HttpLoggingInterceptor { logMessage(it) }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
            .build()
    }

    fun logMessage(it: String) {
        AppLog.infoWithTag("okhttp", "data:" + it)
    }

    fun <T> createService(apiService: Class<T>): T {
        return retrofit.create(apiService)
    }

    fun getBaseUrl(): String {
        return NetConfig.instance.baseUrl ?: "http://service.example/"
    }

}

package app.network

import app.remote.ApiService

/**
 * The backend services the repositories call. All of them are the one ApiService that ApiClient
 * builds: the app has a single backend.
 */
object ApiHolder {
    private val service: ApiService by lazy { ApiClient.createService(ApiService::class.java) }

    val thirdPartyApi: ApiService get() = service
    val scoreApi: ApiService get() = service
    val cmsApi: ApiService get() = service
    val hrqApi: ApiService get() = service
}

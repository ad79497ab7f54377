/*
 * Each subclass instance builds its own default OkHttpClient when constructed.
 */
package com.galralor.lib_downloader.downloader

import okhttp3.OkHttpClient

/**
 * 公共OKHttpClient实例
 */
abstract class HttpClientHolder {
    val client = OkHttpClient.Builder().build()
}

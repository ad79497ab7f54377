/*
 * Runs caller-supplied suspend calls on Dispatchers.IO under a 30-second timeout and unwraps their
 * result envelopes. requestCommonResponse and requestResponse return the payload, return null when
 * the call yields null, and throw ApiException when the envelope reports failure. tableResponse
 * returns the raw result. downloadMidFile feeds the BaseResponse of a blocking HTTP download
 * through requestResponse.
 */
package com.galralor.derek.score.network.repository

import android.os.Environment
import app.errors.ApiException
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.response.CommonResponse
import db.FileNameEncoder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import log.AppLog

open class BaseRepository {

    //下载文件
    private fun downloadFile(songNumber: String, midUrl: String): BaseResponse<Boolean> {
        try {
            val sdcard = Environment.getExternalStorageDirectory()
            val file = File(sdcard, "/Download/ScoreMid/")
            if (!file.exists()) {
                val result = file.mkdirs()
                if (!result) {
                    return BaseResponse(false, 101, "下载失败")
                }
            }
            // The name comes from FileNameEncoder applied to songNumber, and FileOutputStream
            // truncates any existing file of that name.
            val mid = File(file, FileNameEncoder.encode(songNumber))
            val url = URL(midUrl)
            val uc = url.openConnection() as HttpURLConnection
            uc.connectTimeout = 15000
            uc.readTimeout = 15000
            uc.requestMethod = "GET"
            val responseCode = uc.responseCode
            if (responseCode != 200) {
                AppLog.error("下载mid文件错误: $responseCode")
                return BaseResponse(false, responseCode, "下载失败")
            }
            // contentLength is -1 when the server sends no length, so percentage logging runs only
            // when it is positive; for example, 2048 of 8192 bytes logs 25. totalLength is a Long,
            // so totalLength * 100 cannot overflow Int.
            val length = uc.contentLength
            try {
                val inputStream: InputStream = BufferedInputStream(uc.inputStream)
                inputStream.use {
                    val outputStream: OutputStream = FileOutputStream(mid)
                    outputStream.use {
                        val buf = ByteArray(4096)
                        var readLength: Int
                        var totalLength: Long = 0
                        while (inputStream.read(buf).also { readLength = it } != -1) {
                            totalLength += readLength.toLong()
                            outputStream.write(buf, 0, readLength)
                            if (length > 0) {
                                val percent = (totalLength * 100 / length).toInt()
                                AppLog.debug("下载mid文件: $percent")
                            }
                        }
                        outputStream.flush()
                    }
                }
            } finally {
                // Runs even when reading or writing throws; the outer catch then turns that
                // exception into code 101.
                uc.disconnect()
            }
            return BaseResponse(true, 200, "下载成功")
        } catch (e: Exception) {
            AppLog.error("下载mid文件错误: ${e.message}")
            e.printStackTrace()
            return BaseResponse(false, 101, "下载失败")
        }
    }

    suspend fun downloadMidFile(songNumber: String, midUrl: String): Boolean? {
        return requestResponse { downloadFile(songNumber, midUrl) }
    }


    /**
     * 直接调用API结果处理
     *
     * @param requestCall 请求实体
     */
    suspend fun <T> requestCommonResponse(
        requestCall: suspend () -> CommonResponse<T>?
    ): T? {
        val response = withContext(Dispatchers.IO) {
            withTimeout(30000) {
                requestCall.invoke()
            }
        } ?: return null
        // Only statusCode 1 counts as success; any other code throws ApiException carrying
        // statusCode and message.
        return if (response.statusCode == 1) {
            response.data
        } else {
            throw ApiException(response.statusCode, response.message)
        }
    }

    /**
     * 直接调用API结果处理
     *
     * @param requestCall 请求实体
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun <T> requestResponse(
        requestCall: suspend () -> BaseResponse<T>?
    ): T? {
        val response = withContext(Dispatchers.IO) {
            withTimeout(30000) {
                requestCall.invoke()
            }
        } ?: return null
        return if (response.isFailed()) {
            throw ApiException(response.code, response.msg)
        } else {
            response.data
        }
    }

    /**
     * 处理数据库返回结果
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun <T> tableResponse(
        tableCall: suspend () -> T
    ): T {
        // There is no envelope unwrapping here: the result and any exception, including the
        // timeout, pass straight to the caller.
        return withContext(Dispatchers.IO) {
            withTimeout(30000) {
                tableCall.invoke()
            }
        }
    }

}

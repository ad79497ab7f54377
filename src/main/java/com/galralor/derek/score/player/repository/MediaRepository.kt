/*
 * Wraps remote calls and file handling for media and scores. The JSON-posting methods each build
 * an object with a number and a type and pass an api call to requestResponse from BaseRepository,
 * and fetchImagesScoreInfo does the same with an id string. downloadFile2 bridges an asynchronous
 * OkHttp call into a coroutine through DownloadCallback, which resumes with true only after the
 * body is written to disk. unzipFile extracts an archive into a directory and shares no state with
 * the network methods.
 */
package com.galralor.derek.score.player.repository

import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.network.repository.BaseRepository
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MediaRepository : BaseRepository() {
    /**
     * Posts mediaNumber and mediaType to the addDownloadHistory endpoint through requestResponse.
     */
    suspend fun requestMediaStatus(mediaType: Int, mediaNumber: String) =
        requestResponse {
            ApiHolder.thirdPartyApi.addDownloadHistory(
                JsonBuilder.toJsonObject(
                    "mediaNumber" to mediaNumber,
                    "mediaType" to mediaType,
                )
            )
        }

    /**
     * Sends the same two fields as above, but to cancelFavorites.
     */
    suspend fun requestMediaUpdate(mediaNumber: String, mediaType: Int) =
        requestResponse {
            ApiHolder.thirdPartyApi.cancelFavorites(
                JsonBuilder.toJsonObject(
                    "mediaNumber" to mediaNumber,
                    "mediaType" to mediaType,
                )
            )
        }

    /**
     * Sends the same two fields to addFavorites.
     */
    suspend fun requestMediaDelete(mediaNumber: String, mediaType: Int) = requestResponse {
        ApiHolder.thirdPartyApi.addFavorites(
            JsonBuilder.toJsonObject(
                "mediaNumber" to mediaNumber,
                "mediaType" to mediaType,
            )
        )
    }

    /**
     * Builds a fresh OkHttpClient per call and suspends until DownloadCallback resumes; the result
     * is false on network failure, a non-success status, a missing body or a write error.
     */
    suspend fun downloadFile2(url: String, outputFile: File): Boolean = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)

            call.enqueue(DownloadCallback(continuation, outputFile))

            // Ties coroutine cancellation to the HTTP call so the request is aborted rather than
            // left running.
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }

    // Writes the response body to the output file and resumes with whether it succeeded
    private class DownloadCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val outputFile: File
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            continuation.resume(false) {}
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is never read on this path, so it is closed here to release the connection.
            if (!response.isSuccessful) {
                response.close()
                continuation.resume(false) {}
                return
            }
            response.body?.use { responseBody ->
                try {
                    // bytes() loads the whole body into memory before writing, and any existing
                    // file at outputFile is overwritten.
                    FileOutputStream(outputFile).use { outputStream ->
                        outputStream.write(responseBody.bytes())
                    }
                    continuation.resume(true) {}
                } catch (e: IOException) {
                    e.printStackTrace()
                    continuation.resume(false) {}
                }
            } ?: run {
                continuation.resume(false) {}
            }
        }
    }

    /**
     * The ids go to getImageScoreOssList as one string, unsplit.
     */
    suspend fun fetchImagesScoreInfo(imagesOssIds: String) =
        requestResponse {
            ApiHolder.scoreApi.getImageScoreOssList(imagesOssIds)
        }

    /**
     * Runs blocking I/O on the caller's thread, so callers choose the dispatcher.
     */
    fun unzipFile(zipFile: File, outputDir: File) {
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipInputStream ->
            val outputDirPath = outputDir.canonicalPath + File.separator
            var entry: ZipEntry?
            while (zipInputStream.nextEntry.also { entry = it } != null) {
                val fileName = entry!!.name
                val newFile = File(outputDir, fileName)

                // Skip entries that would land outside the output directory
                if (!newFile.canonicalPath.startsWith(outputDirPath)) continue

                if (entry!!.isDirectory) {
                    newFile.mkdirs()
                } else {
                    // Parent directories are created here because a file entry may come before, or
                    // without, an entry for its directory.
                    newFile.parentFile?.mkdirs()

                    FileOutputStream(newFile).use { fileOutputStream ->
                        zipInputStream.copyTo(fileOutputStream)
                    }
                }
            }
        }
    }

    /**
     * Posts scoreNumber and scoreType to savePlayRecord through requestResponse.
     */
    suspend fun requestScoreState(scoreNumber: String, scoreType: Int) =
        requestResponse {
            ApiHolder.thirdPartyApi.savePlayRecord(
                JsonBuilder.toJsonObject(
                    "scoreNumber" to scoreNumber,
                    "scoreType" to scoreType,
                )
            )
        }

}

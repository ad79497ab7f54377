/*
 * Downloads one file over HTTP into download.mp4 under the task's directory, resuming from
 * task.downloadedBytes when the server supports it. download sets status 1 and enqueues an OkHttp
 * call, and DirectDownloadCallback then streams the body to disk on OkHttp's callback thread.
 * While copying, it writes byte counts, progress and speed back into the same DownloadTask and
 * posts it to DownloadManager.taskLiveData about once a second, then once more with status 4 at
 * the end. A status of 3, seen on entry or during the copy loop, stops the work, and failures are
 * passed to DownloadManager.listener.
 */
package com.galralor.lib_downloader.downloader

import download.DownloadTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

object FileDownloader : HttpClientHolder() {

    /**
     * Sends no request when the task already has status 3; otherwise the request asks for
     * everything from byte offset downloadedBytes onward.
     */
    fun download(task: DownloadTask) {
        if (task.status == 3) {
            return
        }


        val request = Request.Builder()
            .url(task.url)
            .addHeader("Range", "bytes=${task.downloadedBytes}-") // 支持断点续传
            .build()
        task.status = 1

        client.newCall(request).enqueue(DirectDownloadCallback(task))
    }

    /**
     * Mutates the task it was given from a background thread, which is why updates go out through
     * postValue rather than setValue.
     */
    class DirectDownloadCallback(private val task: DownloadTask) : Callback {
        /**
         * Only the listener hears of a transport failure; the task keeps status 1.
         */
        override fun onFailure(call: Call, e: IOException) {
            DownloadManager.listener?.onError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Any code outside 200–299 is reported and the response closed, with the task status
            // left unchanged.
            if (!response.isSuccessful) {
                DownloadManager.listener?.onError(IOException("Failed to download file: ${response.code}"))
                response.close()
                return
            }

            task.status = 2
            // A 206 means the server honoured the Range header and the body holds only the rest:
            // with 5,000,000 bytes already saved and a 3,000,000-byte body, totalBytes becomes
            // 8,000,000. On a plain 200, the count restarts at 0 and the file is opened without
            // append, so it is overwritten.
            val resumed = response.code == 206
            // An unknown body length gives -1, which makes every reported progress -1.
            val bodyLength = response.body?.contentLength() ?: -1
            val contentLength = if (resumed && bodyLength >= 0) task.downloadedBytes + bodyLength else bodyLength
            task.totalBytes = contentLength
            var totalBytesRead = task.downloadedBytes
            if (!resumed) {
                totalBytesRead = 0
            }
            var lastSampleTime = System.currentTimeMillis()
            var lastSampleBytes = totalBytesRead
            val file = File(task.taskDir + "/download.mp4")
            response.body?.byteStream()?.use { inputStream ->
                FileOutputStream(file, resumed).use { outputStream ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        // Checked before each 4096-byte write, so the buffer just read is
                        // discarded and both streams are closed by use on return.
                        if (task.status == 3) {
                            return
                        }
                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        val now = System.currentTimeMillis()
                        val timeInterval = now - lastSampleTime
                        if (timeInterval > 1000) {
                            // The interval is strictly over 1000 ms, so the divisor is never zero.
                            // For example, 2 MB read in 1900 ms reports about 1.05 MB/s.
                            val speed = (totalBytesRead - lastSampleBytes) * 1000 / timeInterval
                            // Multiplying before dividing keeps Long precision: 4,000,000 of
                            // 8,000,000 bytes gives 50.
                            val progress = if (contentLength > 0) {
                                (totalBytesRead * 100 / contentLength).toInt()
                            } else {
                                -1
                            }
                            task.downloadedBytes=totalBytesRead
                            task.progress=progress
                            task.speed = speed
                            DownloadManager.taskLiveData.postValue(task)
                            lastSampleBytes = totalBytesRead
                            lastSampleTime = now
                        }
                    }
                    outputStream.flush()
                    // Sampled updates can lag behind the real count, so the exact total is stored
                    // once the stream ends.
                    task.downloadedBytes = totalBytesRead
                    // 为了保险着想，这里把进度直接拉到100%
                    task.progress = 100
                    task.status = 4
                    DownloadManager.taskLiveData.postValue(task)
                    DownloadManager.listener?.onTaskFinished(task)
                }
            }
        }
    }
}

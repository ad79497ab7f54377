/*
 * Downloads the media segments listed in an HLS playlist, one request at a time, and then writes
 * location.m3u8 that points each segment line at its local copy. downloadPlaylist fetches the
 * playlist text, queues in pendingSegments only those segments whose local file is missing, and
 * either starts the chain through resumeDownload or writes the local playlist at once.
 * downloadNextSegment takes the head of the queue and enqueues SegmentDownloadCallback, which
 * saves that segment and calls downloadNextSegment again until the queue is empty. The queue and
 * the speed counters live in this object and are shared by every task, so downloadPlaylist clears
 * the queue and resumeDownload resets the counters before a chain begins.
 */
package com.galralor.lib_downloader.downloader

import android.util.Log
import download.DownloadTask
import download.TsFileTask
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

object M3u8Downloader : HttpClientHolder() {

    /**
     * lastSampleTime and bytesInWindow form the window for the speed sample; both restart after
     * each posted sample.
     */
    private var lastSampleTime = System.currentTimeMillis()
    private var bytesInWindow = 0L
    /**
     * Running byte count for the current chain, seeded with the bytes of segments already on disk.
     */
    private var totalBytes = 0L

    /**
     * Kept in playlist order and consumed from the front, so segments download in the order they
     * appear.
     */
    private val pendingSegments = mutableListOf<TsFileTask>()

    private fun allSegmentsExist(files: List<File>): Boolean {
        return files.all { it.exists() }
    }

    /**
     * "seg1.ts?token=x" counts as a segment, while "seg1.tsx" and "#EXTINF:4.0," do not.
     */
    private fun isSegmentLine(line: String): Boolean {
        return line.substringBefore('?').endsWith(".ts")
    }

    /**
     * Fetches the playlist with URL.readText, which blocks the calling thread until the whole body
     * is read.
     */
    fun downloadPlaylist(task: DownloadTask) {
        // 清理残留任务
        pendingSegments.clear()

        // 获取当前任务的下载目录
        val dir = DownloadManager.getTaskDir(task.number)

        // Its scheme, authority and path resolve relative segment lines further down.
        val url = URI(task.url)
        val content = try {
            // A url without "http" anywhere in it is marked status 4 and reported finished without
            // any download.
            if(!task.url.contains("http")){
                task.status = 4
                DownloadManager.listener?.onTaskFinished(task)
                Log.e("com.example.sample.score","不是网络地址 : ${task.url}")
                return
            }

            URL(task.url).readText()
        } catch (e: IOException) {
            e.printStackTrace()
            // A failed playlist fetch leaves the task at status 5 with nothing queued.
            task.status = 5
            DownloadManager.taskLiveData.postValue(task)
            Log.e("com.example.sample.score","M3U8Downloader 下载失败 msg:${e.message}")
            return
        }

        val tsList = ArrayList<String>()
        // A segment is any line ending in ".ts", ignoring a query after ".ts". Tag lines are not
        // counted.
        content.lines().forEach {
            if (isSegmentLine(it)) {
                tsList.add(it)
            }
        }
        Log.e("com.example.sample.score","M3U8Downloader：解析m3u8内容文件数:${tsList.size}")
        // 生成ts文件的本地名称
        val localTsFiles = mutableListOf<File>()
        // The list index fixes the local name, so the nth segment line always maps to
        // segment_n.tsx across runs.
        tsList.forEachIndexed { index, name ->
            val tsFile = File(dir, "segment_$index.tsx")
            localTsFiles.add(tsFile)

            if (tsFile.exists()) {
                // 已经下载，重新计算字节数
                task.downloadedBytes += tsFile.length()
            } else {
                pendingSegments.add(
                    TsFileTask(
                        when {
                            name.contains("://") -> name
                            name.startsWith("/") -> "${url.scheme}://${url.authority}$name"
                            else -> "${url.scheme}://${url.authority}${url.path.substringBeforeLast('/')}/$name"
                        },
                        tsFile.absolutePath
                    )
                )
            }
        }
        // 记录全部的文件数，用于计算下载进度
        task.segmentCount = localTsFiles.size
        Log.i("com.example.sample.score","需要下载文件数:${pendingSegments.size}")
        // A playlist with no segment lines ends at status 5.
        if (localTsFiles.isEmpty()) {
            task.status = 5
            DownloadManager.taskLiveData.postValue(task)
            return
        }
        // 需要下载
        if (pendingSegments.isNotEmpty()) {
            task.status = 2
            DownloadManager.listener?.onTaskUpdated(task)
            // The raw playlist text is passed along so that the last segment callback can build
            // location.m3u8 from it.
            resumeDownload(task, content, localTsFiles)
        } else if (allSegmentsExist(localTsFiles)) {
            // 此时全部下载完成，生成指向本地ts文件的m3u8文件
            val location = File(task.taskDir, "location.m3u8")
            var tsIndex = 0
            // Each segment line is replaced, in order, by the next local file name. The
            // nth segment line then points to segment_n.tsx.
            location.writeText(content.lines().joinToString("\n") { line ->
                if (isSegmentLine(line)) localTsFiles[tsIndex++].name else line
            })

            // 更新状态
            task.status = 4
            task.progress = 100
            task.totalBytes = task.downloadedBytes
            task.segmentCount = localTsFiles.size
            DownloadManager.taskLiveData.postValue(task)
            DownloadManager.listener?.onTaskFinished(task)
        }
    }

    /**
     * Must be called only with pendingSegments non-empty, because downloadNextSegment removes the
     * first entry and Kotlin's removeFirst throws NoSuchElementException on an empty list.
     */
    fun resumeDownload(
        task: DownloadTask,
        content: String,
        localTsFiles: List<File>
    ) {
        lastSampleTime = System.currentTimeMillis()
        bytesInWindow = 0L
        totalBytes = task.downloadedBytes
        downloadNextSegment(task, content, localTsFiles)
    }

    private fun downloadNextSegment(
        task: DownloadTask,
        playlist: String,
        tsFiles: List<File>
    ) {
        // The segment leaves the queue before the status check, so a stopped chain drops it; the
        // next downloadPlaylist rebuilds the queue from what is on disk.
        val currentSegment = pendingSegments.removeFirst()
        val currentSegmentN = TsFileTask(currentSegment.url, currentSegment.downPath)
        if (task.status == 3 || task.status == -1) {
            if (task.status == 3) {
                Log.e("com.example.sample.score","下载过程中暂停")
            } else {
                Log.e("com.example.sample.score","下载过程中删除")
            }
            // 方法执行完就相当于结束了
            return
        } else {
            val request = Request.Builder()
                .url(currentSegmentN.url)
                .build()


            client.newCall(request).enqueue(
                SegmentDownloadCallback(
                    task,
                    currentSegmentN,
                    playlist,
                    tsFiles
                )
            )
        }
    }



    /**
     * Carries the playlist and the full local file list so that whichever callback finishes the
     * last segment can write location.m3u8.
     */
    class SegmentDownloadCallback(
        private val task: DownloadTask,
        private val tsTask: TsFileTask,
        private val playlist: String,
        private val tsFiles: List<File>
    ) : Callback {
        /**
         * No next segment is requested after a failure, so the chain ends at status 5.
         */
        override fun onFailure(call: Call, e: IOException) {
            DownloadManager.listener?.onError(e)
            task.status = 5
            DownloadManager.taskLiveData.postValue(task)
        }

        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                DownloadManager.listener?.onError(IOException("Failed to download file: ${response.code}"))
                task.status = 5
                DownloadManager.taskLiveData.postValue(task)
                response.close()
                return
            }

            val contentLength = response.body?.contentLength() ?: -1
            response.body?.byteStream()?.use { inputStream ->
                FileOutputStream(File(tsTask.downPath + ".part")).use { outputStream ->
                    val buffer = ByteArray(4096)
                    try {
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            if (task.status == 3 || task.status == -1) {
                                if (task.status == 3) {
                                    Log.e("com.example.sample.score","下载过程中暂停")
                                } else {
                                    Log.e("com.example.sample.score","下载过程中删除")
                                }
                                return
                            }
                            outputStream.write(buffer, 0, bytesRead)
                            bytesInWindow += bytesRead
                            totalBytes += bytesRead

                            // 每秒计算一次下载速度
                            val currentTimeMillis = System.currentTimeMillis()
                            val timeInterval = currentTimeMillis - lastSampleTime
                            if (timeInterval > 1000) {
                                // The bytes are scaled by the elapsed milliseconds. For example,
                                // 3 MB read over 1500 ms gives a reported speed of 2 MB/s.
                                val speed = bytesInWindow * 1000 / timeInterval

                                // Progress counts finished segments, not bytes, so it stays flat
                                // within a segment; 3 of 12 gives 25. Float division avoids
                                // truncating to 0, and segmentCount is never 0 here because an
                                // empty playlist returns earlier.
                                val progress =
                                    ((task.completedSegments.toFloat() / task.segmentCount) * 100).toInt()

                                task.speed = speed
                                task.progress = progress
                                task.downloadedBytes = totalBytes
                                // The size of all segments together is not known, so totalBytes
                                // simply tracks the bytes received.
                                task.totalBytes = totalBytes
                                DownloadManager.taskLiveData.postValue(task)
                                lastSampleTime = currentTimeMillis
                                bytesInWindow = 0L
                            } else {
                                task.downloadedBytes = totalBytes
                                task.totalBytes = totalBytes
                                // 跳过本次循环
                                continue
                            }
                        }
                    } catch (e: IOException) {
                        Log.e("com.example.sample.score","捕获读取流时的异常，标记任务失败")
                        DownloadManager.listener?.onError(e)
                        task.status = 5
                        DownloadManager.taskLiveData.postValue(task)
                        return
                    }
                    outputStream.flush()
                    File(tsTask.downPath + ".part").renameTo(File(tsTask.downPath))

                    // With 10 segments, 4 already on disk and 6 queued, finishing the first queued
                    // one leaves 5 in the queue, giving 5 completed.
                    task.completedSegments = task.segmentCount - pendingSegments.size
                    // 队列里还有文件
                    if (pendingSegments.isNotEmpty()) {
                        // The next request is enqueued from inside this callback, so segments run
                        // one after another, never in parallel.
                        downloadNextSegment(task, playlist, tsFiles)
                    } else {
                        // 此时全部下载完成
                        if (allSegmentsExist(tsFiles)) {
                            val location = File(task.taskDir, "location.m3u8")
                            location.createNewFile()
                            var tsIndex = 0
                            location.writeText(playlist.lines().joinToString("\n") { line ->
                                if (isSegmentLine(line)) tsFiles[tsIndex++].name else line
                            })

                            // 更新状态
                            task.status = 4
                            task.progress = 100
                            DownloadManager.taskLiveData.postValue(task)
                        } else {
                            val dir = File(task.taskDir)
                            // 清理文件
                            if (dir.exists()) {
                                dir.deleteRecursively()
                            }
                        }
                        // Reached in both branches, so the listener hears of the finish even after
                        // the directory was deleted.
                        DownloadManager.listener?.onTaskFinished(task)
                    }
                }
            }
        }
    }
}

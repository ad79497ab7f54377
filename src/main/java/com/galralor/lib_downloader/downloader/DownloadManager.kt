/*
 * Keeps an in-memory queue of DownloadTask objects, copies status changes to the Room table on
 * background threads, and starts a new download only when no task is marked as downloading.
 * addTask and resumeAll feed startNextTask, which submits the first eligible task to
 * StorageChecker's executor. startDownload then sets the task folder, and dispatchTask routes the
 * task by URL to M3u8Downloader or FileDownloader. The status codes are shared integers: 1 ready,
 * 2 downloading, 3 paused, 4 local and -1 deleted, with 0 or anything else shown as cloud.
 */
package com.galralor.lib_downloader.downloader

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galralor.lib_downloader.db.DownloadDataBase
import com.tencent.mmkv.MMKV
import download.DownloadTask
import storage.StorageChecker
import db.FileNameEncoder
import java.io.File
import kotlin.concurrent.thread

object DownloadManager {
    // The name under which other callers reach the same manager.
    val instance get() = this

    val taskLiveData = MutableLiveData<DownloadTask>()

    /**
     * Order matters here, because startNextTask picks the earliest eligible entry.
     */
    val tasks = ArrayList<DownloadTask>()

    /**
     * These are roots that getStatusLabel scans for Downloads/m3u8Downloader copies of a task on
     * other volumes.
     */
    val storagePaths = ArrayList<String>()

    interface DownloadListener {
        /**
         * 下载状态发生变化
         */
        fun onTaskUpdated(task: DownloadTask)

        /**
         * 下载完成
         */
        fun onTaskFinished(task: DownloadTask)

        /**
         * 错误提示
         */
        fun onError(e: Exception)

        /**
         * 提示网络不可用
         */
        fun onNetworkUnavailable()

        /**
         * 提示存储空间不可用
         */
        fun onStorageUnavailable()

        /**
         * 所有任务都已暂停
         */
        fun onAllPaused()
    }

    var listener: DownloadListener? = null

    /**
     * This is the cached base path, and an empty value means MMKV is read again on the next
     * getDownloadDir call.
     */
    private var downloadDir = ""

    fun addTask(
        context: Context,
        task: DownloadTask
    ) {
        // Tasks are unique by number; a duplicate is neither queued nor inserted again.
        var existed = false
        for (item in tasks) {
            if (item.number == task.number) {
                existed = true
            }
        }
        if (!existed) {
            tasks.add(task)
            // The list is updated before the insert thread runs, so startNextTask below already
            // sees the new task.
            thread {
                DownloadDataBase.getDatabase(context)
                    .getDownloadDao()
                    .insert(task)
            }
        }
        // This runs even for a duplicate, so adding a known task again can still start the queue.
        startNextTask()
    }

    private fun startDownload(task: DownloadTask) {
        // Derived from number, the same folder getStatusLabel checks for file.config.
        task.taskDir = getTaskDir(task.number).absolutePath
        dispatchTask(task)
    }

    private fun startM3u8Download(task: DownloadTask) {
        M3u8Downloader.downloadPlaylist(task)
    }

    private fun startFileDownload(task: DownloadTask) {
        FileDownloader.download(task)
    }

    /**
     * 分发不同类型的任务
     */
    private fun dispatchTask(task: DownloadTask) {
        val path = MMKV.defaultMMKV().decodeString("kv_download_path")
        val absolutePath = if (path == null) {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absolutePath
        } else {
            path
        }
        // Unlike getDownloadDir, an unreadable path here aborts the start and reports storage
        // trouble instead of falling back.
        if (!File(absolutePath).canRead()) {
            listener?.onStorageUnavailable()
            return
        }

        // 状态为-1表示任务已被删除
        if (task.status == -1) {
            return
        }
        // Any URL containing .m3u8 anywhere, including in its query string, goes to the playlist
        // downloader.
        if (task.url.contains(".m3u8")) {
            startM3u8Download(task)
        } else {
            startFileDownload(task)
        }
    }

    /**
     * 下载目录
     */
    fun getDownloadDir(): File {
        // The path is read once and cached, so a later MMKV change only takes effect after
        // resetDownloadDir.
        if (downloadDir.isEmpty()) {
            val path = MMKV.defaultMMKV().decodeString("kv_download_path")
            downloadDir = path
                ?: Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absolutePath
        }
        // Readability is checked on every call, so an unreadable location falls back to public
        // Downloads and overwrites the cache.
        if (!File(downloadDir).canRead()) {
            downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absolutePath
        }
        val dir = File(
            downloadDir,
            "m3u8Downloader"
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 生成该文件的保存目录
     */
    fun getTaskDir(url: String): File {
        // The folder name is the encoded id, and the folder is created if missing, so even a
        // lookup writes to disk.
        val file = File(
            getDownloadDir(),
            FileNameEncoder.encode(url)
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * A nonzero in-memory status wins; otherwise a file.config in the task folder marks the task
     * local. For example, an id that is not in tasks, with no config in the default folder but one
     * under a storagePaths entry, gives label 4.
     */
    fun getStatusLabel(fileId: String): String {
        var status = 0
        // If numbers are duplicated, the last match wins.
        for (task in tasks) {
            if (task.number == fileId) {
                status = task.status
            }
        }
        return if (status != 0) {
            getStatusText(status)
        } else {
            val valid = File(
                getDownloadDir(),
                FileNameEncoder.encode(fileId)
            ).let {
                File("${it.absolutePath}/file.config").exists()
            }
            if (valid) {
                getStatusText(4)
            } else {
                var local = false
                for (path in storagePaths) {
                    val dir = "$path/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader"
                    if (File("${File(dir, FileNameEncoder.encode(fileId)).absolutePath}/file.config").exists()) {
                        local = true
                    }
                }
                if (local) {
                    getStatusText(4)
                } else {
                    getStatusText(0)
                }
            }
        }
    }

    /**
     * -1 and unknown codes fall into the else branch and show the same text as 0.
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            0 -> {
                "云端"
            }
            1 -> {
                "准备下载"
            }
            2 -> {
                "下载中"
            }
            3 -> {
                "暂停"
            }
            4 -> {
                "本地"
            }
            else -> {
                "云端"
            }
        }
    }

    /**
     * This changes memory only, and nothing is written to the database here.
     */
    fun setTaskState(fileId: String, status: Int) {
        for (task in tasks) {
            if (task.number == fileId) {
                task.status = status
            }
        }
    }

    fun removeTask(fileId: String) {
        // This drops every entry with that number from memory and does not touch the database.
        tasks.removeAll { it.number == fileId }
    }

    fun startNextTask() {
        if (!StorageChecker.hasEnoughStorage()) {
            listener?.onStorageUnavailable()
            return
        }

        // Any task left at status 2 blocks every other task from being started.
        var running = false
        for (task in tasks) {
            if (task.status == 2) {
                running = true
            }
        }
        if (!running) {
            var nextTask: DownloadTask? = null
            for (task in tasks) {
                // The nextTask == null test keeps the first match: statuses [3, 4, 1, 1] pick the
                // third entry. Status -1 also passes here and is dropped later in dispatchTask.
                if (nextTask == null && task.status != 3 && task.status != 4) {
                    nextTask = task
                }
            }
            nextTask?.run {
                val s = StorageChecker.executor
                Log.e("com.example.sample.score", "下载线程已终止${s.isTerminated}")
                // The download begins on the shared executor, not on the caller's thread.
                StorageChecker.executor.submit {
                    startDownload(this)
                }
            }
        }
    }

    fun getTaskFile(context: Context, fileId: String): File {
        // The external cache is used when available, otherwise the internal one, and the file
        // itself is not created.
        val parent = context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath
        return File(parent, FileNameEncoder.encode(fileId))
    }

    fun removeAllTasks(context: Context) {
        pauseAll(context)
        val deleteList = ArrayList<DownloadTask>()
        for (task in tasks) {
            if (task.status != 4) {
                // Marking the task -1 makes a dispatchTask already queued for it return early.
                // Local tasks leave memory but stay in the table.
                task.status = -1
                deleteList.add(task)
            }
        }
        Log.e("***************", "删除个数： ${deleteList.size}")
        // This DAO delete runs on the calling thread inside the log call, unlike the insert and
        // update calls.
        Log.e(
            "***************", "删除状态： ${DownloadDataBase.getDatabase(context)
                .getDownloadDao()
                .delete(deleteList)}"
        )
        tasks.clear()
    }

    fun pauseAll(context: Context, fromBackground: Boolean = false) {
        val updateList = ArrayList<DownloadTask>()
        for (task in tasks) {
            // Every non-local task becomes 3, which keeps startNextTask from choosing it until
            // resumeAll.
            if (task.status != 4) {
                task.status = 3
                updateList.add(task)
            }
        }
        thread {
            DownloadDataBase.getDatabase(context)
                .getDownloadDao()
                .update(updateList)
        }
        if (fromBackground) {
            listener?.onAllPaused()
        }
    }

    fun resumeAll(context: Context) {
        val updateList = ArrayList<DownloadTask>()
        for (task in tasks) {
            // Running and local tasks are left alone, and the rest return to 1 so startNextTask
            // can pick them.
            if (task.status != 4 && task.status != 2) {
                task.status = 1
                updateList.add(task)
            }
        }
        thread {
            DownloadDataBase.getDatabase(context)
                .getDownloadDao()
                .update(updateList)
        }
        startNextTask()
    }

    /**
     * 重置下载目录，下次使用时重新读取存储路径
     */
    fun resetDownloadDir() {
        downloadDir = ""
    }
}

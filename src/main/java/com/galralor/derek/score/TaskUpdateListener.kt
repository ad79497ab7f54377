/*
 * Changes the shared DownloadManager.tasks entries in place instead of replacing them, so any code
 * holding those task objects sees the new values; the list never grows or shrinks.
 */
package com.galralor.derek.score

import com.galralor.lib_downloader.downloader.DownloadManager
import download.DownloadTask
import log.AppLog

// 把收到的任务状态同步到下载列表中 id 相同的任务上
object TaskUpdateListener : (DownloadTask) -> Unit {
    override fun invoke(task: DownloadTask) {
        // Only the first matching number is updated; with no match nothing changes.
        for (i in DownloadManager.tasks.indices) {
            if (DownloadManager.tasks[i].number == task.number) {
                AppLog.debug("主页收到更新：" + task.number)
                DownloadManager.tasks[i].status = task.status
                DownloadManager.tasks[i].progress = task.progress
                DownloadManager.tasks[i].speed = task.speed
                // Other fields of the stored task, such as its number, keep their old values.
                DownloadManager.tasks[i].totalBytes = task.totalBytes
                DownloadManager.tasks[i].taskDir = task.taskDir
                break
            }
        }
    }
}

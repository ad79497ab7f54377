/*
 * Uploads the current log file through the repository from a background coroutine worker, and
 * deletes the file once the upload reports success. doWork first checks that the file exists. It
 * then switches the AppLog file-logging flag off for the length of the upload and restores the
 * earlier value in finally, even if uploadFile throws. When the work runs in the foreground,
 * getForegroundInfo wraps an ongoing low-importance notification from createNotification.
 */
package com.galralor.derek.score.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.galralor.derek.score.MipmapRes
import com.galralor.derek.score.repository.ScoreRepository
import java.io.File
import log.AppLog
import log.FileLogger

class LogUploadWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val repository by lazy { ScoreRepository() }

    override suspend fun doWork(): Result {
        Log.i("com.example.app", "上传日志")
        val file = File(FileLogger.getLogDir() + File.separator + FileLogger.fileName)
        // A missing file counts as success, so the work is neither retried nor marked failed when
        // there is nothing to send.
        if (!file.exists()) {
            Log.i("com.example.app", "上传日志，日志不存在")
            return Result.success()
        }
        // The previous flag is saved so that finally restores whatever was set before, rather than
        // a fixed value.
        val fileLogWasEnabled = AppLog.fileLogEnabled
        AppLog.fileLogEnabled = false
        try {
            val result = repository.uploadFile()
            // Only an exact true counts as success. False or null returns failure and leaves the
            // file in place for a later run.
            return if (result == true) {
                Log.i("com.example.app", "上传日志成功")
                file.delete()
                Result.success()
            } else {
                Log.i("com.example.app", "上传日志失败")
                Result.failure()
            }
        } finally {
            AppLog.fileLogEnabled = fileLogWasEnabled
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = createNotification()
        // The notification id is fixed at 1, so every run of this worker reuses the same
        // notification slot.
        return ForegroundInfo(1, notification)
    }

    fun createNotification(): Notification {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // 如果 Android 版本是 O 或更高，需要创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below repeats this channel id as a literal, so the two must change
            // together. Below API O no channel is created, and NotificationCompat ignores the id.
            val channelId = "log_upload_channel"
            val channelName = "Log Upload Notifications"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(channel)
        }

        // 创建通知
        return NotificationCompat.Builder(applicationContext, "log_upload_channel")
            .setContentTitle("Uploading Logs")
            .setContentText("Log upload is in progress")
            .setSmallIcon(MipmapRes.app_icon)
            .setOngoing(true)
            .build()
    }
}

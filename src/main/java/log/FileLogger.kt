/*
 * Appends timestamped lines to one log file in the app's storage directory. open picks the
 * directory, trims an oversized file and keeps a single append stream. write sends each line to
 * that stream. close releases it. While no stream is open, write does nothing, so open must come
 * first. Any I/O failure closes the stream, and later writes are silent until open runs again.
 */
package log

import android.content.Context
import android.os.Environment
import animation.FormatUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileLogger {

    /** 写入流 */
    private var stream: FileOutputStream? = null
    private var logDir: String = ""
    private val DEFAULT_FILE_NAME = "log_catch.txt"

    val fileName: String
        get() = DEFAULT_FILE_NAME

    fun open(context: Context, fileName: String = this.fileName) {
        // logDir is set on every call, even when the stream is already open.
        logDir = getStorageDir(context) + File.separator
        val logFile = File(logDir + fileName)

        try {
            //创建文件夹
            if (logFile.exists()) {
                //如果文件大于10兆则删除当前文件
                if (logFile.length() > 10 * 1024 * 1024) {
                    logFile.delete()
                }
            } else {
                val parentDir = logFile.parent
                if (parentDir != null) {
                    File(parentDir).mkdirs()
                }
                logFile.createNewFile()
            }

            // A stream that is already open is kept. A later call with a different fileName
            // therefore keeps writing to the first file.
            if (stream == null) {
                stream = FileOutputStream(logFile, true)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Closing here means later writes become no-ops.
            close()
        }
    }

    fun close() {
        try {
            stream?.close()
            stream = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getStorageDir(context: Context): String {
        // External app storage is used only while it is mounted. Internal storage is the fallback,
        // including when getExternalFilesDir returns null.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
        } else {
            context.filesDir.absolutePath
        }
    }

    fun getLogDir(): String {
        // This is empty until open has run.
        return logDir
    }

    fun write(tag: String? = AppLog.TAG, message: String) {
        val time = FormatUtils.formatDate(System.currentTimeMillis())
        // A null tag leaves the tag slot empty, as in "<time>:  -> message".
        val text = "$time: ${tag ?: ""} -> $message\n"

        try {
            // Kotlin's toByteArray defaults to UTF-8.
            val bytes = text.toByteArray()
            stream?.write(bytes)
        } catch (ex: IOException) {
            ex.printStackTrace()
            close()
        }
    }
}

/*
 * Sends app log messages to Android logcat and, optionally, to FileLogger. The two flags decide
 * the output. Debug and info calls reach logcat only while debugEnabled is true, while the error
 * and exception methods always print. Any call also goes to the file while fileLogEnabled is true.
 * File output has no effect until FileLogger.open has created its stream.
 */
package log

import android.util.Log

object AppLog {
    /**
     * true:使用log打印输出, false:屏蔽debug/info打印
     */
    var debugEnabled = false

    /**
     * true:保存日志到文件
     */
    var fileLogEnabled = false

    val TAG = "ExampleTag"

    // The names under which other callers reach the same log.
    @JvmField
    val instance = this
    /**
     * These short forms forward to the full methods, so the same flag checks apply.
     */
    fun d(message: String) = debug(message)
    fun d(tag: String?, message: String) = debugWithTag(tag, message)
    fun e(tag: String, message: String) = errorWithTag(tag, message)
    fun debug(message: String) {
        if (debugEnabled) Log.d(TAG, message)
        // No tag is passed, so the file line carries FileLogger's default tag, AppLog.TAG.
        if (fileLogEnabled) FileLogger.write(message = message)
    }

    fun debugWithTag(tag: String?, message: String) {
        if (debugEnabled) Log.d(tag, message)
        if (fileLogEnabled) FileLogger.write(tag, message)
    }

    fun debugException(tag: String = TAG, message: String, throwable: Exception) {
        // A throwable with no message shows as "null" after the arrow.
        if (debugEnabled) Log.d(tag, message + "--> " + throwable.message)
        if (fileLogEnabled) FileLogger.write(tag, message + "--> " + throwable.message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
        if (fileLogEnabled) FileLogger.write(message = "-->message --> $message")
    }

    fun errorWithTag(tag: String, message: String) {
        Log.e(tag, message)
        // The file entry gets the default tag and a "message -->" prefix, not the tag given here.
        if (fileLogEnabled) FileLogger.write(message = "message --> $message")
    }

    fun logException(tag: String = TAG, message: String, e: Exception? = null) {
        // Printed regardless of debugEnabled. A null e gives the message followed by "--> null".
        Log.d(tag, message + "--> " + e?.message)
        if (fileLogEnabled) FileLogger.write(tag, message + "--> " + e?.message)
    }

    fun logThrowable(e: Throwable) {
        // Logcat receives toString(), which includes the class name. The file receives only the
        // message, or an empty string when there is none.
        Log.e(TAG, e.toString())
        if (fileLogEnabled) FileLogger.write(message = e.message ?: "")
    }

    fun info(message: String) {
        if (debugEnabled) Log.i(TAG, message)
        if (fileLogEnabled) FileLogger.write(message = message)
    }

    fun infoWithTag(tag: String, message: String) {
        if (debugEnabled) Log.i(tag, message)
        if (fileLogEnabled) FileLogger.write(tag, message)
    }
}

/*
 * Reacts to USB and storage-media broadcasts. Attach events are only logged. On a USB detach, or a
 * media eject, unmount, removal or bad removal, it reads the saved download path from MMKV. If
 * that path can no longer be read, it shows a toast, and when DownloadManager holds tasks it also
 * pauses all of them.
 */
package com.galralor.derek.score.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import java.io.File
import log.AppLog

/**
 * usb 插拔广播
 **/
public class UsbReceiver : BroadcastReceiver() {
    /**
     * Both arguments may be null. A null intent matches no branch, and a null context skips the
     * path check in both removal branches.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
            AppLog.debug("USB广播   连接")
        } else if (intent?.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            AppLog.debug("USB广播   断开")
            context?.let {
                // A null or empty stored path returns at once, so no toast appears when no
                // download folder has been saved.
                val deviceUri = MMKV.defaultMMKV().decodeString("kv_download_path")
                if (deviceUri.isNullOrEmpty()) {
                    return
                }
                // An unreadable path is taken to mean the storage holding it is gone. A path that
                // still reads leaves downloads running even though some device was removed.
                if (!File(deviceUri).canRead()) {//文件是否可读，如果不可读说明存为外部存储单元，现在移除
                    val downloadingTasks = DownloadManager.tasks
                    // With no tasks only the plain removal toast is shown. Otherwise the toast
                    // says downloads stopped and pauseAll runs with the receiver's context, while
                    // the toast itself uses the application context.
                    if (downloadingTasks.isEmpty()) {
                        ToastManager.getInstance(BaseApplication.appContext)
                            .showMessage("检测到有外设移除")
                    } else {
                        ToastManager.getInstance(BaseApplication.appContext)
                            .showMessage("检测到有外设移除，已停止下载")
                        //暂停所有下载
                        DownloadManager.pauseAll(context, true)
                    }
                }
            }

        } else if (intent?.action == Intent.ACTION_MEDIA_EJECT || intent?.action == Intent.ACTION_MEDIA_UNMOUNTED || intent?.action == Intent.ACTION_MEDIA_REMOVED || intent?.action == Intent.ACTION_MEDIA_BAD_REMOVAL) {
            // The four media actions share the same path check and pause logic as the USB detach
            // branch above.
            AppLog.debug("USB广播   TF断开")
            context?.let {
                val deviceUri = MMKV.defaultMMKV().decodeString("kv_download_path")
                if (deviceUri.isNullOrEmpty()) {
                    return
                }
                if (!File(deviceUri).canRead()) {//文件是否可读，如果不可读说明存为外部存储单元，现在移除
                    val downloadingTasks = DownloadManager.tasks
                    if (downloadingTasks.isEmpty()) {
                        ToastManager.getInstance(BaseApplication.appContext)
                            .showMessage("检测到有外设移除")
                    } else {
                        ToastManager.getInstance(BaseApplication.appContext)
                            .showMessage("检测到有外设移除，已停止下载")
                        //暂停所有下载
                        DownloadManager.pauseAll(context, true)
                    }
                }
            }
        }
    }
}

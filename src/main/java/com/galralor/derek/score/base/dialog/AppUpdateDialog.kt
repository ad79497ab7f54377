/*
 * Shows an app-update prompt, then downloads the new APK on a background thread, verifies it and
 * hands it to the installer. The caller passes version data through setUpdateInfo, and the text is
 * bound whenever the binding exists. Tapping update hides the choice buttons and starts
 * downloadApk, which streams the body to a file in the cache directory. A main-looper handler
 * carries progress, failure and completion back to the UI. The same handler acts as a shared stop
 * signal: dismiss and onDestroyView clear it, and the download loop ends once it sees null.
 */
package com.galralor.derek.score.base.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import animation.FileUtils
import animation.ScaleTouchHelper

import app.resources.AppStrings
import app.resources.AppStyles
import app.toast.ToastManager
import app.ui.binding.AppUpdateBinding

import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate

import androidx.core.content.ContextCompat as ContextCompatHelper

import java.io.File
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

class AppUpdateDialog : DialogFragment() {

    private var binding: AppUpdateBinding? = null

    private var appUpdate: AppUpdate? = null
    /**
     * When true, the cancel button is GONE and the dialog stays open after a verified download, so
     * this dialog offers no way to skip the update.
     */
    private var forceUpdate = false

    /**
     * Created in onResume and set to null in dismiss and onDestroyView. The download thread reads
     * it both to post UI updates and as its signal to keep looping.
     */
    private var handler: Handler? = null

    /**
     * Set only by setUpdateInfo. The empty default is rejected by startDownload's URL check.
     */
    private var downloadUrl = ""
    /**
     * startDownload writes this path and onDownloadComplete reads it to verify and install the
     * same file.
     */
    private var apkPath = ""

    /**
     * Kept so that repeated taps during a live download start no second thread.
     */
    private var downloadThread: Thread? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AppUpdateBinding.inflate(inflater)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        handler = Handler(Looper.getMainLooper())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompatHelper.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            )
        }

        binding?.apply {
            ScaleTouchHelper.attachScaleTouch(appUpdateUpdateNowBtn)
            // Replaces the update/cancel pair with the progress button, which then shows the
            // percentage and later serves as the retry button.
            appUpdateUpdateNowBtn.setOnClickListener {
                appUpdateUpdateNowBtn.visibility = View.INVISIBLE
                appUpdateUpdateCancelBtn.visibility = View.INVISIBLE
                appUpdateBtn.visibility = View.VISIBLE
                startDownload()
            }

            ScaleTouchHelper.attachScaleTouch(appUpdateUpdateCancelBtn)
            appUpdateUpdateCancelBtn.setOnClickListener {
                this@AppUpdateDialog.dismiss()
            }

            ScaleTouchHelper.attachScaleTouch(appUpdateBtn)
            // startDownload's isAlive guard makes taps during a download do nothing. After a
            // failure or a bad checksum, a tap restarts the download from scratch.
            appUpdateBtn.setOnClickListener {
                startDownload()
            }
        }

        // 禁用触摸屏外关闭功能
        dialog?.setCanceledOnTouchOutside(false)

        // Binds again here because setUpdateInfo may run before the view exists, while binding is
        // still null and its own bind does nothing.
        bindVersionInfo()
    }

    override fun onDestroyView() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroyView()
    }

    /**
     * Clearing the handler after super.dismiss also ends the download loop after its current read,
     * and it drops any progress posts still queued.
     */
    override fun dismiss() {
        super.dismiss()

        // 移除所有未处理的消息和回调
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun getTheme(): Int {
        return AppStyles.CustomDialogTheme
    }

    private fun bindVersionInfo() {
        binding?.let { binding ->
            binding.appUpdateVersionTv.text =
                "版本" + (appUpdate?.version?.name ?: "")
            // Turns literal backslash-n pairs from the server text into real line breaks, e.g.
            // "a\\nb" shows as two lines.
            binding.appUpdateContentTv.text =
                (appUpdate?.version?.majorUpdate ?: "").replace("\\n", "\n")
            if (forceUpdate) {
                binding.appUpdateUpdateCancelBtn.visibility = View.GONE
            } else {
                binding.appUpdateUpdateCancelBtn.visibility = View.VISIBLE
            }
        }
    }

    fun setUpdateInfo(appVersionVo: AppUpdate, forceUpdate: Boolean) {
        this.appUpdate = appVersionVo
        this.forceUpdate = forceUpdate
        // With a null url, the fallback starts with "?", not "http", so startDownload answers it
        // with the URL-error toast.
        downloadUrl = appVersionVo.url ?: "?timestamp=${System.currentTimeMillis()}"
        bindVersionInfo()
    }

    fun startDownload() {
        if (downloadThread?.isAlive == true) {
            return
        }
        if (downloadUrl.isEmpty() || !downloadUrl.startsWith("http") && !downloadUrl.startsWith("https")) {
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage(resources.getString(AppStrings.update_url_error))
            return
        }

        // Prefers the app's external cache directory and falls back to internal filesDir when that
        // is unavailable.
        val destDirPath = requireContext().externalCacheDir?.absolutePath
            ?: requireContext().filesDir.absolutePath
        apkPath = destDirPath + "/" + "shrotdrama.apk"
        val apkFile = File(apkPath)
        // 如果文件存在，先删除
        if (apkFile.exists()) {
            apkFile.delete()
        }

        // 使用OkHttp实现下载逻辑
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(downloadUrl)
            .build()

        // execute() blocks, so the request runs off the main thread. Every result reaches the UI
        // only through handler posts.
        downloadThread = Thread {
            downloadApk(client, request, this, apkFile)
        }.also { it.start() }
    }

    /**
     * Runs on the worker thread and never touches views directly. Progress, completion and failure
     * are each posted to the main looper, and only while dialog.handler is non-null.
     */
    private fun downloadApk(
        client: OkHttpClient,
        request: Request,
        dialog: AppUpdateDialog,
        apkFile: File
    ) {
        try {
            val response = client.newCall(request).execute()
            // A completion notice is posted only if the handler still exists after the loop, so a
            // dismissed dialog gets no install attempt.
            if (response.isSuccessful) {
                val responseBody = response.body ?: return
                val total = responseBody.contentLength()
                val inputStream = responseBody.source()

                var downloaded: Long = 0

                // Both use blocks close their streams, which also writes any partly filled buffer
                // segment to the file when the loop ends.
                inputStream.use { source ->
                    apkFile.sink().buffer().use { sink ->
                        // 确保handler没有被销毁
                        while (dialog.handler != null) {
                            // Reads at most 8192 bytes straight into the sink's buffer, with no
                            // separate copy array.
                            val bytesRead = source.read(sink.buffer, 8192)
                            if (bytesRead == -1L) {
                                break
                            }
                            // 将已写满的缓冲段写入文件
                            sink.emitCompleteSegments()

                            downloaded += bytesRead
                            // For example, 500000 of 2000000 bytes gives 500000*100/2000000 = 25.
                            // An unknown length (contentLength -1) keeps the progress at 0.
                            val progress = if (total > 0) ((downloaded * 100) / total).toInt() else 0
                            // 使用Handler发布进度事件
                            dialog.handler?.post { notifyProgress(dialog, progress) }
                        }
                    }
                }

                // 下载完成后通知
                dialog.handler?.post { notifyDownloadComplete(dialog) }
            } else {
                response.close()
                // A non-2xx status is turned into an exception, so it takes the same failure path
                // as network or file errors.
                throw IOException("Unexpected code $response")
            }
        } catch (e: Exception) {
            // Catches errors from the request, the read loop and file writes alike. The failure
            // text appears only if the handler has not been cleared.
            dialog.handler?.post { notifyDownloadFailed(dialog) }
            e.printStackTrace()
        }
    }

    private fun notifyDownloadFailed(dialog: AppUpdateDialog) {
        dialog.showDownloadFailed()
    }

    private fun notifyProgress(dialog: AppUpdateDialog, progress: Int) {

        dialog.updateProgress(progress)

    }

    private fun notifyDownloadComplete(dialog: AppUpdateDialog) {

        dialog.onDownloadComplete()

    }

    fun updateProgress(progress: Int) {
        // The value is a whole percentage from 0 to 100, as computed in downloadApk.
        binding?.appUpdateBtn?.progress = progress
        binding?.appUpdateBtn?.text = resources.getString(AppStrings.update_progress, progress.toString())
    }

    fun showDownloadFailed() {
        binding?.appUpdateBtn?.text = resources.getString(AppStrings.update_download_failed)
    }

    fun onDownloadComplete() {
        ToastManager.getInstance(BaseApplication.appContext)
            .showMessage(resources.getString(AppStrings.download_complete))
        val file = File(apkPath)
        // Checks the downloaded file against the server's md5, with an empty string when none was
        // given. Installation happens only when FileUtils.verifyMd5 returns true.
        if (FileUtils.verifyMd5(file, appUpdate?.md5 ?: "")) {
            FileUtils.installApk(requireActivity(), apkPath)
            // A forced update leaves the dialog up, so the prompt stays after the installer is
            // launched.
            if (!forceUpdate) {
                dismiss()
            }
        } else {
            val tip = resources.getString(AppStrings.file_damage_retry_download)
            ToastManager.getInstance(BaseApplication.appContext).showMessage(tip)
            // Resets the bar and shows the damage tip on the same button, whose click calls
            // startDownload again.
            binding?.appUpdateBtn?.progress = 0
            binding?.appUpdateBtn?.text = tip
        }
    }
}

/*
 * Lets the user pick a download volume from a full-screen list and, optionally, toggle a rating
 * setting. The caller fills the list with updatePathList, which also records the parent of the
 * stored download path in currentPath. A list click compares the choice against currentPath and,
 * on a change, pauses every download and fires pathCallback. It then stores "<volume>/Download"
 * under "kv_download_path" and resets the download directory. setupRating shows a radio group
 * whose "close" choice is saved at once, while "open" is saved only after a ConfirmDialog is
 * confirmed.
 */
package com.galralor.derek.score.base.dialog

import adapters.DownloadPathAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import animation.ScaleTouchHelper
import app.ui.binding.DownloadPathDialogBinding
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import app.device.SystemPropertyUtils
import log.AppLog
import app.phone.PhoneInfoManager
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.IdRes
import app.storage.VolumeChecker
import java.io.File

/**
 * 弹出对话框，用于选择下载路径
 */
class DownloadSettingsDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {
    /**
     * Null until setupContent inflates it during construction.
     */
    private var binding: DownloadPathDialogBinding? = null
    private var adapter: DownloadPathAdapter? = null
    /**
     * Parent of the stored download path; for example "/storage/X/Download" gives "/storage/X",
     * which is comparable with the volume roots in the list. It stays "" until updatePathList
     * runs, so before that any non-empty choice counts as a change.
     */
    private var currentPath: String = ""
    /**
     * Called only when the chosen path differs from currentPath, right after all downloads are
     * paused.
     */
    var pathCallback: (() -> Unit)? = null

    init {
        setupContent()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onRatingChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            // Choosing "open" saves nothing here; the value is written when the prompt is
            // confirmed, or reset through the close button when it is cancelled.
            IdRes.dialogDownloadRatingRbOpen -> showRatingDialog()
            IdRes.dialogDownloadRatingRbClose -> {
                MMKV.defaultMMKV().encode("kv_score_rating", false)
                PhoneInfoManager.setAccompanyFlagN(false)
            }
        }
    }

    private fun setupContent() {
        setupWindow()
        binding = DownloadPathDialogBinding.inflate(layoutInflater)
        binding?.let { b ->
            setContentView(b.root)
            ScaleTouchHelper.attachScaleTouch(b.ivCloseIcon)
            b.ivCloseIcon.setOnClickListener { v -> onCloseClick(v) }
        }
        setupPathList()
    }

    private fun setupWindow() {
        window?.run {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // FLAG_DIM_BEHIND is added, but with a dim amount of 0 the content behind the dialog
            // is not darkened.
            attributes.dimAmount = 0f
            attributes.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                window?.attributes = this
            }
        }
    }

    private fun setupPathList() {
        binding?.let { b ->
            val layoutManager = LinearLayoutManager(context)
            adapter = DownloadPathAdapter()
            b.rvPaths.layoutManager = layoutManager
            b.rvPaths.adapter = adapter
            adapter?.onItemClickListener = { _, data ->
                AppLog.debug("选择存储路径：${data.path}")
                var path = data.path
                if (path != currentPath) {
                    // The comparison uses the raw selection, before the fallback and the Download
                    // suffix below are applied.
                    DownloadManager.pauseAll(context)
                    pathCallback?.invoke()
                }
                // If the chosen location cannot be read, the parent of the public Downloads directory
                // is used. A "Download" subfolder is then appended, e.g. "/storage/X" becomes
                // "/storage/X/Download".
                val downloadParent = if (File(path).canRead()) {
                    path
                } else {
                    // 强制选择内置 Download 目录
                    Environment.getExternalStorageDirectory().absolutePath
                }
                path = "$downloadParent/${Environment.DIRECTORY_DOWNLOADS}"
                if (!File(path).exists()) {
                    File(path).mkdirs()
                }
                MMKV.defaultMMKV().encode("kv_download_path", path)
                DownloadManager.resetDownloadDir()
                dismiss()
            }
        }
    }

    fun setupRating() {
        binding?.let { b ->
            b.tvTitle.text = context.getString(AppStrings.setting)
            // These views stay hidden unless setupRating is called, so a plain path picker shows
            // only the list.
            b.tvLocalTip.isVisible = true
            b.tvRatingTip.isVisible = true
            b.rgRating.isVisible = true
            // The flag is reloaded from storage first, so the radio group reflects the saved value
            // rather than the in-memory one.
            PhoneInfoManager.setAccompanyFlagN(MMKV.defaultMMKV().decodeBool("kv_score_rating", false))
            if (PhoneInfoManager.isAccompanyFlagN()) {
                b.rgRating.check(IdRes.dialogDownloadRatingRbOpen)
            } else {
                b.rgRating.check(IdRes.dialogDownloadRatingRbClose)
            }
            // Attached after check(), so the programmatic selection above does not trigger
            // onRatingChanged or the confirm prompt.
            b.rgRating.setOnCheckedChangeListener { group, checkedId -> onRatingChanged(group, checkedId) }
        }
    }

    fun showRatingDialog() {
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.setContent(context.getString(AppStrings.open_rating_tip))
        confirmDialog.setConfirmText(context.getString(AppStrings.confirm))
        confirmDialog.setCancelText(context.getString(AppStrings.cancel))
        confirmDialog.setConfirmCallback {
            MMKV.defaultMMKV().encode("kv_score_rating", true)
            PhoneInfoManager.setAccompanyFlagN(true)
            // ConfirmDialog's confirm button does not dismiss, so this callback does it.
            confirmDialog.dismiss()
        }
        confirmDialog.setCancelCallback {
            // Clicking the close button runs onRatingChanged's close branch, which saves false;
            // ConfirmDialog then dismisses itself after this callback.
            binding?.let { b ->
                b.rbRatingClose.performClick()
            }
        }
        confirmDialog.show()
    }

    fun updatePathList(list: List<DownloadPathAdapter.DownloadItem>) {
        // The list is edited in place, so the caller must pass an ArrayList; any other List type
        // fails this cast with a ClassCastException.
        val tmpList = list as ArrayList<DownloadPathAdapter.DownloadItem>
        var remove: DownloadPathAdapter.DownloadItem? = null
        tmpList.forEach {
            // Items are dropped only while the system property is true, and only the last matching
            // item is removed.
            if (VolumeChecker.isInternalStoragePath(it.path) &&
                SystemPropertyUtils.getBooleanProperty("ro.galralor.flash.feigned")) {
                remove = it
            }
        }
        remove?.let {
            tmpList.remove(it)
        }
        adapter?.setItems(tmpList)
        // If the key is missing, the public Downloads directory is used, and its parent becomes
        // currentPath.
        val kvPath = MMKV.defaultMMKV().decodeString("kv_download_path")
            ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        currentPath = File(kvPath).parent ?: ""
    }
}

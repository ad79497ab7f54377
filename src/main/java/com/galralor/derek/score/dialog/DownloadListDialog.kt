/*
 * Shows the shared DownloadManager task list in a dialog, with buttons to start all, pause all or
 * clear all, and rows that can be toggled or removed. The task-list methods change
 * DownloadManager.tasks on the main thread and then notify the adapter by index. Database writes,
 * folder deletion and startNextTask run afterwards on background threads. Progress pushed through
 * taskLiveData is copied into the matching task object. The window is laid out once, from
 * onCreate.
 */
package com.galralor.derek.score.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.DialogLoaderListBinding
import app.phone.PhoneInfoManager
import app.resources.AppStyles
import app.resources2.DimensionIds
import animation.ScaleTouchHelper
import adapter.DownloadListAdapter
import com.galralor.derek.score.DrawableRes
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.lib_downloader.db.DownloadDataBase
import com.galralor.lib_downloader.downloader.DownloadManager
import log.AppLog
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * lifecycleOwner, not the dialog, scopes the taskLiveData observer, so the observer outlives a
 * dismiss and is dropped only when that owner is destroyed.
 */
class DownloadListDialog(context: Context, private val lifecycleOwner: LifecycleOwner) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: DialogLoaderListBinding? = null
    private var adapter: DownloadListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding stays null until here, so every binding?. call made earlier does nothing.
        binding = DialogLoaderListBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }

        initViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Any loss of window focus closes the dialog, including another window coming to the
        // front.
        if (!hasFocus) {
            dismiss()
        }
    }

    fun initViews() {
        applyWindowLayout()
        setupTaskList()
        binding?.apply {
            ScaleTouchHelper.attachScaleTouch(oneKeyStartTv)
            ScaleTouchHelper.attachScaleTouch(oneKeyPauseTv)
            ScaleTouchHelper.attachScaleTouch(oneKeyClearTv)
            oneKeyStartTv.setOnClickListener { onStartClick(it) }
            oneKeyPauseTv.setOnClickListener { onPauseClick(it) }
            oneKeyClearTv.setOnClickListener { onClearClick(it) }
        }
    }

    override fun show() {
        super.show()

        // On the first show, super.show() runs onCreate, so binding already exists by this line.
        binding?.noTaskTipTv?.visibility = if (DownloadManager.tasks.isEmpty()) View.VISIBLE else View.GONE
        refreshList()
    }

    // 全部开始下载
    private fun onStartClick(view: View) {
        DownloadManager.resumeAll(BaseApplication.getInstance())
        refreshList()
    }

    // 全部暂停下载
    private fun onPauseClick(view: View) {
        DownloadManager.pauseAll(BaseApplication.getInstance())
        refreshList()
    }

    // 清空列表
    private fun onClearClick(view: View) {
        GlobalScope.launch(context = Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                for (task in DownloadManager.tasks) {
                    // Only tasks with status 2 have their folder deleted here. Other tasks are
                    // still removed below, but their files stay on disk.
                    if (task.status == 2) {
                        val file = File(task.taskDir)
                        if (file.exists()) {
                            file.deleteRecursively()
                        }
                    }
                }
                DownloadManager.removeAllTasks(BaseApplication.getInstance())
            }
            // This runs on Main only after the IO block has finished, so the refresh sees the
            // result of removeAllTasks.
            refreshList()
            binding?.noTaskTipTv?.visibility = View.VISIBLE
        }
    }

    fun applyWindowLayout() {
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val lp = attributes
            if (isLandscape()) {
                setBackgroundDrawableResource(DrawableRes.shape_dialog_bg)
                // In landscape the dialog is a full-height side panel, as wide as the x1280
                // dimension and placed at the end edge.
                lp.width = context.resources.getDimensionPixelOffset(DimensionIds.x1280)
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.END
            } else {
                setBackgroundDrawableResource(DrawableRes.shape_dialog_port_bg)
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                // In portrait it takes half the screen height at the bottom, for example 1200 px
                // on a 2400 px tall screen.
                lp.height = PhoneInfoManager.getScreenHeightPx() / 2
                lp.gravity = Gravity.BOTTOM
            }
            // The changes to lp only reach the window when attributes is assigned back.
            attributes = lp
        }
    }

    fun isLandscape(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun setupTaskList() {
        adapter = DownloadListAdapter()
        binding?.listRv?.adapter = adapter
        adapter?.setItems(DownloadManager.tasks)
        // position indexes DownloadManager.tasks directly, so the adapter rows must be in the same
        // order as that list.
        adapter?.setOnItemClickListener { position ->
            val task = DownloadManager.tasks[position]
            // Status 2 becomes 3, status 1 and 4 stay unchanged, and any other status becomes 1.
            // For example, 3 becomes 1. The row is redrawn before the database is updated.
            if (task.status == 2) {
                task.status = 3
            } else if (task.status != 4 && task.status != 1) {
                task.status = 1
            }
            adapter?.notifyItemChanged(position)
            thread {
                DownloadDataBase.getDatabase(context).getDownloadDao().update(listOf(task))
                DownloadManager.startNextTask()
            }
        }
        // Removal updates the shared list and the empty-list tip at once. The database delete,
        // folder deletion and startNextTask follow on a new thread.
        adapter?.setOnActionListener { position, task ->
            adapter?.notifyItemRemoved(position)
            DownloadManager.tasks.apply {
                removeAt(position)
                binding?.noTaskTipTv?.visibility = if (this.isEmpty()) View.VISIBLE else View.GONE
            }
            thread {
                DownloadDataBase.getDatabase(context).getDownloadDao().delete(listOf(task))
                val dir = File(task.taskDir)
                if (dir.exists()) {
                    dir.deleteRecursively()
                }
                DownloadManager.startNextTask()
            }
        }
        // Only the first task with the same url is updated: its fields are copied in place, and
        // return@Observer then stops the loop.
        DownloadManager.taskLiveData.observe(lifecycleOwner, Observer { task ->
            DownloadManager.tasks.apply {
                this.forEachIndexed { index, downloadTask ->
                    if (downloadTask.url == task.url) {
                        AppLog.debug("弹窗收到更新：${task.url}   -> index:${index}")
                        downloadTask.apply {
                            status = task.status
                            totalBytes = task.totalBytes
                            progress = task.progress
                            downloadedBytes = task.downloadedBytes
                            speed = task.speed
                        }
                        // Status 4 removes the row. Because the loop returns right after remove,
                        // it does not keep iterating over the changed list.
                        if (task.status == 4) {
                            // MainActivity's finish callback also drops the task, on the download thread.
                            remove(downloadTask)
                            adapter?.notifyItemRemoved(index)
                        } else {
                            // The "progress" payload lets the adapter rebind only the progress
                            // part of the row.
                            adapter?.notifyItemChanged(index, "progress")
                        }
                        return@Observer
                    }
                }
            }
        })
    }

    /**
     * This rebinds every row and is used after bulk actions that change many tasks at once.
     */
    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }
}

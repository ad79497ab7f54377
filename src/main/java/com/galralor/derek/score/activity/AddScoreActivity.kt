/*
 * Activity for browsing mounted storage and turning video files into dynamic scores (mediaType 0)
 * or image files into static scores (mediaType 1). initData gathers the storage roots and observes
 * the ScoreImportViewModel result, progress and settings LiveData. initListener then fills a
 * FileListAdapter with those roots. Item clicks either move through directories using currentPath
 * or pick files, one at a time through AddScoreDialog or several at once in multi-select mode.
 * createSelectedScores hands the picked items to importBatch for video or importScores for images.
 * The view model's observers then show toasts and drive one shared CircularProgressDialog.
 */
package com.galralor.derek.score.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ActivityAddScoreBinding
import app.device.CollectionUtils
import app.device.FileTypeUtils
import app.device.StorageUtils
import app.resources.ColorIds
import app.resources.DrawableRes
import app.toast.ToastManager
import animation.FileUtils
import animation.ScaleTouchHelper
import adapter.FileListAdapter
import log.AppLog
import com.google.gson.Gson
import com.galralor.derek.score.base.dialog.CircularProgressDialog
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.dialog.AddScoreDialog
import com.galralor.derek.score.entity.FileItem
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.viewmodel.ScoreImportViewModel
import model.ScoreInfo
import java.io.File
import java.util.Arrays
import org.greenrobot.eventbus.EventBus

/**
 * 动态谱/静态谱添加
 */
class AddScoreActivity : BasePlayerActivity<ActivityAddScoreBinding>() {

    /**
     * Obtained in initData, so it must not be touched before initData runs.
     */
    private lateinit var mViewModel: ScoreImportViewModel
    /**
     * Set in initView, either from the base class binding or from a fresh inflate when that is
     * null.
     */
    private lateinit var mBinding: ActivityAddScoreBinding

    // 0: video files (dynamic score), 1: image files (static score)
    private var mediaType = 0
    /**
     * Assigned in loadMountedDevices; loadDirectory sorts with it, so that method must have run
     * first.
     */
    private lateinit var fileComparator: Comparator<File>

    /**
     * Nullable because it is only created in initFileList; every use goes through ?. and does
     * nothing before then.
     */
    private var fileAdapter: FileListAdapter? = null
    /**
     * Storage root paths from StorageUtils, filled once by loadMountedDevices; they form the top
     * level of the browser and are the stop points when going up.
     */
    private val mountedDevices = arrayListOf<String>()
    /**
     * Directory currently listed; it stays empty while the root list is shown and is set only by
     * loadDirectory or by the go-up branch.
     */
    private var currentPath: String = ""

    /**
     * When true, clicking a matching file toggles its selection instead of opening AddScoreDialog.
     */
    private var multiSelectMode = false
    /**
     * Tracks the select-all button's state so the next click knows whether to select or clear; it
     * is reset whenever the listing or media type changes.
     */
    private var allSelected = false

    /**
     * Wires click handlers and scale-touch feedback; the buttons only call private handlers, so
     * all behaviour lives in the methods below.
     */
    override fun initView() {
        mBinding = binding ?: ActivityAddScoreBinding.inflate(layoutInflater)
        ScaleTouchHelper.attachScaleTouch(mBinding.scoreBackIv)
        mBinding.scoreBackIv.setOnClickListener { onBackClick(it) }
        ScaleTouchHelper.attachScaleTouch(mBinding.addMusicRb)
        ScaleTouchHelper.attachScaleTouch(mBinding.addImagesRb)
        ScaleTouchHelper.attachScaleTouch(mBinding.createButton)
        ScaleTouchHelper.attachScaleTouch(mBinding.selectAllButton)
        ScaleTouchHelper.attachScaleTouch(mBinding.selectModeButton)

        mBinding.addMusicRb.setOnClickListener { onVideoModeClick(it) }
        mBinding.addImagesRb.setOnClickListener { onImageModeClick(it) }
        mBinding.createButton.setOnClickListener { onConfirmClick(it) }
        mBinding.selectAllButton.setOnClickListener { onSelectAllClick(it) }
        mBinding.selectModeButton.setOnClickListener { onMultiSelectClick(it) }
    }


    /**
     * Observers are registered before loadMountedDevices, and loadMountedDevices must run before
     * initFileList reads mountedDevices, or the root list would be empty.
     */
    override fun initData() {
        mViewModel = ViewModelProvider(this)[ScoreImportViewModel::class.java]
        mViewModel.pageState.observe(this) { }
        // Reports a single import as success or failure.
        mViewModel.infoState.observe(this) { state ->
            if (state) {
                ToastManager.getInstance(this).showMessage("添加动态谱成功")
            } else {
                ToastManager.getInstance(this).showMessage("添加动态谱失败")
            }
        }

        // Batch summary: imported and skipped counts go into one toast, and the progress dialog is
        // closed whatever it showed.
        mViewModel.batchResult.observe(this) {
            ToastManager.getInstance(this).showMessage("成功添加${it.imported}首动态谱，失败${it.skipped}首")
            progressDialog?.dismiss()
        }

        // Static-score import result; like the batch observer, it also closes the shared progress
        // dialog.
        mViewModel.importResult.observe(this) { result ->
            if (result) {
                ToastManager.getInstance(this).showMessage("添加静态谱成功")
            } else {
                ToastManager.getInstance(this).showMessage("添加静态谱失败")
            }
            progressDialog?.dismiss()
        }

        // A false value means imports cannot go ahead, so the user is offered the storage
        // locations from FileUtils to choose a download path.
        mViewModel.messageState.observe(this) { enable ->
            if (!enable) {
                val r = DownloadSettingsDialog(this)
                r.updatePathList(FileUtils.shared.loadStorageItems(this))
                r.show()
            }
        }
        // One lazily created dialog is reused for every progress event, so repeated emissions
        // update it instead of stacking new dialogs.
        mViewModel.progress.observe(this) {
            // Ratio is a fraction from 0 to 1; for example 0.37 becomes 37, since toInt truncates.
            val p = (it.ratio * 100).toInt()
            AppLog.instance.debugWithTag("CopyProgress", "progress: ${Gson().toJson(it)}")
            if (progressDialog == null) {
                progressDialog = CircularProgressDialog(this)
            }
            progressDialog?.let { d ->
                d.setProgress(p)
                d.setProgressText("正在添加${it.current}/${it.total}个曲谱")

                // The first event shows the dialog; later events hide it only when current equals
                // total and ratio is exactly 1f. A dialog that was not yet showing is still shown
                // by a completing event and is then closed by the result observers.
                if (!d.isShowing) {
                    d.show()
                } else if (it.current == it.total && it.ratio == 1f) {
                    d.dismiss()
                }
            }
        }
        searchCourseType.observe(this) {
            // Null values are ignored, so only a real course type starts navigation.
            it ?: return@observe
            val typeId = it.id
            val typeName = it.name
            startActivity(
                Intent(
                    this,
                    ScoreCourseActivity::class.java
                ).apply {
                    // Extras under the keys ScoreCourseActivity reads; the media id is passed as
                    // the fixed value 2.
                    putExtra("intent_media_id_params", 2)
                    putExtra("intent_type_id_params", typeId)
                    putExtra("intent_type_name_params", typeName)
                })
        }
        loadMountedDevices()

    }

    override fun initListener() {
        initFileList()
    }

    /**
     * Builds the adapter with one single-column grid, shows the storage roots, and installs the
     * one click handler that drives navigation and selection.
     */
    private fun initFileList() {
        fileAdapter = FileListAdapter()
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 1)
        mBinding.recyclerView.adapter = fileAdapter

        // Root entries are built with the flag false and type 0, and the same shape is used again
        // when returning to the roots.
        val device = ArrayList<FileItem>()
        for (item in mountedDevices) {
            device.add(FileItem(false, 0, item))
        }

        fileAdapter?.setDevices(mountedDevices)
        fileAdapter?.setItems(device)
        // The same listener is reused by onBackPressed, which calls it with a made-up sentinel
        // entry, so the sentinel path check here must match that string exactly.
        fileAdapter?.setOnItemClickListener { position, itemData ->
            if (itemData.path == "返回上一级") {
                // At a storage root the parent is outside the browsable area, so the device list
                // is rebuilt instead of loading the parent.
                if (mountedDevices.contains(currentPath)) {
                    val item = ArrayList<FileItem>()
                    for (it in mountedDevices) {
                        item.add(FileItem(itemData.isDirectory, 0, it))
                    }
                    fileAdapter?.setDevices(mountedDevices)
                    fileAdapter?.setItems(item)
                } else {
                    val file = File(currentPath)
                    // A root directory has no parent; currentPath then becomes empty before
                    // loadDirectory is called with it.
                    currentPath = file.parent ?: ""
                    loadDirectory(currentPath)
                }

            } else {
                // In multi-select, an entry whose first flag is false is opened as a folder; the
                // flag is filled from File.isFile in loadDirectory, so only actual files get their
                // selection toggled.
                if (multiSelectMode) {
                    if (!itemData.isDirectory) {
                        loadDirectory(itemData.path)
                    } else {
                        // Each branch accepts only the file kind that matches mediaType and warns
                        // on anything else, so a selection can never mix videos and images.
                        if (mediaType == 0) {
                            if (FileTypeUtils.isVideoFile(itemData.path)) {
                                if (itemData.isSelected) {
                                    itemData.isSelected = false
                                } else {
                                    itemData.isSelected = true
                                }
                                fileAdapter?.notifyItemChanged(position)
                            } else {
                                ToastManager.getInstance(this)
                                    .showMessage("请选择视频文件添加动态谱")
                            }
                        } else {
                            if (FileTypeUtils.isImageFile(itemData.path)) {
                                if (itemData.isSelected) {
                                    itemData.isSelected = false
                                } else {
                                    itemData.isSelected = true
                                }
                                fileAdapter?.notifyItemChanged(position)
                            } else {
                                ToastManager.getInstance(this)
                                    .showMessage("请选择图片文件添加静态谱")
                            }
                        }
                    }
                } else {
                    // In single mode the path is checked on disk with File.isDirectory, not with
                    // the stored flag, before an entry is treated as a folder.
                    if (mediaType == 0) {
                        if (File(itemData.path).isDirectory) {
                            loadDirectory(itemData.path)
                        } else {
                            if (FileTypeUtils.isVideoFile(itemData.path)) {
                                // Confirming the dialog imports just this one video through
                                // importBatch, wrapped as a list with type 3.
                                val dialog = AddScoreDialog(this)
                                dialog.setResultListener { result ->
                                    mViewModel.importBatch(
                                        arrayListOf(
                                            FileItem(
                                                itemData.isDirectory, 3, itemData.path
                                            )
                                        ), result
                                    )
                                }
                                dialog.show()
                                // Strips the extension for the suggested name: "song.mp4" gives
                                // "song". With no dot the whole name comes back unchanged, becomes
                                // null, and the fallback uses the full name.
                                val name = File(itemData.path).name.substringBeforeLast(".").let {
                                    return@let if (it == File(itemData.path).name) null else it
                                }
                                dialog.setScoreName(name ?: File(itemData.path).name)
                            } else {
                                ToastManager.getInstance(this)
                                    .showMessage("请选择视频文件添加动态谱")
                            }
                        }
                    } else {
                        if (File(itemData.path).isDirectory) {
                            loadDirectory(itemData.path)
                        } else {
                            if (FileTypeUtils.isImageFile(itemData.path)) {
                                // Same flow as the video case, but importScores is called and the
                                // dialog is told the media type, so its label can follow it.
                                val dialog = AddScoreDialog(this)
                                dialog.setResultListener {
                                    mViewModel.importScores(
                                        arrayListOf(
                                            FileItem(
                                                itemData.isDirectory,
                                                3,
                                                itemData.path
                                            )
                                        ), it
                                    )
                                }
                                dialog.show()
                                dialog.setScoreTypeLabel(mediaType)
                                val name = File(itemData.path).name.substringBeforeLast(".").let {
                                    return@let if (it == File(itemData.path).name) null else it
                                }
                                dialog.setScoreName(name ?: File(itemData.path).name)
                            } else {
                                ToastManager.getInstance(this).showMessage("请选择图片文件添加静态谱")
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Closes the screen at once, unlike the system back key, which first climbs out of
     * directories.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Both mode buttons route through switchMode, which ignores a click on the mode already
     * active.
     */
    private fun onVideoModeClick(view: View) {
        switchMode(0)
    }

    private fun onImageModeClick(view: View) {
        switchMode(1)
    }

    /**
     * Creates scores from the items currently selected in the visible listing.
     */
    private fun onConfirmClick(view: View) {
        createSelectedScores()
    }

    /**
     * Clearing happens only when something was actually selected, and selecting only when a
     * matching file exists; otherwise a toast explains there is nothing to select.
     */
    private fun onSelectAllClick(view: View) {
        if (allSelected) {
            if (clearSelection()) {
                allSelected = false
                fileAdapter?.notifyDataSetChanged()
                mBinding.selectAllButton.text = "全选"
            }
        } else {
            if (selectAllFiles()) {
                // Inverts allSelected, which is always false in this branch, so it becomes true.
                allSelected = !allSelected
                fileAdapter?.notifyDataSetChanged()
                mBinding.selectAllButton.text = "全不选"
            } else {
                ToastManager.getInstance(this@AddScoreActivity).showMessage(
                    if (mediaType == 0) "没有可选的视频文件" else "没有可选的图片文件"
                )
            }
        }
    }

    /**
     * Any selection is dropped when switching modes, so selections never carry between single and
     * multi-select; the select-all button only appears in multi-select.
     */
    private fun onMultiSelectClick(view: View) {
        multiSelectMode = !multiSelectMode
        clearSelection()
        allSelected = false
        mBinding.selectAllButton.text = "全选"
        fileAdapter?.setSelectMode(multiSelectMode)
        mBinding.selectModeButton.text = if (multiSelectMode) "单选" else "多选"
        mBinding.selectAllButton.visibility = if (multiSelectMode) View.VISIBLE else View.GONE
    }

    /**
     * Clears selection and restyles the two mode buttons; the chosen one gets a filled,
     * focus-aware background and white text, and the other loses its background.
     */
    private fun switchMode(mode: Int) {
        if (mediaType == mode) {
            return
        }
        mediaType = mode
        // The adapter is refreshed only if some item was actually deselected.
        if (clearSelection()) {
            fileAdapter?.notifyDataSetChanged()
        }
        allSelected = false
        mBinding.selectAllButton.text = "全选"
        when (mode) {
            0 -> {

                mBinding.addMusicRb.isChecked = true
                if (mBinding.addMusicRb.isFocused) {
                    mBinding.addMusicRb.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    mBinding.addMusicRb.setBackgroundResource(DrawableRes.bg_left_rb)
                }
                mBinding.addMusicRb.setTextColor(resources.getColor(ColorIds.white_90))
                mBinding.addImagesRb.setBackgroundResource(0)
                mBinding.addImagesRb.setTextColor(resources.getColor(ColorIds.black_90))
                mBinding.tipText.text = "请选择视频文件添加动态谱"

            }

            1 -> {
                mBinding.addImagesRb.isChecked = true
                if (mBinding.addImagesRb.isFocused) {
                    mBinding.addImagesRb.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    mBinding.addImagesRb.setBackgroundResource(DrawableRes.bg_right_rb)
                }
                mBinding.addImagesRb.setTextColor(resources.getColor(ColorIds.white_90))
                mBinding.addMusicRb.setBackgroundResource(0)
                mBinding.addMusicRb.setTextColor(resources.getColor(ColorIds.black_90))
                mBinding.tipText.text = "请选择图片文件添加静态谱"
            }
        }
    }

    /**
     * Back walks up through directories by calling the click listener with the sentinel entry; it
     * leaves the activity only when the first item is not that entry, there are no items, or no
     * listener is set.
     */
    override fun onBackPressed() {
        val adapter = fileAdapter ?: return
        if (adapter.getItems().isNotEmpty()) {
            if (adapter.getItems()[0].path == "返回上一级") {
                val listener = adapter.getOnItemClickListener() ?: return
                listener(
                    0,
                    FileItem(false, 0, "返回上一级")
                )
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Only items visible in the current directory are considered, so selections made in a folder
     * that has since been left are not imported.
     */
    private fun createSelectedScores() {
        val items = fileAdapter?.getItems()
        if (items.isNullOrEmpty()) {
            ToastManager.getInstance(this).showMessage("请选择文件")
            return
        }

        val scoreFiles = ArrayList<FileItem>()
        for (item in items) {
            // Keeps entries whose first flag is set, which loadDirectory fills from File.isFile,
            // and that are selected.
            if (item.isDirectory && item.isSelected) {
                scoreFiles.add(item)
            }
        }
        if (scoreFiles.isEmpty()) {
            ToastManager.getInstance(this).showMessage("请选择文件")
            return
        }
        if (mediaType == 0) {
            if (scoreFiles.size == 1) {
                showSingleDialog(scoreFiles)
            } else {
                showBatchDialog(scoreFiles)
            }
            return
        }
        showSingleDialog(scoreFiles)
    }

    /**
     * The dialog is shown before its listener and labels are set; the result is copied field by
     * field into a fresh ScoreInfo and passed to the import that matches mediaType.
     */
    private fun showSingleDialog(scoreFiles: ArrayList<FileItem>) {
        val dialog = AddScoreDialog(this)
        dialog.show()
        dialog.setResultListener { result ->
            val p = ScoreInfo()
            p.name = result.name
            p.singer = result.singer
            p.melody = result.melody
            p.beat = result.beat
            p.speed = result.speed
            if (mediaType == 0) {
                mViewModel.importBatch(scoreFiles, p)
            } else {
                mViewModel.importScores(scoreFiles, p)
            }
            dialog.dismiss()
        }
        dialog.setScoreTypeLabel(mediaType)
        // A name is suggested only for a single file; with several images the name field is left
        // for the user.
        if (scoreFiles.size == 1) {
            val name = File(scoreFiles[0].path).name.substringBeforeLast(".").let {
                return@let if (it == File(scoreFiles[0].path).name) null else it
            }
            dialog.setScoreName(name ?: File(scoreFiles[0].path).name)
        }
    }

    /**
     * Batch video import passes an empty ScoreInfo, so none of the details are supplied by the
     * user here.
     */
    private fun showBatchDialog(scoreFiles: ArrayList<FileItem>) {
        val dialog = ConfirmDialog(this)
        dialog.setContent(
            "检测到您选择了多个视频，将自动为您生成多个动态谱"
        )
        dialog.show()
        dialog.setConfirmCallback {
            mViewModel.importBatch(scoreFiles, ScoreInfo())
            dialog.dismiss()
        }
    }

    /**
     * Sets up the comparator and records every storage path; a null or empty result from
     * StorageUtils leaves mountedDevices empty.
     */
    private fun loadMountedDevices() {
        fileComparator = Comparator { file1, file2 ->
            compareFiles(file1, file2)
        }

        val paths = StorageUtils.getStoragePaths(this)
        if (!CollectionUtils.isCollectionEmpty(paths)) {
            for (path in paths) {
                mountedDevices.add(path)
            }
        }
    }

    /**
     * Lists one directory, sorted, and replaces the adapter contents. A path that cannot be
     * listed, where listFiles returns null, leaves the screen and currentPath unchanged.
     */
    private fun loadDirectory(path: String) {
        val files = ArrayList<FileItem>()
        val file = File(path)
        val fileList = file.listFiles()
        if (fileList == null) {
            return
        }
        Arrays.sort(fileList, fileComparator)
        for (item in fileList) {
            // The first FileItem argument is File.isFile, and the type code comes from
            // getFileType.
            files.add(
                FileItem(
                    item.isFile,
                    getFileType(item),
                    item.path
                )
            )
        }
        fileAdapter?.setItems(files)
        // Updated only after the listing succeeds, so a failed load leaves navigation state as it
        // was.
        currentPath = path
        allSelected = false
        mBinding.selectAllButton.text = "全选"
    }

    /**
     * Directories sort before files; within each group names compare with case-sensitive
     * String.compareTo, so "B" comes before "a".
     */
    private fun compareFiles(file1: File, file2: File): Int {
        if (file1.isFile && file2.isDirectory) return 1
        if (file1.isDirectory && file2.isFile) return -1
        return file1.name.compareTo(file2.name)
    }

    // 1: image, 2: audio, 3: video, 4: document, 0: other
    private fun getFileType(file: File): Int {
        // Checks run in this order and the first match wins, so a name that several checks accept
        // gets the lower code.
        return when {
            FileTypeUtils.isImageFile(file.name) -> 1
            FileTypeUtils.isAudioFile(file.name) -> 2
            FileTypeUtils.isVideoFile(file.name) -> 3
            FileTypeUtils.isDocumentFile(file.name) -> 4
            else -> 0
        }
    }

    /**
     * Shared by the progress, batch and import observers; it is created on the first progress
     * event and never set back to null.
     */
    private var progressDialog: CircularProgressDialog? = null
    /**
     * Registration in onStart is paired with unregistration in onStop, so events are delivered
     * only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Marks every matching file in the current listing and reports whether at least one matched,
     * including files already selected; folders are never selected.
     */
    private fun selectAllFiles(): Boolean {
        var changed = false
        if (mediaType == 0) {
            fileAdapter?.getItems()?.forEach { item ->
                if (item.isDirectory && FileTypeUtils.isVideoFile(item.path)) {
                    item.isSelected = true
                    changed = true
                }
            }
            return changed
        }
        fileAdapter?.getItems()?.forEach { item ->
            if (item.isDirectory && FileTypeUtils.isImageFile(item.path)) {
                item.isSelected = true
                changed = true
            }
        }
        return changed
    }

    /**
     * Returns true only if some item was selected before, so callers refresh the adapter only when
     * something changed.
     */
    private fun clearSelection(): Boolean {
        var changed = false
        fileAdapter?.getItems()?.forEach { item ->
            if (item.isSelected) {
                item.isSelected = false
                changed = true
            }
        }
        return changed
    }
}

/*
 * Copies user-picked score files into per-score folders under the download directory, writes a
 * file.config beside them and inserts a matching MediaInfoTable row into the local database.
 * importScores builds one score from several image files, placing them in an images subfolder with
 * a .pngx extension, while importBatch makes a separate score from each file and copies it without
 * an extension. Both check free space first, copy on the IO dispatcher through copyToImportDir and
 * copyWithProgress, and report through LiveData: progress while copying, then importResult, or
 * pageState and batchResult. An existing file.config marks a folder as already imported.
 */
package com.galralor.derek.score.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.FileTypeUtils
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import model.CopyProgress
import com.galralor.derek.score.entity.FileItem
import model.ImportSummary
import model.ScoreInfo
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.utils.InitialsExtractor
import com.galralor.lib_downloader.downloader.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ScoreImportViewModel : RequestViewModel() {

    /**
     * Only importBatch sets this, to a loading state before its work and to CONTENT after it.
     */
    val pageState = MutableLiveData<PageState>()

    val infoState = MutableLiveData<Boolean>()

    /**
     * True only when every chosen file was copied and the record saved; false when file.config
     * already existed or a copy threw.
     */
    val importResult = MutableLiveData<Boolean>()
    val messageState = MutableLiveData<Boolean>()

    /**
     * Posted with postValue from the IO thread after each copied chunk, so observers may see only
     * the latest value.
     */
    val progress = MutableLiveData<CopyProgress>()
    /**
     * Holds the imported and skipped counts from importBatch.
     */
    val batchResult = MutableLiveData<ImportSummary>()

    /**
     * Returns without touching any LiveData when the list is empty or space is short; in the
     * second case only a toast is shown.
     */
    fun importScores(list: ArrayList<FileItem>, scoreInfo: ScoreInfo) {
        if (list.isEmpty()) return

        if (!hasEnoughSpace(list)) return

        viewModelScope.launch {
            val ret = withContext(Dispatchers.IO) {
                // scoreDir keeps the score's own folder while targetDir moves into its images
                // subfolder, so the config and the images end up at different levels.
                var targetDir = DownloadManager.getTaskDir(scoreInfo.name)
                // 确保目标目录存在
                var scoreDir = targetDir

                targetDir = File(targetDir, "images")
                targetDir.mkdirs()

                // The config is checked in the score folder itself, so a second import under the
                // same name fails before anything is copied.
                val configFile = File(scoreDir, "file.config")
                if (configFile.exists()) {
                    return@withContext false
                }

                // 复制每个文件
                var total = 0
                // A single file is imported whether or not it is selected; with several files only
                // the selected ones are copied.
                val finalList = if (list.size == 1) {
                    list
                } else {
                    list.filter { it.isSelected }
                }
                finalList.forEach { file ->
                    total++
                    try {
                        // Type 1 makes copyToImportDir name the copy with .pngx, and total gives
                        // its 1-based position, e.g. 2 of 3.
                        copyToImportDir(
                            1,
                            File(file.path),
                            targetDir,
                            total,
                            finalList.size
                        )
                    } catch (e: Exception) {
                        // The first failing copy ends the whole import with false; earlier copies
                        // stay, but no config is written, so a retry is not blocked.
                        return@withContext false
                    }
                }


                //配置文件保存
                val mediaInfoTable = MediaInfoTable(
                    scoreDir.name,
                    targetDir.absolutePath,
                    scoreInfo.name,
                    1,
                    null,
                    0,
                    1,
                    0,
                    0,
                    "自添加",
                    InitialsExtractor.toInitials(scoreInfo.name),
                    scoreInfo.singer,
                    "",
                    scoreInfo.melody,
                    scoreInfo.beat,
                    scoreInfo.speed,
                    "",
                    "",
                    "",
                    0,
                    0,
                    null,
                    null,
                    0,
                    System.currentTimeMillis()
                )

                // The config holds the row's toString text and is written before the database
                // insert.
                configFile.writeText(mediaInfoTable.toString())

                ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.insert(mediaInfoTable)
                return@withContext true
            }

            // Set after the IO block returns, back on the coroutine's original dispatcher.
            importResult.value = ret
        }
    }

    //其他批量导入
    fun importBatch(list: ArrayList<FileItem>, scoreInfo: ScoreInfo) {
        if (list.isEmpty()) return
        if (!hasEnoughSpace(list)) return

        viewModelScope.launch {
            // The loading message stays until the whole batch has finished.
            pageState.value = PageState(PageStateLayoutView.PageState.ING, "生成曲谱中，请稍后")
            val typeFilterResults = withContext(Dispatchers.IO) {
                val summary = ImportSummary()
                var total = 0

                // Files are handled one by one; return@forEach works like continue, so a failure
                // or duplicate only raises skipped.
                list.forEach { file ->
                    total++
                    val file1 = File(file.path)
                    // Only the last extension is dropped, so "a.b.pdf" becomes "a.b".
                    val fileName = file1.name.substringBeforeLast(".")
                    var displayName = scoreInfo.name

                    // When the name is "未知" or there are several files, each file gets its own
                    // directory named after the file, e.g. "song.pdf" gives "song".
                    if (scoreInfo.name == "未知" || list.size > 1) {
                        displayName = fileName
                    }


                    // Two files with the same base name share a folder, so the second finds the
                    // first one's config and is skipped.
                    var targetDir = DownloadManager.getTaskDir(displayName)
                    targetDir.mkdirs()
                    val configFile = File(targetDir, "file.config")
                    if (configFile.exists()) {
                        summary.skipped++
                        return@forEach
                    }

                    //复制图片
                    try {
                        // Type 0 copies the file without its extension, so "song.pdf" is stored as
                        // "song" in its folder.
                        copyToImportDir(
                            0,
                            file1,
                            targetDir,
                            total,
                            list.size
                        )
                    } catch (e: Exception) {
                        summary.skipped++
                        return@forEach
                    }

                    // This picks the record's title apart from the folder name: a single file with
                    // the name "未知" lives in a folder named after the file, yet its record is
                    // titled "未知".
                    if (list.size == 1) {
                        displayName = scoreInfo.name
                    } else {
                        displayName = fileName
                    }

                    //配置文件保存
                    val mediaInfoTable = MediaInfoTable(
                        targetDir.name,
                        targetDir.absolutePath + "/" + fileName,
                        displayName,
                        0,
                        null,
                        0,
                        1,
                        0,
                        0,
                        "自添加",
                        InitialsExtractor.toInitials(displayName),
                        scoreInfo.singer,
                        "",
                        scoreInfo.melody,
                        scoreInfo.beat,
                        scoreInfo.speed,
                        "",
                        "",
                        "",
                        0,
                        0,
                        null,
                        null,
                        0,
                        System.currentTimeMillis()
                    )

                    configFile.writeText(mediaInfoTable.toString())

                    ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.insert(mediaInfoTable)
                    // Counts only files whose record was inserted.
                    summary.imported++
                }

                return@withContext summary
            }

            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            batchResult.value = typeFilterResults
        }

    }


    /**
     * 检查存储空间是否足够
     */
    private fun hasEnoughSpace(list: List<FileItem>): Boolean {
        // Adds up the lengths of the items flagged isDirectory that exist on disk.
        var requiredSpace = 0L
        list.forEach { file ->
            if (file.isDirectory) {
                val file = File(file.path)
                if (file.exists()) {
                    requiredSpace += file.length()
                }
            }
        }

        // Free space is measured at the download root, where all task folders are created.
        val availableSpace = FileTypeUtils.getAvailableSpace(
            DownloadManager.getDownloadDir().path
        )

        if (availableSpace < requiredSpace) {
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage("存储空间不足")
            return false
        }
        return true
    }

    /**
     * 复制大文件，支持进度回调
     */
    private suspend fun copyWithProgress(
        sourceFile: File,
        targetFile: File,
        currentFile: Int,
        totalFiles: Int,
        onProgress: (Float) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // Copies in 8 KiB chunks.
            val BUFFER_SIZE = 8192

            FileInputStream(sourceFile).use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    // Read once before the loop; an empty file never enters the loop, so no
                    // progress is reported and no division takes place.
                    val fileSize = sourceFile.length()

                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        output.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // 计算并更新进度
                        onProgress(totalBytesRead.toFloat() / fileSize)

                    }
                }
            }
        }
    }

    /**
     * 复制文件到导入目录
     */
    private suspend fun copyToImportDir(
        type: Int,
        sourceFile: File,
        targetDir: File,
        currentFile: Int,
        totalFiles: Int
    ): File {
        // A failed require throws IllegalArgumentException to the caller. Files copied before
        // that stay on disk.
        require(sourceFile.exists()) { "源文件不存在: ${sourceFile.path}" }
        require(sourceFile.isFile) { "源路径不是文件: ${sourceFile.path}" }

        // If the folder cannot be created, the isDirectory check below throws instead of copying.
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }

        require(targetDir.isDirectory) { "目标路径不是目录: ${targetDir.path}" }

        val fileName = sourceFile.name
        var targetFile: File? = null
        var realname = fileName.substringBeforeLast(".")
        // Type 0 keeps the bare name and any other type adds .pngx; an existing target file is
        // overwritten.
        if (type == 0) {
            targetFile = File(targetDir, realname)
        } else {
            targetFile = File(targetDir, realname + ".pngx")
        }

        // 使用大文件复制
        copyWithProgress(sourceFile, targetFile, currentFile, totalFiles) { progress ->
            this.progress.postValue(CopyProgress(currentFile, totalFiles, progress, fileName))
        }

        // Both callers ignore the returned file and rely on the exceptions alone.
        return targetFile
    }


}

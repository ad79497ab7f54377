/*
 * Prepares score page images for display and publishes their file paths through imageListLive. The
 * images come from one of three sources: a downloaded and unzipped archive, remote URLs fetched
 * through Glide into a per-media "images" folder, or a folder already on disk. Disk and network
 * work runs inside withContext(Dispatchers.IO), and the LiveData fields are set after it returns
 * on viewModelScope's main dispatcher. Server calls go through launchRequest, and each passes an
 * error block that logs, shows a toast, or sets pageStateLive. A successful download or cache
 * creates a "file.config" marker in the task folder, and copyMediaToCache later rewrites that
 * marker and saves the table row.
 */
package com.galralor.derek.score.player.viewmodel

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.errors.ErrorCode
import app.toast.ToastManager
import animation.FileUtils
import db.FileNameEncoder
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.vo.ImagesScoreInfoVo
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.player.repository.MediaRepository
import com.galralor.lib_downloader.downloader.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.AppLog
import java.io.File
import pagestate.PageState

class PlayerViewModel : RequestViewModel() {
    private val repository: MediaRepository by lazy { MediaRepository() }
    /**
     * Set by loadImageListByOssIds, saveImagesToCache and loadLocalImages. loadImageListByOssIds
     * reads the ING state as a busy flag.
     */
    val pageStateLive = MutableLiveData<PageState>()
    val imagesLive = MutableLiveData<ArrayList<ImagesScoreInfoVo>?>()
    val imageListLive = MutableLiveData<ArrayList<String>>()
    val detailLive = MutableLiveData<Boolean?>()
    val infoLive = MutableLiveData<Boolean?>()
    val loadingLive = MutableLiveData<Boolean>()
    val cacheDoneLive = MutableLiveData<Boolean>()
    /**
     * Works in the task folder for fileId: it saves "images.zip", unpacks it into "images", and
     * then lists the media files found there.
     */
    fun downloadImageArchive(fileId: String, url: String) {
        val outputZip = File(
            DownloadManager.getTaskFile(BaseApplication.appContext, fileId).absolutePath+"/images.zip"
        )
        val outputDir = File(
            DownloadManager.getTaskFile(BaseApplication.appContext, fileId).absolutePath+"/images"
        )
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val fileOpt = File(
                    DownloadManager.getTaskFile(BaseApplication.appContext, fileId).absolutePath
                )
                // 确保目标根目录存在
                if (!fileOpt.exists()) {
                    fileOpt.mkdirs()
                }
                // 下载文件
                val isSuccess = repository.downloadFile2(url, outputZip)
                val list = arrayListOf<String>()
                if (isSuccess) {
                    // 解压文件
                    repository.unzipFile(outputZip, outputDir)
                    // The rename runs before the listing, so the listed paths point to the renamed
                    // files, for example "1.jpg" becomes "1.jpgx".
                    outputDir.absolutePath.renameFilesInDirectory()
                    list.addAll(FileUtils.listMediaFiles(outputDir.absolutePath))

                    val file = File(
                        DownloadManager.getTaskFile(BaseApplication.appContext, fileId).absolutePath,
                        "file.config"
                    )
                    // createNewFile returns false, without throwing, when the marker already
                    // exists.
                    file.createNewFile()
                }
                list
            }
            loadingLive.value = true
            imageListLive.value = result
        }
    }

    /**
     * 递归地修改该目录及其子目录下所有文件的名称后缀为x。
     */
    private fun File.renameFilesRecursively() {
        // listFiles returns null when this is not a directory or cannot be read, and then nothing
        // is renamed.
        this.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                file.renameFilesRecursively()
            } else if (file.isFile) {
                val originalName = file.name
                // 确保文件名后缀不是x
                if (!originalName.endsWith("x")) {
                    val newName = originalName.let {
                        if (it.lastIndexOf('.') != -1) {
                            "${it}x"
                        } else {
                            "${it}.x"
                        }
                    }
                    val newFile = File(file.parent, newName)
                    // A failed rename is only printed, and the file keeps its old name.
                    if (file.renameTo(newFile)) {
                        println("文件重命名成功: $originalName -> ${newFile.name}")
                    } else {
                        println("文件重命名失败: $originalName")
                    }
                }
            }
        }
    }

    /**
     * 扩展函数，提供方便的调用方式，字符串为目标目录路径。
     */
    private fun String.renameFilesInDirectory() {
        val directory = File(this)
        if (directory.exists() && directory.isDirectory) {
            directory.renameFilesRecursively()
        } else {
            println("目标路径不存在或不是文件夹")
        }
    }
    /**
     * 新增上传播放记录
     */
    fun submitScoreRecord(scoreNumber: String, scoreType: Int) {
        // Failures are only logged, and no LiveData is updated in either case.
        launchRequest(errorBlock = { errCode, errMsg ->
            AppLog.error("上传曲谱播放记录失败：errCode: $errCode   errMsg:$errMsg")
        }) {
            repository.requestScoreState(scoreNumber, scoreType)
            AppLog.info("成功：scoreNumber: $scoreNumber ")
        }
    }

    /**
     * 新增(使用记录)
     */
    fun uploadMedia(mediaNumber: String, mediaType: Int = 1) {
        launchRequest({ errorCode, errMsg ->
            AppLog.debug("新增下载记录请求：errorCode->$errorCode  errMsg:$errMsg")
        }) {
            // The result is compared with true, so both null and false skip the log.
            val result = repository.requestMediaStatus(mediaType, mediaNumber)
            if (result == true) {
                AppLog.debug("上传成功 ,媒体编号：$mediaNumber")
            }
        }
    }

    /**
     * 保存远程读取到的图片到缓存文件夹
     */
    fun saveImagesToCache(mediaNumber: String, images: List<String>) {
        viewModelScope.launch {
            val isSuccess = withContext(Dispatchers.IO) {
                val fileOpt = File(
                    DownloadManager.getTaskFile(BaseApplication.appContext, mediaNumber).absolutePath+"/images"
                )
                if (!fileOpt.exists()) {
                    fileOpt.mkdirs()
                }
                // Any exception from a download or a copy makes the result false and leads to the
                // ERROR page state. Images copied before the failure stay on disk.
                try {
                    // Files are named by index, so images[0] becomes "0.jpgx" and the list order
                    // is kept on disk. A landscape page ("<n>_h.<ext>") keeps its mark, e.g.
                    // "12_h.jpgx".
                    for (i in images.indices) {
                        // Only the last path segment is matched. "12_h.png" gets the "_h" mark,
                        // and "12.png" gets none.
                        val mark = if (images[i].substringAfterLast('/').matches("\\d+_h..+".toRegex())) "_h" else ""
                        // submit().get() blocks until Glide has the file in its disk cache. That
                        // blocking is why the loop runs inside Dispatchers.IO. The cached file is
                        // then copied out under the index name.
                        val bitmap = Glide.with(BaseApplication.appContext)
                            .asFile().load(images[i]).submit().get()
                        bitmap.copyTo(
                            File(
                                DownloadManager
                                    .getTaskFile(BaseApplication.appContext, mediaNumber).absolutePath+"/images/$i$mark.jpgx"
                            ), overwrite = true
                        )
                    }

                    // 创建文件
                    val file = File(
                        DownloadManager.getTaskFile(BaseApplication.appContext, mediaNumber).absolutePath,
                        "file.config"
                    )
                    file.createNewFile()
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            // On success the folder is listed again by loadLocalImages, which sets the page state
            // to ING and then CONTENT.
            if (isSuccess) {
                loadingLive.value = true
                loadLocalImages(mediaNumber)
            } else {
                pageStateLive.value = PageState(PageStateLayoutView.PageState.ERROR, "加载错误")
            }
        }
    }

    /**
     * 获取媒体信息
     */
    fun fetchMediaInfo(mediaNumber: String, mediaType: Int = 1) {
        launchRequest({ code, msg ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(msg)
        }) {
            // Errors show msg as a toast, and infoLive is not set in that case.
            infoLive.value = repository.requestMediaUpdate(mediaNumber, mediaType)
        }
    }

    /**
     * 将缓存目录中的媒体文件转存到目标目录
     */
    fun copyMediaToCache(table: MediaInfoTable?) {
        // A null table returns at once, and cacheDoneLive is not set.
        table ?: return
        val sourceFile = File(
            DownloadManager.getTaskFile(BaseApplication.appContext, table.number).absolutePath
        )
        val targetFile = File(DownloadManager.getTaskDir(table.number).absolutePath)
        viewModelScope.launch {
            val isSuccess = withContext(Dispatchers.IO) {
                // Moves the folder from the task file path to the task dir. When the move fails,
                // no marker is written and no database row is inserted.
                if (FileUtils.moveDirectory(sourceFile, targetFile)) {
                    val fileConfig = File(targetFile, "file.config")
                    // The timestamp is set before writeText, so file.config and the inserted row
                    // carry the same updateTime. writeText replaces any earlier marker contents.
                    table.updateTime = System.currentTimeMillis()
                    fileConfig.writeText(table.toString())
                    //保存数据库
                    ScoreDataBase.getInstance(BaseApplication.appContext)
                        .mediaInfoDao.insert(table)
                    true
                } else {
                    false
                }
            }
            cacheDoneLive.value = isSuccess
        }
    }

    /**
     * 获取媒体信息详情
     */
    fun fetchMediaDetail(
        mediaNumber: String, mediaType: Int = 1
    ) {
        launchRequest({ code, msg ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(msg)
        }) {
            // Errors show msg as a toast, and detailLive is not set in that case.
            detailLive.value = repository.requestMediaDelete(mediaNumber, mediaType)
        }
    }
    fun loadImageListByOssIds(imagesOssIds: String) {
        // A call made while a load is in progress returns here. A null state, as on the first
        // call, falls to the else branch.
        when (pageStateLive.value?.state) {
            PageStateLayoutView.PageState.ING -> {
                return
            }

            else -> {
                pageStateLive.value = PageState(PageStateLayoutView.PageState.ING)
            }
        }
        launchRequest({ errorCode, errorMsg ->
            when (errorCode) {
                // Both login-related codes switch the page to the LOGIN state. Every other code
                // sets ERROR and shows a toast, using a fixed fallback text when errorMsg is null.
                ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> {
                    pageStateLive.value = PageState(PageStateLayoutView.PageState.LOGIN, errorMsg)
                }

                else -> {
                    pageStateLive.value = PageState(PageStateLayoutView.PageState.ERROR, errorMsg ?: "未知错误")
                    ToastManager.getInstance(BaseApplication.appContext)
                        .showMessage(errorMsg ?: "未知错误")
                }
            }
        }) {
            // Success leaves pageStateLive at ING. It changes only when another method, such as
            // loadLocalImages, sets it, and until then later calls stop at the guard above.
            imagesLive.value = repository.fetchImagesScoreInfo(imagesOssIds)
        }
    }


    /**
     * 加载本地图片
     */
    fun loadLocalImages(fileId: String) {
        viewModelScope.launch {
            pageStateLive.value = PageState(PageStateLayoutView.PageState.ING)
            val result = withContext(Dispatchers.IO) {
                // Picks the directory to list from the download status label for fileId.
                val outDir = when (DownloadManager.getStatusLabel(fileId)) {
                    "本地" -> {
                        var path = File(DownloadManager.getTaskDir(fileId).absolutePath+"/images");
                        // When the task dir has no "images" folder, each mounted path is tried
                        // under Downloads/m3u8Downloader/<encoded fileId>/images. The loop does
                        // not break, so the last existing match wins. If none exists, the missing
                        // default path is listed.
                        if (!path.exists()) {
                            FileUtils.mountedPaths.forEach {
                                val temp = File(
                                    it + "/" + Environment.DIRECTORY_DOWNLOADS + "/m3u8Downloader", FileNameEncoder.encode(fileId)
                                ).absolutePath
                                val file = File("${temp}/images")
                                if (file.exists()) {
                                    path = File(file.absolutePath)
                                }
                            }
                            path
                        } else {
                            path
                        }
                    }
                    else -> {
                        // A fileId containing "m3u8Downloader" is taken as the directory path
                        // itself. Any other fileId uses the "images" folder in its task folder.
                        if (fileId.contains("m3u8Downloader")) {
                            File(fileId)
                        } else {
                            val target = File(
                                DownloadManager.getTaskFile(BaseApplication.appContext, fileId).absolutePath+"/images"
                            )
                            target
                        }
                    }
                }
               val list = arrayListOf<String>()
                list.addAll(FileUtils.listMediaFiles(outDir.absolutePath))
                list
            }
            // CONTENT is set even when the list is empty.
            pageStateLive.value = PageState(PageStateLayoutView.PageState.CONTENT)
            loadingLive.value = true
            imageListLive.value = result
        }
    }
}

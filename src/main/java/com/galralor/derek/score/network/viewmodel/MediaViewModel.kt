/*
 * Backs a paged list of stored media records and the actions that change them. Filter LiveData
 * feed nested switchMap calls that rebuild a database-backed Pager whenever any filter value is
 * set. The resulting pages are cut down to one record per number that DownloadManager reports as
 * local. Deleting removes both database rows and the matching folders under each storage path's
 * Downloads/m3u8Downloader directory, while syncing rebuilds the whole table from the file.config
 * files found in those folders. deleteMedias and syncMedia share pageState as a busy flag and
 * report completion through syncFinished; removeLocalMedia instead re-sets mediaType so the list
 * reloads.
 */
package com.galralor.derek.score.network.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView.PageState.CONTENT
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView.PageState.ING
import com.galralor.derek.score.network.repository.MediaRepository
import com.galralor.lib_downloader.downloader.DownloadManager
import animation.FileUtils
import app.toast.ToastManager
import db.FileNameEncoder
import log.AppLog
import pagestate.PageState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import java.io.File

class MediaViewModel : RequestViewModel() {

    val repository: MediaRepository by lazy { MediaRepository() }

    val pageState: MutableLiveData<PageState?> = MutableLiveData<PageState?>()
    private val mediaDao by lazy { ScoreDataBase.getDatabase(BaseApplication.getInstance()).mediaInfoDao }

    val mediaType = MutableLiveData(0)
    /**
     * The query drops the typeId condition only while typeId equals this initial value; any other
     * string is passed to the typeId queries.
     */
    val typeId = MutableLiveData("999999999999999999")
    val acronym = MutableLiveData<String?>()
    val name = MutableLiveData<String?>()

    val syncFinished = MutableLiveData<Boolean>()

    val mediaInfo = MutableLiveData<Boolean>()

    /**
     * Emits nothing until acronym and name have each been set at least once, because switchMap
     * only reacts once its source holds a value; setFilter does that. Each assignment to any of
     * the four sources rebuilds the inner chain and creates a new Pager.
     */
    val pagedList: LiveData<PagingData<MediaInfoTable>> =
        mediaType.switchMap { mediaType ->
            typeId.switchMap { typeId ->
                acronym.switchMap { acronym ->
                    name.switchMap { name ->
                        Pager(
                            config = PagingConfig(pageSize = 20, prefetchDistance = 1, enablePlaceholders = false, initialLoadSize = 20),
                            pagingSourceFactory = {
                                if (typeId == "999999999999999999") {
                                    // acronym takes priority over name, and either is wrapped in %
                                    // on both sides, so acronym "ab" becomes "%ab%".
                                    if (acronym != null) {
                                        mediaDao.getPagingByMediaTypeAndAcronym(mediaType, "%$acronym%")
                                    } else if (name != null) {
                                        mediaDao.getPagingByMediaTypeAndName(mediaType, "%$name%")
                                    } else {
                                        mediaDao.getPagingByMediaType(mediaType)
                                    }
                                } else {
                                    if (acronym != null) {
                                        mediaDao.getPagingByMediaTypeAndTypeIdAndAcronym(mediaType, typeId, "%$acronym%")
                                    } else if (name != null) {
                                        mediaDao.getPagingByMediaTypeAndTypeIdAndName(mediaType, typeId, "%$name%")
                                    } else {
                                        mediaDao.getPagingByMediaTypeAndTypeId(mediaType, typeId)
                                    }
                                }
                            },
                        ).flow.map { pagingData ->
                            // keep only the first entry per number, and only local ones
                            val medias = ArrayList<String>()
                            // The seen-numbers list is created once per PagingData emission, so
                            // duplicates are dropped across every page loaded in that generation,
                            // and a new generation after invalidation starts empty. A later record
                            // is dropped even if the first record with that number was not local.
                            pagingData.filter {
                                AppLog.debug("checkIsLocal: ${Gson().toJson(it)}")
                                if (medias.contains(it.number)) {
                                    false
                                } else {
                                    medias.add(it.number)
                                    isLocal(it)
                                }
                            }
                        }.cachedIn(viewModelScope).asLiveData()
                    }
                }
            }
        }

    /**
     * Compares number with == across the whole list without stopping at a match; an empty list
     * gives false.
     */
    fun containsNumber(list: ArrayList<MediaInfoTable>, number: String?): Boolean {
        var r = false
        list.forEach {
            if (it.number == number) r = true
        }
        return r
    }

    /**
     * A record counts as local when DownloadManager's status label for its number equals the fixed
     * label, or when the number contains "m3u8Downloader".
     */
    private fun isLocal(courseInfo: MediaInfoTable): Boolean {
        val downloadManager = DownloadManager
        if (downloadManager.getStatusLabel(courseInfo.number) == "本地") return true
        if (courseInfo.number.contains("m3u8Downloader")) return true
        return downloadManager.getStatusLabel(courseInfo.number) == "本地"
    }

    /**
     * Assigns LiveData.value directly, so it must run on the main thread. Passing null for both
     * acronym and name selects the query for the chosen type without a text match.
     */
    fun setFilter(typeId: String, mediaType: Int, acronym: String? = null, name: String? = null) {
        this.typeId.value = typeId
        this.mediaType.value = mediaType
        this.acronym.value = acronym
        this.name.value = name
    }

    /**
     * The first lambda receives a message that is shown as a toast; the block stores checkMedia's
     * result in mediaInfo.
     */
    fun loadMediaInfo(mediaNumber: String, mediaType: Int) {
        launchRequest({ _, msg ->
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(msg)
        }) {
            mediaInfo.value = repository.checkMedia(mediaNumber, mediaType)
        }
    }


    fun removeLocalMedia(localMedia: MediaInfoTable) {
        viewModelScope.launch {

            // File and database work runs on the IO dispatcher, while the coroutine itself stays
            // on viewModelScope's dispatcher so the LiveData write after it can use value.
            withContext(Dispatchers.IO) {
                ScoreDataBase.getDatabase(BaseApplication.getInstance()).mediaInfoDao.delete(localMedia)
                // A number containing "m3u8Downloader" is treated as a file path, and its whole
                // parent folder is removed. Other numbers map to a task directory plus an
                // encoded-name folder under each known storage path.
                if (localMedia.number.contains("m3u8Downloader")) {
                    File(localMedia.number).parentFile?.deleteRecursively()
                } else {
                    val taskDir = DownloadManager.getTaskDir(localMedia.number)
                    taskDir.deleteRecursively()
                    // 清理其他存储路径残留目录
                    DownloadManager.storagePaths.forEach {
                        val file = File(it + "/" + Environment.DIRECTORY_DOWNLOADS + "/m3u8Downloader")
                        val subDir = File(file, FileNameEncoder.encode(localMedia.number))
                        if (subDir.exists()) {
                            subDir.deleteRecursively()
                        }
                    }
                }
            }

            // Re-assigning the same value still dispatches to observers, so pagedList's switchMap
            // builds a fresh Pager and the deleted record drops out of the list.
            mediaType.value = mediaType.value
        }
    }

    fun deleteMedias(medias: List<MediaInfoTable?>) {
        // Returns early while another delete or sync is running, since both set pageState to ING
        // and reset it only when they finish.
        if (pageState.value?.state === ING) {
            return
        }
        pageState.value = PageState(ING, "删除中，请稍后。。。")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                for (course in medias) {
                    // Null entries fall back to default values rather than being skipped, and
                    // their folders are looked up like those of any number without
                    // "m3u8Downloader".
                    val number = course?.number ?: ""
                    val mediaType = course?.mediaType ?: 0
                    val name = course?.name ?: ""
                    DownloadManager.storagePaths.forEach {
                        val path = "$it/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader"
                        val file1 = File(path)
                        if (number.contains("m3u8Downloader")) {
                            // For path-style numbers, a type 0 folder is named as the folder that
                            // holds the copied file (removeLocalMedia deletes that parent). Other
                            // types use the encoded name.
                            val m3U8File = if (mediaType == 0) {
                                // For a type 0 path-style number, the !! throws if the path has no
                                // parent folder.
                                File(file1, File(number).parentFile!!.name)
                            } else {
                                File(
                                    file1, FileNameEncoder.encode(name),
                                )
                            }

                            AppLog.debug("删除文件路径：" + m3U8File.getAbsolutePath())

                            if (m3U8File.exists()) {
                                m3U8File.deleteRecursively()
                            }
                        } else {
                            val m3U8File = File(file1, FileNameEncoder.encode(number))

                            AppLog.debug("删除文件路径：" + m3U8File.getAbsolutePath())

                            if (m3U8File.exists()) {
                                m3U8File.deleteRecursively()
                            }
                        }
                    }
                }
                // Rows are removed in one call after every folder has been processed, so an
                // exception while deleting files leaves the rows in place.
                ScoreDataBase.getDatabase(BaseApplication.getInstance()).mediaInfoDao.deleteList(medias)
            }
            // Back on the main dispatcher, syncFinished notifies observers and pageState returns
            // to CONTENT so a new delete or sync may start.
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage("删除完成")
            syncFinished.value = true
            pageState.value = PageState(CONTENT)
        }
    }


    fun syncMedia(context: Context) {
        if (pageState.value?.state === ING) {
            return
        }
        pageState.value = PageState(ING, "同步中")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val gson = GsonBuilder().create()
                // The refreshed path list drives the scan and, at the end, replaces
                // DownloadManager.storagePaths, which removeLocalMedia and deleteMedias iterate.
                val storagePaths = FileUtils.refreshStoragePaths(context)
                val data = ArrayList<MediaInfoTable>()
                run {
                    storagePaths.forEach {
                        val folder = File("$it/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader")
                        if (folder.exists()) {
                            val files = folder.listFiles()
                            if (files != null) {
                                for (file in files) {
                                    // Each subfolder is expected to hold a file.config JSON
                                    // describing one record. Subfolders without it, with empty
                                    // content, or with JSON that fails to parse are skipped.
                                    val info = File(file, "file.config")
                                    if (info.exists()) {
                                        val json = info.readText()
                                        AppLog.debugWithTag("Test", "文件信息：$json")
                                        if (json.isNotEmpty()) {
                                            val task = try {
                                                gson.fromJson(json, MediaInfoTable::class.java)
                                            } catch (e: JsonParseException) {
                                                AppLog.debugWithTag("Test", "文件信息解析失败：${info.absolutePath}")
                                                null
                                            }
                                            if (task != null) {
                                                // Records are de-duplicated by number, so the copy
                                                // found first in storagePaths order is kept. For
                                                // example, if paths A and B both hold number 7, one
                                                // row is kept, taken from A.
                                                if (!containsNumber(data, task.number)) {
                                                    data.add(task)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The table is cleared and refilled from the scan. Rows whose folders are gone
                // disappear, and every parsed file.config gains a row even if it was never in the
                // database.
                ScoreDataBase.getDatabase(context).mediaInfoDao.deleteAll()
                ScoreDataBase.getDatabase(context).mediaInfoDao.insertList(data)

                // The known paths are replaced with the refreshed list, so later deletions search
                // the same folders this sync scanned.
                DownloadManager.storagePaths.clear()
                storagePaths.forEach {
                    DownloadManager.storagePaths.add(it)
                }
            }
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage("同步完成")
            syncFinished.value = true
            pageState.value = PageState(CONTENT)
        }
    }
}

/*
 * Serves a paged course list and a paged per-course media list from the local database, and keeps
 * that database in step with media folders on device storage. The filter fields are
 * MutableLiveData chained through switchMap, so setting them through setFilter or setCourse builds
 * a new Pager, whose items are deduplicated by number and then filtered by local state.
 * syncLocalMedia scans storage for config files, inserts the parsed records and stores the scanned
 * roots in DownloadManager. The delete methods later walk those roots to remove folders. pageState
 * also acts as a busy flag, so a sync and a batch delete cannot overlap.
 */
package com.galralor.derek.score.course.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.filter
import app.dao.CourseInfoDao
import app.dao.MediaInfoDao
import app.toast.ToastManager
import animation.FileUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.repository.MediaRepository
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import db.FileNameEncoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import log.AppLog

/**
 * Database and file work runs on Dispatchers.IO, while the LiveData writes in the launched
 * coroutines happen on viewModelScope's main dispatcher after withContext returns.
 */
class CourseViewModel : RequestViewModel() {

    private val repository by lazy { MediaRepository() }

    /**
     * Shared busy flag: while its state is ING, syncLocalMedia and deleteMedias return at once and
     * do nothing.
     */
    val pageState = MutableLiveData<PageState>()

    private val mediaDao: MediaInfoDao by lazy {
        ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao
    }

    private val courseDao: CourseInfoDao by lazy {
        ScoreDataBase.getInstance(BaseApplication.getInstance()).courseInfoDao
    }

    val mediaType = MutableLiveData<Int>()
    val courseNumber = MutableLiveData<String>()

    /**
     * Starts at a fixed value that the course query treats separately: with no acronym or name
     * given, it uses getAll instead of getByType.
     */
    val typeId = MutableLiveData<String>("999999999999999999")
    /**
     * acronym and name start with no value, so courseList emits nothing until both have been set,
     * even to null, as setFilter does.
     */
    val acronym = MutableLiveData<String?>()
    val name = MutableLiveData<String?>()

    /**
     * Set to true after each finished sync or batch delete and never reset here.
     */
    val syncDone = MutableLiveData<Boolean>()

    /**
     * Any change to typeId, acronym or name builds a new Pager, so each assignment made by
     * setFilter can rebuild this list.
     */
    val courseList = typeId.switchMap { typeId ->
        acronym.switchMap { acronym ->
            name.switchMap { name ->
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 1,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                    ),
                    pagingSourceFactory = {
                        when {
                            typeId == "999999999999999999" -> {
                                when {
                                    // Acronym wins: when both acronym and name are set, only the
                                    // acronym is searched. Each term is wrapped in %, so "ab"
                                    // becomes "%ab%".
                                    acronym != null -> courseDao.searchByTypeAndAcronym(typeId, "%$acronym%")
                                    name != null -> courseDao.searchByTypeAndName(typeId, "%$name%")
                                    else -> courseDao.getAll()
                                }
                            }

                            else -> {
                                when {
                                    acronym != null -> courseDao.searchByTypeAndAcronym(typeId, "%$acronym%")
                                    name != null -> courseDao.searchByTypeAndName(typeId, "%$name%")
                                    else -> courseDao.getByType(typeId)
                                }
                            }
                        }
                    }).flow.map { pagingData ->
                    // Skip repeated course numbers and keep courses that have media records
                    val medias = mutableListOf<String>()
                    // medias is created once per PagingData, so a number seen on an earlier page
                    // is still dropped on later pages. For example, with numbers A, B, A only the
                    // first A is kept, and it stays only if hasLocalCopy finds a media row for it.
                    pagingData.filter {
                        if (medias.contains(it.number)) {
                            false
                        } else {
                            medias.add(it.number)
                            hasLocalCopy(it.number)
                        }
                    }
                }.cachedIn(viewModelScope).asLiveData()

            }
        }
    }

    val localMedias = MutableLiveData<MediaInfoTable>()

    /**
     * Emits only after both mediaType and courseNumber have values, which setCourse provides.
     * Setting mediaType to its current value, as deleteMedia does, also builds a fresh Pager.
     */
    val mediaTypeList = mediaType.switchMap { type ->
        courseNumber.switchMap { number ->
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 1,
                    enablePlaceholders = false,
                    initialLoadSize = 20,
                ), pagingSourceFactory = {
                    mediaDao.getPagingByCourseNumber(type, number)
                }).flow.map { pagingData ->
                // Skip repeated media numbers and keep media stored locally
                val medias = mutableListOf<String>()
                // The first item for each media number decides; a later duplicate is dropped even
                // if the first one failed isLocal.
                pagingData.filter {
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

    /**
     * Does nothing if a sync or batch delete is already running. On success it sets syncDone and
     * returns pageState to CONTENT.
     */
    fun syncLocalMedia(context: Context) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return

        pageState.value = PageState(PageStateLayoutView.PageState.ING, "同步中")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val gson = GsonBuilder().create()
                val storages = FileUtils.refreshStoragePaths(context)
                val medias = mutableListOf<MediaInfoTable>()

                // Every storage root is scanned under Download/m3u8Downloader; each subfolder with
                // a non-empty file.config is parsed as one MediaInfoTable. A config with malformed
                // JSON is skipped.
                storages.forEach { storagePath ->
                    val rootFile = File("$storagePath/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader")
                    if (rootFile.exists()) {
                        rootFile.listFiles()?.forEach { file ->
                            val configFile = File(file, "file.config")
                            if (configFile.exists()) {
                                val fileInfo = configFile.readText()
                                AppLog.debugWithTag("Test", "文件信息：$fileInfo")
                                if (fileInfo.isNotEmpty()) {
                                    try {
                                        // fromJson can return null for input such as "null", which
                                        // the let skips. Only JsonParseException is caught, so
                                        // other errors from reading or parsing escape the
                                        // coroutine.
                                        gson.fromJson(fileInfo, MediaInfoTable::class.java)?.let { mediaInfo -> medias.add(mediaInfo) }
                                    } catch (e: JsonParseException) {
                                        AppLog.debugWithTag("Test", "文件解析失败：${configFile.path}")
                                    }
                                }
                            }
                        }
                    }
                }

                // Inserts once, after every root has been scanned, so a sync that finds no configs
                // passes an empty list.
                ScoreDataBase.getInstance(context).mediaInfoDao.insertList(medias)

                with(DownloadManager) {
                    // storagePaths is replaced by exactly the roots scanned now. deleteMedia and
                    // deleteMedias walk this list, so their loops do not reach folders on roots
                    // missing from the last sync.
                    storagePaths.clear()
                    storages.forEach { storagePaths.add(it) }
                }
            }
            // Back on the main dispatcher here, where setting LiveData values directly is allowed.
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage("同步完成")
            syncDone.value = true
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    fun setCourse(mediaType: Int, courseNumber: String) {
        this.mediaType.value = mediaType
        this.courseNumber.value = courseNumber
    }

    /**
     * Also sets mediaType, which rebuilds mediaTypeList if a course number has been set.
     */
    fun setFilter(typeId: String, mediaType: Int, acronym: String? = null, name: String? = null) {
        this.typeId.value = typeId
        this.mediaType.value = mediaType
        this.acronym.value = acronym
        this.name.value = name
    }

    /**
     * Called from the courseList filter, so each new course number on a page costs one count
     * query.
     */
    private suspend fun hasLocalCopy(number: String): Boolean {
        return withContext(Dispatchers.IO) {
            mediaDao.countByCourseNumber(number) != 0
        }
    }

    /**
     * Checks only DownloadManager's label for the number, not the database row; any label other
     * than "本地" excludes the item.
     */
    fun isLocal(localMedia: MediaInfoTable): Boolean {
        return DownloadManager.getStatusLabel(localMedia.number) == "本地"
    }

    /**
     * Reads the course's records and passes them straight to deleteMedias, so a call removes that
     * course's media rows and folders, unless deleteMedias is blocked by the busy check.
     */
    fun loadMediaList(courseNumber: String) {
        viewModelScope.launch {
            val medias = withContext(Dispatchers.IO) {
                ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.getByCourseNumber(courseNumber)
            }
            deleteMedias(medias)
        }
    }

    /**
     * Unlike deleteMedias, this neither checks nor sets pageState, and it deletes the database row
     * before the folders.
     */
    fun deleteMedia(localMedia: MediaInfoTable) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.delete(localMedia)
                DownloadManager.getTaskDir(localMedia.number).deleteRecursively()
                DownloadManager.storagePaths.forEach { path ->
                    val folder = File("$path/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader")
                    // Folders are looked up by FileNameEncoder.encode of the number, not by the
                    // raw number.
                    val mediaFolder = File(folder, FileNameEncoder.encode(localMedia.number))
                    if (mediaFolder.exists()) {
                        mediaFolder.deleteRecursively()
                    }
                }
            }
            // Assigning the same value still notifies observers, so mediaTypeList builds a new
            // Pager and the deleted item drops out.
            mediaType.value = mediaType.value
        }
    }

    fun deleteMedias(medias: List<MediaInfoTable>) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return

        pageState.value = PageState(PageStateLayoutView.PageState.ING, "删除中，请稍后。。。")

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Folders for every record are removed first, then all rows go in a single
                // deleteList call.
                medias.forEach {
                    val key = it.number ?: ""
                    DownloadManager.getTaskDir(key).let { dir ->
                        if (dir.exists()) dir.deleteRecursively()
                    }

                    DownloadManager.storagePaths.forEach { path ->
                        val folder = File("$path/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader")
                        val mediaFolder = File(folder, FileNameEncoder.encode(key))
                        if (mediaFolder.exists()) {
                            mediaFolder.deleteRecursively()
                        }
                    }
                }
                ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.deleteList(medias)
            }
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage("删除完成")
            // Uses the same syncDone signal as a sync, so observers react to a delete just as they
            // do to a sync.
            syncDone.value = true
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    /**
     * Only logs the size of the result; the media type passed to the query is fixed at 2.
     */
    fun logCourseCount(courseNumber: String) {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                ScoreDataBase.getInstance(BaseApplication.getInstance()).mediaInfoDao.getByMediaTypeAndCourse(2, courseNumber)
            }
            AppLog.info("查询到的个数为：${list.size}")
        }
    }
}

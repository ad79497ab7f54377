package com.galralor.derek.score

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import download.DownloadTask
import adapter.CourseTypeAdapter
import adapter.MusicScoreTypeAdapter
import animation.MusicTypeRegistry
import app.binding.ActivityMainBinding
import app.event.DownloadEvent
import app.phone.PhoneInfoManager
import app.toast.ToastManager
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.db.table.StoragePathTable
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.base.dialog.NotificationDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.MusicScoreTypeVO
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.viewmodel.ScoreViewModel
import com.galralor.lib_downloader.db.DownloadDataBase
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import java.io.File
import org.greenrobot.eventbus.EventBus
import log.AppLog
import pagestate.PageState as PageStateData

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener, View.OnFocusChangeListener {

    var layoutManager: GridLayoutManager? = null

    var tag: String = MainActivity::class.java.simpleName
    var currentTab = -1
    var viewModel: ScoreViewModel? = null
    var scoreAdapter: MusicScoreTypeAdapter? = null
    var courseAdapter: CourseTypeAdapter? = null
    var userAdapter: CollectAdapter? = null
    var flag = false
    var currentPage = 1

    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(ScoreViewModel::class)

        viewModel?.apply {
            // 状态监听
            pageState.observe(this@MainActivity) { state ->
                binding?.mainPageStateView?.showState(state!!)
                // ERROR hides the radio group. EMPTY reveals the collect container only when
                // selectedType is 5, and CONTENT leaves visibility as it is.
                if (state.state == PageStateLayoutView.PageState.ERROR) {
                    binding?.mainRadioGroup?.visibility = View.INVISIBLE
                } else if (state.state == PageStateLayoutView.PageState.EMPTY && selectedType == 5) {
                    binding?.mainCollectContainer?.visibility = View.VISIBLE
                }
            }

            tickFlag.observe(this@MainActivity) { onRefreshRequested() }
            musicScores.observe(this@MainActivity) { scores ->
                if (selectedType == 4) {
                    // With selectedType 4 the raw list is not shown. Counts are requested with
                    // index 0 and drawn by the musicMediaCounts observer instead.
                    viewModel?.loadMediaCounts(this@MainActivity, 0)
                } else {
                    if (!scores.isNullOrEmpty()) {
                        val data = ArrayList<MusicScoreTypeVO>()
                        // recordList is cleared on each emission so URLs don't pile up across
                        // reloads. Items with homePageDisplay 1 go to the adapter; the rest only
                        // add their non-null imageUrl for preloading. For example, flags 1,0,1
                        // show two items and queue at most one URL.
                        recordList.clear()
                        for (item in scores) {
                            if (item.homePageDisplay == 1) {
                                data.add(item)
                            } else {
                                item.imageUrl?.let { recordList.add(it) }
                            }
                        }
                        // 设置到首页显示
                        scoreAdapter?.setData(0, false, data)
                        // The registry receives the full unfiltered list, not only the home-page
                        // items.
                        MusicTypeRegistry.setPrimaryTypes(scores)
                        pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                        viewModel?.preloadImages(recordList)
                    } else {
                        pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                    }
                }
                // The container becomes visible even when the list was empty.
                if (selectedType == 0) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            musicMediaCounts.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    // The first setData argument is 0 for music lists and 1 for image lists. The
                    // second is true for count results and otherwise equals selectedType == 4.
                    scoreAdapter?.setData(0, true, scores)
                    pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                // Both count observers reveal the container only when selectedType is 4.
                if (selectedType == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            pagingData.observe(this@MainActivity) { data ->
                userAdapter?.submitData(lifecycle, data!!)
            }

            refreshRequest.observe(this@MainActivity) { forwardUpdateLayout() }
            imageScores.observe(this@MainActivity) { scores ->
                if (selectedType == 4) {
                    viewModel?.loadMediaCounts(this@MainActivity, 1)
                } else {
                    if (!scores.isNullOrEmpty()) {
                        scoreAdapter?.setData(1, selectedType == 4, scores)
                        MusicTypeRegistry.setSecondaryTypes(scores)
                        pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                    } else {
                        pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                    }
                }
                if (selectedType == 1) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            imageMediaCounts.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    scoreAdapter?.setData(1, true, scores)
                    pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (selectedType == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            musicExamScores.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    scoreAdapter?.setData(0, selectedType == 4, scores)
                    pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (selectedType == 2) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            imageExamScores.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    scoreAdapter?.setData(1, selectedType == 4, scores)
                    pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (selectedType == 2) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            courseTypes.observe(this@MainActivity) { result ->
                if (!result?.rows.isNullOrEmpty()) {
                    // Non-empty rows imply result is non-null, so the !! cannot throw here.
                    courseAdapter?.setItems(result!!.rows)
                    pageState.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    pageState.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (selectedType == 3 || selectedType == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            downloadTasks.observe(this@MainActivity) { list ->
                if (list.isNotEmpty()) {
                    // An empty list leaves DownloadManager.tasks untouched; a non-empty one
                    // replaces its whole contents.
                    DownloadManager.tasks.clear()
                    DownloadManager.tasks.addAll(list)
                    if (playListDialog?.isShowing == true) {
                        playListDialog?.refreshList()
                    }
                }
            }

            downloadPathList.observe(this@MainActivity) { pathList ->
                val downloadDialog = DownloadSettingsDialog(this@MainActivity)
                downloadDialog.updatePathList(pathList!!)
                downloadDialog.setPathCallback(DownloadPathHandler(this@MainActivity))
                if (PhoneInfoManager.isAccompanyFlagO) {
                    downloadDialog.setupRating()
                }
                downloadDialog.show()
                DownloadManager.storagePaths.clear()
                pathList.forEach {
                    DownloadManager.storagePaths.add(it.path)
                }
            }

            recommendLiveData.observe(this@MainActivity) { result ->
                if (result != null) {
                    val mmkv = MMKV.defaultMMKV()
                    // The notification is skipped when the stored "kv_notification_time" equals
                    // result.updateTime, and also when both are null. This observer never writes
                    // that key.
                    if (mmkv.decodeString("kv_notification_time").equals(result.updateTime)) {
                        return@observe
                    }
                    val notificationDialog = NotificationDialog(this@MainActivity)
                    notificationDialog.showNotification(result)
                    notificationDialog.show()
                }
            }

            noticeLiveData.observe(this@MainActivity) { update ->
                if (infoDialog == null) {
                    infoDialog = AppUpdateDialog()
                }
                infoDialog?.setUpdateInfo(update!!, false)
                infoDialog?.show(supportFragmentManager, "updateDialog")
            }

            bannerLiveData.observe(this@MainActivity) { banners ->
                if (!banners.isNullOrEmpty()) {
                    val bindPaths = ArrayList<String>()
                    banners.forEach {
                        bindPaths.add(it.imageUrl)
                    }
                    binding?.mainBannerPager?.setImageResources(bindPaths)
                    // Banner images are loaded whatever the tab, but the pager is made visible
                    // only when selectedType is 3.
                    if (bindPaths.isNotEmpty() && selectedType == 3) {
                        binding?.mainBannerPager?.visibility = View.VISIBLE
                    }
                }
            }

            playInfoLiveData.observe(this@MainActivity) { result ->
                if (result == null) {
                    return@observe
                }
                val table = mediaInfoTable
                if (table != null) {
                    // A task whose status label is "本地" is not queued again; only a toast is
                    // shown.
                    if (DownloadManager.getStatusLabel(table.number) == "本地") {
                        ToastManager.getInstance(BaseApplication.getInstance())
                            .showMessage(resources.getString(R.string.download_local))
                        return@observe
                    }
                    // The URL is read from the LiveData's current value rather than from result.
                    val videoUrl = viewModel?.playInfoLiveData?.value?.videoUrl
                    if (!videoUrl.isNullOrEmpty()) {
                        // mediaType 2 uses lessonName; otherwise the parts are joined as "typeName
                        // pitchName | authorName". A null typeName leaves a leading space, e.g. "
                        // C | X".
                        val desc = if (table.mediaType == 2) {
                            table.lessonName
                        } else {
                            "${table.typeName ?: ""} ${table.pitchName} | ${table.authorName}"
                        }
                        ToastManager.getInstance(this@MainActivity)
                            .showMessage(resources.getString(R.string.download_to_queue))
                        // The table is stored as JSON in the task so onTaskFinished can rebuild
                        // the MediaInfoTable from it.
                        DownloadManager.addTask(
                            BaseApplication.getInstance(), DownloadTask(
                                table.number, table.mediaType,
                                table.name, desc, videoUrl, json = Gson().toJson(table)
                            )
                        )
                        if (result.midiUrl.isNullOrEmpty()) {
                            viewModel?.downloadMidFile(table.number ?: "", result.midiUrl ?: "")
                        }
                    }
                }
            }

            this@MainActivity.searchCourseType.observe(this@MainActivity) { courseType ->
                AppLog.debugWithTag("courseType", "courseType = $courseType")
                if (courseType != null) {
                    val typeId = courseType.id
                    val typeName = courseType.name
                    val intent = Intent(this@MainActivity, ScoreCourseActivity::class.java)
                    intent.putExtra("intent_media_id_params", 2)
                    intent.putExtra("intent_type_id_params", typeId)
                    intent.putExtra("intent_type_name_params", typeName)
                    startActivity(intent)
                }
            }
        }

        DownloadManager.run {
            // The observer body is empty; it only ties an active observer to this activity's
            // lifecycle.
            taskLiveData.observe(this@MainActivity) { }
            setListener(object : DownloadManager.DownloadListener {
                override fun onTaskUpdated(task: DownloadTask) {
                    // 更新数据库状态
                    DownloadDataBase.getInstance(this@MainActivity).getDownloadDao().insert(task)
                    DownloadManager.setTaskState(task.number, task.status)
                    EventBus.getDefault().post(DownloadEvent(task.number, task.status))
                    AppLog.debug("下载状态改变： " + task.status)
                }

                override fun onTaskFinished(task: DownloadTask) {
                    AppLog.debug("下载状态改变： " + task.status)
                    viewModel?.uploadMedia(task.mediaType, task.number)
                    // The record is rebuilt from task.json and written to file.config in the task
                    // directory. This happens before it is inserted into the score database.
                    val mediaInfo = Gson().fromJson(task.json, MediaInfoTable::class.java)
                    val outputPath = File(task.taskDir, "file.config")
                    outputPath.writeText(mediaInfo.toString())
                    ScoreDataBase.getInstance(this@MainActivity).mediaInfoDao.insert(mediaInfo!!)
                    // 更新数据库状态
                    DownloadDataBase.getInstance(this@MainActivity).getDownloadDao().insert(task)
                    DownloadManager.setTaskState(task.number, task.status)
                    EventBus.getDefault().post(DownloadEvent(task.number, task.status))
                    // 直接移除
                    DownloadManager.tasks.remove(task)
                    DownloadManager.startNextTask()
                }

                override fun onAllPaused() {
                    if (playListDialog?.isShowing == true) {
                        playListDialog?.refreshList()
                    }
                }

                override fun onError(e: Exception) {
                    e.printStackTrace()
                    AppLog.error("资源下载错误")
                }

                override fun onNetworkUnavailable() {
                    // 存储不可用，提示用户更换存储或清除存储
                    runOnUiThread {
                        // One ConfirmDialog is built on first use and reused on later calls.
                        if (pickerDialog == null) {
                            pickerDialog = ConfirmDialog(this@MainActivity)
                            pickerDialog?.setContent("存储空空间不足，请更换下载路径或清理存储")
                            pickerDialog?.setCancelText("清理存储")
                            pickerDialog?.setConfirmText("更换下载路径")
                            pickerDialog?.setConfirmTextColor(resources.getColor(R.color.app_select_color))
                            pickerDialog?.setCancelTextColor(resources.getColor(R.color.app_select_color))
                            pickerDialog?.setCancelCallback(ClearStorageCallback(this@MainActivity))
                            pickerDialog?.setConfirmCallback(ChangePathCallback(this@MainActivity))
                        }
                        pickerDialog?.show()
                    }
                }

                override fun onStorageUnavailable() {
                    // 恢复任务
                    viewModel?.resumeDownloads(this@MainActivity)
                }
            })
        }

        // Every observer above is registered before these loads start.
        setupTabListener()
        viewModel?.startTicker()
        registerNetworkListener()
        registerOtherReceiver()

        viewModel?.loadDownloads()

        viewModel?.loadRecommendations()
        viewModel?.loadNotices()
        viewModel?.loadBanners()
        viewModel?.startAssistant(this)
        observeLoadStates()
    }

    /**
     * These nested classes hold the activity explicitly and forward each dialog action to its
     * viewModel.
     */
    private class DownloadPathHandler(val activity: MainActivity) : DownloadSettingsDialog.DownloadPathCallback {
        override fun choosePath(path: StoragePathTable) {
            activity.viewModel?.selectDownloadPath(path)
        }

        override fun clear() {
            activity.viewModel?.resetDownloadPath()
        }

        override fun getRating() {
            activity.viewModel?.loadProjectRating()
        }
    }

    private class ClearStorageCallback(val activity: MainActivity) : ConfirmDialog.ConfirmCallback {
        override fun confirm() {
            ToastManager.getInstance(activity)
                .showMessage("暂不支持清除功能，请手动更换存储卡或删除存储文件后，正常使用")
            activity.pickerDialog?.dismiss()
        }

        override fun cancel() {
            activity.pickerDialog?.dismiss()
        }
    }

    private class ChangePathCallback(val activity: MainActivity) : ConfirmDialog.ConfirmCallback {
        override fun confirm() {
            activity.viewModel?.getProjectStoragePaths()
            activity.pickerDialog?.dismiss()
        }

        override fun cancel() {
            activity.pickerDialog?.dismiss()
        }

    }

}

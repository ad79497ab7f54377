/*
 * Loads the download tasks returned by the downloader database DAO's getAll query on an IO thread
 * and publishes them through downloadList, on top of what MediaDetailViewModel provides.
 */
package com.galralor.derek.score.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.user.viewmodel.MediaDetailViewModel
import com.galralor.lib_downloader.db.DownloadDataBase
import download.DownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DownloadListViewModel : MediaDetailViewModel() {
    val downloadList = MutableLiveData<List<DownloadTask>>()

    fun loadDownloads() {
        viewModelScope.launch(Dispatchers.Main) {
            val tasks = withContext(Dispatchers.IO) {
                DownloadDataBase.getInstance(BaseApplication.context).getDownloadDao().getAll()
            }
            // Plain value assignment works here because the coroutine is back on Dispatchers.Main
            // once withContext returns.
            downloadList.value = tasks
        }
    }
}

/*
 * Loads the account list through a repository and scans local download folders for per-item config
 * files, parsing each into a MediaInfoTable row that is saved in the database. Both operations
 * share the pageState inherited from OrderViewModel: each returns early while the state is ING, so
 * at most one of them runs at a time through these methods, sets ING first, and restores CONTENT
 * when done. syncLocalMedia reads files and writes the database on the IO dispatcher, then comes
 * back to the scope's dispatcher to show a toast and update the state.
 */
package com.galralor.derek.score.user.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import animation.FileUtils
import app.toast.ToastManager
import com.google.gson.GsonBuilder
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.MediaInfoTable
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.OrderViewModel
import com.galralor.derek.score.user.repository.AccountRepository
import com.galralor.derek.score.network.vo.AccountVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.AppLog
import java.io.File

/**
 * 个人中心页面的 ViewModel
 *
 * 负责：
 * 1. 从仓库加载账号列表
 * 2. 将本地下载目录中的媒体信息同步到数据库
 */
class UserCenterViewModel : OrderViewModel() {

    /**
     * Created lazily, on the first account load.
     */
    private val repository by lazy { AccountRepository() }
    private val tag = "UserCenterViewModel"

    val accountList = MutableLiveData<ArrayList<AccountVo>?>()
    val openAbout = MutableLiveData<Any>()
    val openVip = MutableLiveData<Boolean>()


    fun loadAccountList() {
        val currentState = pageState.value?.state
        if (currentState == PageStateLayoutView.PageState.ING) {
            return
        }
        pageState.value = PageState(PageStateLayoutView.PageState.ING, "加载中...")
        // The first lambda receives a code and a message; it restores CONTENT so the loading guard
        // clears and shows the message as a toast.
        launchRequest({ code, msg ->
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            ToastManager.getInstance(BaseApplication.appContext).showMessage(msg)
        }) {
            val result = repository.getAccountList()
            accountList.value = result
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    fun syncLocalMedia(context: Context) {
        val currentState = pageState.value?.state
        if (currentState == PageStateLayoutView.PageState.ING) {
            return
        }
        pageState.value = PageState(PageStateLayoutView.PageState.ING, "同步中")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // 获取配置文件目录下的文件
                var gson = GsonBuilder().create()
                val pathList = FileUtils.refreshStoragePaths(context)
                val mediaInfo = ArrayList<MediaInfoTable>()
                pathList.forEach {
                    // For a root "/storage/emulated/0" this is
                    // "/storage/emulated/0/Download/m3u8Downloader".
                    val folder = File(it + "/" + Environment.DIRECTORY_DOWNLOADS + "/m3u8Downloader")
                    if(folder.exists()) {
                        // listFiles returns null when the path is not a readable directory, and
                        // the safe call then skips it.
                        folder.listFiles()?.forEach {child ->
                            val configFile = File(child, "file.config")
                            if(configFile.exists()) {
                                // 读取这个文件的内容
                                try {
                                    val text = configFile.readText()
                                    AppLog.debugWithTag(tag, "文件信息：" + text)
                                    // Empty files are skipped, and a null parse result is not
                                    // added.
                                    if(text.isNotEmpty()) {
                                        val mediaItem = gson.fromJson(text, MediaInfoTable::class.java)
                                        mediaItem?.let { mediaInfo.add(mediaItem) }
                                    }
                                } catch (e: Exception) {
                                    // Unreadable or malformed config files are skipped.
                                    AppLog.debugWithTag(tag, "跳过文件：" + configFile.path + " " + e)
                                }
                            }
                        }
                    }
                }
                val db = ScoreDataBase.getInstance(context)
                // Everything found across all roots is inserted in a single call after the scan
                // finishes, including when the list is empty.
                db.mediaInfoDao.insertList(mediaInfo)
            }
            // Runs only after the IO block returns, so the toast and the CONTENT state follow the
            // database write.
            ToastManager.getInstance(BaseApplication.appContext).showMessage("同步完成")
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }
}

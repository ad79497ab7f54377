/*
 * Pages download history from the third-party API into one running list, regroups the whole list
 * under "今天"/"更早" headers after each response, and publishes it together with a page state.
 * refresh resets the page counter, shows the loading state only when nothing is displayed, and
 * then loads with clearing, while loadMore appends the next page only while the last page was full
 * and no load is running. page, hasMore, records and loadJob carry over between calls, and page
 * advances only after a full page arrives.
 */
package com.galralor.derek.score.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ApiHolder
import app.setting.ScoreListItem
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.DownloadHistoryListVo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 下载历史页面的 ViewModel
 *
 * 负责：
 * 1. 加载和分页获取下载记录
 * 2. 维护页面状态和数据
 */
class DownloadHistoryViewModel : RequestViewModel() {

    val pageStateData = MutableLiveData<PageState>()
    private val recordsData = MutableLiveData<List<ScoreListItem>>()
    val recordsLiveData: LiveData<List<ScoreListItem>> = recordsData

    /**
     * One-based page index sent with each request; refresh resets it to 1.
     */
    private var page = 1
    private val pageSize = 20
    private var hasMore = true
    /**
     * Raw rows from every loaded page, in arrival order; groupByDate rebuilds the displayed list
     * from all of them each time.
     */
    private val records = mutableListOf<DownloadHistoryListVo>()
    /**
     * Kept so loadMore can skip while a request is still in flight.
     */
    private var loadJob: Job? = null

    /**
     * 加载下载记录
     */
    fun loadRecords(isRefresh: Boolean) {
        loadJob = viewModelScope.launch {
            try {
                val response = ApiHolder.thirdPartyApi.queryDownloadHistoryList(page, pageSize)
                val data = response?.data
                // A null body keeps loaded records and their state; with nothing loaded the empty view is shown.
                if (data != null) {
                    val newRecords = data.rows ?: emptyList()

                    if (isRefresh) {
                        records.clear()
                    }
                    records.addAll(newRecords)

                    // With pageSize 20, a page of 20 rows sets hasMore and moves page from 1 to 2,
                    // while 7 rows clears hasMore and leaves page unchanged, so a later refresh is
                    // needed to fetch again.
                    hasMore = newRecords.size == pageSize
                    if (hasMore) {
                        page++
                    }

                    recordsData.postValue(groupByDate(records))

                    // 根据数据变化更新状态
                    when {
                        records.isEmpty() -> pageStateData.postValue(PageState(PageStateLayoutView.PageState.EMPTY))
                        else -> pageStateData.postValue(PageState(PageStateLayoutView.PageState.CONTENT))
                    }
                } else if (records.isEmpty()) {
                    pageStateData.postValue(PageState(PageStateLayoutView.PageState.EMPTY))
                }
            } catch (e: Exception) {
                // Any failure switches to ERROR, even when earlier pages are already displayed.
                pageStateData.postValue(PageState(PageStateLayoutView.PageState.ERROR, "加载错误,请检查网络连接是否正常"))
            }
        }
    }

    /**
     * 按日期分组：今天 / 更早
     */
    private fun groupByDate(list: List<DownloadHistoryListVo>): List<ScoreListItem> {
        val todayList = mutableListOf<ScoreListItem>()
        val earlierList = mutableListOf<ScoreListItem>()

        list.forEach {
            // Rows keep their relative order inside each group, and a header is added only for a
            // group that has rows.
            if (isToday(it.downloadTime)) {
                todayList.add(ScoreListItem.MediaItem(it))
            } else {
                earlierList.add(ScoreListItem.MediaItem(it))
            }
        }

        return mutableListOf<ScoreListItem>().apply {
            if (todayList.isNotEmpty()) {
                add(ScoreListItem.HeaderItem("今天"))
                addAll(todayList)
            }
            if (earlierList.isNotEmpty()) {
                add(ScoreListItem.HeaderItem("更早"))
                addAll(earlierList)
            }
        }
    }

    /**
     * 判断下载日期是否为“今天”。
     */
    private fun isToday(downloadTime: String?): Boolean {
        // Literal text match: null or any other text, such as a formatted date, falls into the
        // earlier group.
        return downloadTime == "今天"
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // The != true check lets a load start when no job exists yet or the last one has finished.
        if (hasMore && loadJob?.isActive != true) {
            loadRecords(false)
        }
    }

    /**
     * 刷新
     */
    fun refresh() {
        page = 1
        hasMore = true
        // A refresh over records already on screen keeps them visible instead of switching to the
        // loading view.
        if (recordsData.value.isNullOrEmpty()) {
            pageStateData.value = PageState(PageStateLayoutView.PageState.ING)
        }
        loadRecords(true)
    }
}

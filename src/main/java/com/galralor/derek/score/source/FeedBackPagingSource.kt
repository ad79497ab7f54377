/*
 * Loads feedback records in pages of 20 for the Paging library, with page numbers as keys. API
 * failures and thrown exceptions both become LoadResult.Error through ExceptionHandler, and
 * getRefreshKey picks the page to reload around the scroll position.
 */
package com.galralor.derek.score.source

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.errors.ApiException
import app.errors.ExceptionHandler
import app.network.ApiHolder
import com.galralor.derek.score.network.vo.FeedBackVo

class FeedBackPagingSource : PagingSource<Int, FeedBackVo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FeedBackVo> {
        return try {
            // A null key marks the first load, which starts at page 1.
            val page = params.key ?: 1
            val size = 20
            val response = ApiHolder.thirdPartyApi
                .queryMediaFeedback(page, size)

            // A null response skips this branch and yields an empty page with no next key.
            if (response != null && response.isFailed()) {
                val apiException = ApiException(response.code, response.msg)
                LoadResult.Error(ExceptionHandler.instance.convert(apiException))
            } else {
                val data = response?.data?.data
                // A full page keeps paging: page 3 with 20 items gives prevKey 2 and nextKey 4,
                // while 12 items or none gives nextKey null and ends the list.
                LoadResult.Page(
                    data = data ?: emptyList(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (data.isNullOrEmpty() || data.size < size) null else page + 1
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(ExceptionHandler.instance.convert(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, FeedBackVo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)

        // Recovers the anchor page's own number from a neighbour key: prevKey 2 gives 3, otherwise
        // nextKey 5 gives 4, and null if neither is set.
        return anchorPage?.prevKey?.plus(1)
            ?: anchorPage?.nextKey?.minus(1)
    }
}

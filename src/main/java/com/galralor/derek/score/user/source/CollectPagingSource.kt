/*
 * Loads one media type's favorites list for Paging, twenty rows per page. Each successful page's
 * number and rows go to onPageLoaded before the page is returned. A non-200 reply or any thrown
 * exception becomes an error result.
 */
package com.galralor.derek.score.user.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.ApiException
import app.errors.ExceptionHandler
import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.base.vo.CollectInfoListVo
import com.galralor.derek.score.base.vo.CollectInfoVo

internal class CollectPagingSource(
    private val mediaType: Int,
    private val onPageLoaded: (page: Int, rows: List<CollectInfoVo>) -> Unit
) : PagingSource<Int, CollectInfoVo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CollectInfoVo> {
        return try {
            // A null key means the first load, so paging starts at page 1.
            val page = params.key ?: 1
            val jsonObject = JsonBuilder.toJsonObject("mediaType" to mediaType, "pageNum" to page, "pageSize" to 20)
            val response = ApiHolder.thirdPartyApi.queryMediaFavoritesList(jsonObject)
            // A null response has a null code, so it also falls into the error branch.
            if (response?.code == 200) {
                val data = response.data as CollectInfoListVo?
                val rows = data?.rows ?: listOf()
                onPageLoaded(page, rows)
                // The next key appears only after a full page: 20 rows on page 3 gives nextKey 4,
                // while 7 rows ends the list.
                LoadResult.Page(
                    data = rows,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (rows.isNotEmpty() && rows.size >= 20) page + 1 else null
                )
            } else {
                throw ApiException(response?.code, response?.msg)
            }
        } catch (e: Exception) {
            LoadResult.Error(ExceptionHandler.convert(e))
        }
    }

    /**
     * Uses the closest page's prev key plus one and falls back to its next key minus one.
     */
    override fun getRefreshKey(state: PagingState<Int, CollectInfoVo>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1) }
}

/*
 * Loads one media type's order list for Paging in pages of twenty, with no status check on the
 * reply. A null reply or null data yields an empty final page, and only thrown exceptions become
 * error results.
 */
package com.galralor.derek.score.user.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.ExceptionHandler
import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.network.vo.OrderInfoListVo
import com.galralor.derek.score.network.vo.OrderInfoVo

internal class OrderPagingSource(
    private val mediaType: Int
) : PagingSource<Int, OrderInfoVo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderInfoVo> {
        return try {
            val page = params.key ?: 1
            val jsonObject = JsonBuilder.toJsonObject("mediaType" to mediaType, "pageNum" to page, "pageSize" to 20)
            val response = ApiHolder.thirdPartyApi.queryOrderList(jsonObject)
            val data = response?.data as OrderInfoListVo?
            val rows = data?.rows ?: listOf()
            // prevKey is null on page 1, and nextKey follows only a full page of 20 rows.
            LoadResult.Page(
                data = rows,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (rows.isNotEmpty() && rows.size >= 20) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(ExceptionHandler.convert(e))
        }
    }

    /**
     * Prefers the closest page's next key minus one, then its prev key plus one; if both are null,
     * the refresh key is null.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderInfoVo>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.nextKey?.minus(1) ?: state.closestPageToPosition(it)?.prevKey?.plus(1) }
}

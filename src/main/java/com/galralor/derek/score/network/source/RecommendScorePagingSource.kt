/*
 * Pages recommended scores from queryRecommendedScoreList for the Paging library, sending null
 * filters as empty strings. Each loaded page is passed to onPageLoaded before it is returned, and
 * any exception becomes a LoadResult.Error.
 */
package com.galralor.derek.score.network.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.ExceptionHandler
import app.network.ApiHolder
import com.galralor.derek.score.base.vo.RecommendScoreVo as RecommendVo

/**
 * Recommend Score List Paging Source.
 *
 */
class RecommendScorePagingSource(
    val type: String?, val difficulty: String?, val genre: String?,
    private val onPageLoaded: (Int, List<RecommendVo>) -> Unit,
) : PagingSource<Int, RecommendVo>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RecommendVo> {
        return try {
            val page = params.key ?: 1
            val response = ApiHolder.scoreApi.queryRecommendedScoreList(type.orEmpty(), difficulty.orEmpty(), genre.orEmpty(), page, 20)
            // A null response or data yields an empty list, which the next-key check below treats
            // as the end.
            val rows = response?.data?.rows ?: emptyList()
            onPageLoaded(page, rows)
            // With a fixed size of 20, page 2 holding 20 rows gets prevKey 1 and nextKey 3.
            LoadResult.Page(
                data = rows,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (rows.isEmpty() || rows.size < 20) null else page + 1,
            )
        } catch (exception: Exception) {
            LoadResult.Error(ExceptionHandler.convert(exception))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, RecommendVo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val page = state.closestPageToPosition(anchorPosition)
            // Tries prevKey + 1 before nextKey - 1. A first page with prevKey null and nextKey 2
            // gives 1.
            page?.prevKey?.plus(1)?: page?.nextKey?.minus(1)
        }
    }

}

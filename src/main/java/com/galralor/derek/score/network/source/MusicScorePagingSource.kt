/*
 * Loads pages of scores for the Paging library, using the music list endpoint when sourceType is 0
 * and the image list endpoint otherwise. Both endpoints get the same filters and paging arguments.
 * Each load reports its page and rows to onPageLoaded before returning them, and any exception
 * becomes a LoadResult.Error through ExceptionHandler.
 */
package com.galralor.derek.score.network.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.ExceptionHandler
import app.network.ApiHolder
import com.galralor.derek.score.base.vo.MusicScoreVo

/**
 * Music Score List Paging Source.
 *
 */
class MusicScorePagingSource(
    val sourceType: Int, val keyword: String? = null, val composer: String? = null, val category: String? = null,
    val minDifficulty: Int = 0, val maxDifficulty: Int = 0,
    private val onPageLoaded: (Int, List<MusicScoreVo>) -> Unit = { _, _ -> },
) : PagingSource<Int, MusicScoreVo>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MusicScoreVo> {
        return try {
            // A null key marks the first load, so pages are 1-based.
            val page = params.key ?: 1
            val response = if (sourceType == 0) {
                ApiHolder.scoreApi.getMusicScoreList(
                    keyword.orEmpty(), composer.orEmpty(), category.orEmpty(), minDifficulty, maxDifficulty, page, 20
                )
            } else {
                ApiHolder.scoreApi.getImageScoreList(
                    keyword.orEmpty(), composer.orEmpty(), category.orEmpty(), minDifficulty, maxDifficulty, page, 20
                )
            }
            // A null response or data becomes an empty list, which ends paging below.
            val rows = response?.data?.rows ?: emptyList()
            onPageLoaded(page, rows)
            LoadResult.Page(
                data = rows,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (rows.isEmpty() || rows.size < 20) null else page + 1,
            )
        } catch (exception: Exception) {
            LoadResult.Error(ExceptionHandler.convert(exception))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, MusicScoreVo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val page = state.closestPageToPosition(anchorPosition)
            // The refresh key is the anchor's own page. A nextKey of 4 gives 3, and a last page
            // with nextKey null and prevKey 2 also gives 3.
            page?.nextKey?.minus(1)?: page?.prevKey?.plus(1)
        }
    }

}

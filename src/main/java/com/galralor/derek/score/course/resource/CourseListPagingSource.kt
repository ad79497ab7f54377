/*
 * Supplies the Paging library with course pages filtered by keyword, sort order and category, and
 * caches each fetched page in the local database before returning it. load maps a page key to a
 * fixed-size request, and getRefreshKey picks the page to reload around the current scroll
 * position.
 */
package com.galralor.derek.score.course.resource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.ExceptionHandler
import app.network.ApiHolder
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.CourseInfoTable
import com.galralor.derek.score.network.vo.CourseInfoVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CourseListPagingSource(private val keyword: String, private val sortOrder: String,
                             private val categoryId: String
) : PagingSource<Int, CourseInfoVo>() {

    companion object {
        private const val pageSize = 20
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CourseInfoVo> {
        return try {
            // Keys are 1-based page numbers, and the first load arrives with a null key.
            val nextPageNumber = params.key ?: 1
            val response = ApiHolder.scoreApi.getCourseItem(keyword, sortOrder,
                categoryId, nextPageNumber, pageSize)
            // A null response or missing rows produces an empty page, not an error.
            val list = response?.data?.rows ?: ArrayList()
            saveToDatabase(list)
            // Only a full page of 20 rows yields a next key, so a short page ends the list. Page 1
            // has no previous key.
            LoadResult.Page(
                data = list,
                prevKey = if (nextPageNumber == 1) null else nextPageNumber - 1,
                nextKey = if (list.isNotEmpty() && list.size >= pageSize) nextPageNumber + 1 else null
            )
        } catch (e: Exception) {
            // Any exception, including a database write failure, becomes an error result.
            LoadResult.Error(ExceptionHandler.convert(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, CourseInfoVo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key: prevKey 2 gives 3, and with no prevKey, nextKey
            // 2 gives 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    // Caches the loaded courses in the local database on the IO dispatcher
    suspend fun saveToDatabase(lists: ArrayList<CourseInfoVo>?) {
        withContext(Dispatchers.IO) {
            val result = ArrayList<CourseInfoTable>()
            lists?.forEach {
                result.add(CourseInfoTable(it.typeId, 2, it.number, it.title,
                    it.coverUrl, it.acronym, it.introduction,
                    it.authorName, it.lessonCount, it.sortNumber))
            }

            // An empty page never reaches the DAO.
            if (result.isNotEmpty()) {
                ScoreDataBase.getInstance(BaseApplication.getInstance())
                    .courseInfoDao
                    .insertAll(result)
            }
        }
    }
}

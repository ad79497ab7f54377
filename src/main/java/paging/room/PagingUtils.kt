/*
 * Pages through a Room query by row offset, where each key is a row offset: countSourceRows wraps
 * the source SQL in COUNT(*), and loadLimitedPage wraps it in LIMIT and OFFSET and uses that count
 * to clamp refreshes and find the end. Each wrapped query copies the source's bindings and is
 * released once its cursor closes.
 */
package paging.room

import android.database.Cursor
import android.os.CancellationSignal
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlin.math.max

val emptyResult = PagingSource.LoadResult.Invalid<Any, Any>()

// Starts the refresh half a page before the anchor position.
fun getPrevKey(state: PagingState<*, *>): Int? {
    // No anchor gives null; anchor 25 with page size 20 gives 15, and anchor 5 gives 0.
    return state.anchorPosition?.let { anchor ->
        max(0, anchor - state.config.pageSize / 2)
    }
}

fun clampLoadSize(params: PagingSource.LoadParams<*>, key: Int): Int {
    return when (params) {
        is PagingSource.LoadParams.Prepend -> {
            // A prepend reads the rows just before key, so key 10 with load size 20 loads only 10.
            if (key >= params.loadSize) params.loadSize else key
        }
        else -> params.loadSize
    }
}

fun clampOffset(params: PagingSource.LoadParams<*>, key: Int, totalCount: Int): Int {
    return when (params) {
        is PagingSource.LoadParams.Prepend -> {
            if (key < params.loadSize) 0 else key - params.loadSize
        }
        is PagingSource.LoadParams.Append -> key
        is PagingSource.LoadParams.Refresh -> {
            // A key past the end reads the last full page: total 100, load size 30 and key 120
            // give offset 70.
            if (key >= totalCount) max(0, totalCount - params.loadSize) else key
        }
    }
}

fun <T : Any> loadLimitedPage(
    params: PagingSource.LoadParams<Int>,
    sourceQuery: RoomSQLiteQuery,
    db: RoomDatabase,
    totalCount: Int,
    cancellationSignal: CancellationSignal? = null,
    convertRows: (Cursor) -> List<T>,
): PagingSource.LoadResult<Int, T> {
    val key = params.key ?: 0
    val loadSize = clampLoadSize(params, key)
    val offset = clampOffset(params, key, totalCount)

    val wrappedSql = "SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $loadSize OFFSET $offset"
    val wrappedQuery = RoomSQLiteQuery.acquire(wrappedSql, sourceQuery.argCount)
    wrappedQuery.copyArgumentsFrom(sourceQuery)

    val cursor = db.query(wrappedQuery, cancellationSignal)
    try {
        val data = convertRows(cursor)
        val itemsAfter = max(0, totalCount - (offset + data.size))
        // Short, empty or final pages end appending; offset 0 with 20 of 100 rows gives next key
        // 20.
        val nextKey = if (data.isEmpty() || data.size < loadSize || offset + data.size >= totalCount) {
            null
        } else {
            offset + data.size
        }
        // A prepend from this key reads the rows before this offset.
        val prevKey = if (offset <= 0 || data.isEmpty()) null else offset
        return PagingSource.LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
            itemsBefore = offset,
            itemsAfter = itemsAfter,
        )
    } finally {
        cursor.close()
        wrappedQuery.release()
    }
}

fun countSourceRows(
    sourceQuery: RoomSQLiteQuery,
    db: RoomDatabase,
): Int {
    val countQuery =
        RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM ( ${sourceQuery.sql} )",
            sourceQuery.argCount,
        )
    countQuery.copyArgumentsFrom(sourceQuery)
    val cursor = db.query(countQuery, null)
    try {
        // A query with no result row counts as zero.
        if (!cursor.moveToFirst()) return 0
        return cursor.getInt(0)
    } finally {
        cursor.close()
        countQuery.release()
    }
}

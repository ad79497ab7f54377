/*
 * Exposes a paged list from OrderPagingSource for a media type. setMediaType feeds a switchMap
 * that builds a fresh Pager, cached in viewModelScope, for each value, and paging emits nothing
 * until a type is set. data holds a separate page state.
 */
package com.galralor.derek.score.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.user.source.OrderPagingSource
import pagestate.PageState

class MediaPagingViewModel : RequestViewModel() {

    private val mediaTypeLiveData = MutableLiveData<Int>()

    /**
     * initialLoadSize 20 matches pageSize, so the first load fetches one page instead of the
     * library default of three page sizes.
     */
    private val pagingLiveData = mediaTypeLiveData.switchMap { mediaType ->
        Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 1,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = { OrderPagingSource(mediaType) }
        ).liveData.cachedIn(viewModelScope)
    }

    val paging
        get() = pagingLiveData

    /**
     * Each assignment, even a repeated one, rebuilds the Pager and reloads from the first page.
     */
    fun setMediaType(mediaType: Int) {
        mediaTypeLiveData.value = mediaType
    }

    private val dataLiveData = MutableLiveData<PageState>()

    val data: MutableLiveData<PageState>
        get() = dataLiveData

}

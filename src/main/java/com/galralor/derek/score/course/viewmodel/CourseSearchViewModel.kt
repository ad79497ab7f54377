/*
 * Runs a paged course search. setSearchParams writes three inputs, and resultPages turns their
 * combined values into a LiveData of PagingData built from CourseListPagingSource.
 */
package com.galralor.derek.score.course.viewmodel

import pagestate.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.galralor.derek.score.course.repository.CourseRepository2
import com.galralor.derek.score.course.resource.CourseListPagingSource
import com.galralor.derek.score.network.viewmodel.RequestViewModel

class CourseSearchViewModel: RequestViewModel() {

    private val repository: CourseRepository2 by lazy {
        CourseRepository2()
    }

    val typeResult = MutableLiveData<PageState>()
    private val typeList = MutableLiveData<Any?>()

    private val typeIdInput = MutableLiveData<String>()
    private val acronymInput = MutableLiveData<String?>()
    private val nameInput = MutableLiveData<String?>()

    // A new pager is built whenever any of the search parameters changes
    val resultPages = typeIdInput.switchMap { typeId ->
        acronymInput.switchMap { acronym ->
            nameInput.switchMap { name ->
                Pager(PagingConfig(pageSize = 20, prefetchDistance = 1, initialLoadSize = 20, enablePlaceholders = false)) {
                    // Nothing is emitted until all three inputs have been set at least once,
                    // because switchMap only reacts to a source that holds a value. A null acronym
                    // or name is passed as an empty string.
                    CourseListPagingSource(typeId, acronym.orEmpty(), name.orEmpty())
                }.liveData.cachedIn(viewModelScope)
            }
        }
    }

    /**
     * Each assignment triggers its own switchMap step. On later calls a new pager can be built for
     * each assignment, and only the one from the last assignment stays observed.
     */
    fun setSearchParams(typeId: String, acronym: String?, name: String?) {
        typeIdInput.value = typeId
        acronymInput.value = acronym
        nameInput.value = name
    }

}

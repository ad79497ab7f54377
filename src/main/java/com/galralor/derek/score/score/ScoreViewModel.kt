/*
 * Holds the score-list filters and turns them into a paged stream of MusicScoreVo that the UI
 * observes through pagingData. Whenever any filter changes, a new Pager with a fresh
 * MusicScorePagingSource is built. typeId, acronym, name and grade start without a value, so
 * pagingData emits nothing until updateFilters has run once.
 */
package com.galralor.derek.score.score

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.network.source.MusicScorePagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ScoreViewModel : ViewModel() {
  // 分页请求触发器
  private val refreshRequests = MutableStateFlow(1)
  /**
   * Starts at 1 and is written only by the onPageLoaded callback below, which stores the section
   * of the latest loaded page.
   */
  val refreshFlow: StateFlow<Int> = refreshRequests.asStateFlow()
  
  // 筛选条件
  private val mediaType = MutableLiveData(0)
  private val typeId = MutableLiveData<String?>()
  private val acronym = MutableLiveData<String?>()
  private val name = MutableLiveData<String?>()
  private val grade = MutableLiveData<Int>()

  // API 分页数据流
  val pagingData: LiveData<PagingData<MusicScoreVo>> = mediaType.switchMap { mediaType ->
    typeId.switchMap { typeId ->
      acronym.switchMap { acronym ->
        name.switchMap { name ->
          grade.switchMap { grade ->
            Pager(
              config = PagingConfig(pageSize = 20, enablePlaceholders = false)
            ) {
              MusicScorePagingSource(
                sourceType = mediaType,
                keyword = typeId,
                composer = acronym,
                category = name,
                minDifficulty = grade,
                onPageLoaded = { section, list -> refreshRequests.value = section }
              )
            }.liveData.cachedIn(viewModelScope)
          }
        }
      }
    }
  }
  
  fun updateFilters(
    mediaType: Int,
    typeId: String?,
    acronym: String?,
    name: String?,
    grade: Int
  ) {
    // LiveData.value must be set on the main thread; each assignment re-triggers the switchMap
    // levels from that filter inward.
    this.mediaType.value = mediaType
    this.typeId.value = typeId
    this.acronym.value = acronym
    this.name.value = name
    this.grade.value = grade
  }
}

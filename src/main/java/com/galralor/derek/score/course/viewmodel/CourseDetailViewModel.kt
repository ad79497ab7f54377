/*
 * Holds the data for a course detail screen. Each load method runs a repository call through
 * launchRequest and sends the result to a LiveData field that the view observes. loadMediaList and
 * loadDetail share pageState and set it to ING before they start, so while either one runs, both
 * return at once. The two media methods leave pageState alone and only show a toast on failure.
 */
package com.galralor.derek.score.course.viewmodel

import androidx.lifecycle.MutableLiveData
import app.errors.ErrorCode
import pagestate.PageState
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.repository.CourseRepository
import com.galralor.derek.score.network.vo.CourseDetailsVo
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.network.viewmodel.RequestViewModel

class CourseDetailViewModel: RequestViewModel() {

    /**
     * The repository is built lazily, on the first load call, rather than when the view model is
     * created.
     */
    private val repository by lazy {
        CourseRepository()
    }

    val pageState = MutableLiveData<PageState>()
    val mediaList = MutableLiveData<CourseDetailsVo?>()
    val secondaryMedia = MutableLiveData<Boolean?>()
    val primaryMedia = MutableLiveData<Boolean?>()
    val detailResult = MutableLiveData<BuyCourPriceVo>()

    /**
     * A failure only shows the message as a toast and leaves primaryMedia unchanged, so observers
     * get no value on error.
     */
    fun loadPrimaryMedia(mediaNumber: String, mediaType: Int = 2) = launchRequest(errorBlock = { code, message ->
        ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
    }) {
        primaryMedia.value = repository.checkMedia(mediaNumber, mediaType)
    }

    fun loadSecondaryMedia(mediaNumber: String, mediaType: Int = 2) = launchRequest(errorBlock = { code, message ->
        ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
    }) {
        secondaryMedia.value = repository.updateMedia(mediaNumber, mediaType)
    }

    fun loadMediaList(number: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        // Network and timeout failures show the error page with no toast. UNLOGIN or UNAUTHORIZED
        // codes switch to the LOGIN page. Any other code shows the error page and a toast as well.
        launchRequest(errorBlock = { code, message ->
            when (code) {
                ErrorCode.NETWORK_ERROR.code, ErrorCode.TIMEOUT_ERROR.code -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.ERROR, message)
                }
                ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.LOGIN, message)
                }
                else -> {
                    pageState.value = PageState(PageStateLayoutView.PageState.ERROR, message)
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
                }
            }
        }) {
            mediaList.value = repository.getCourseDetails(number)
            // CONTENT is set after mediaList, so the content view first shows with its data
            // already present.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

    fun loadDetail(number: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        // On failure the page goes back to CONTENT rather than ERROR, so the screen stays visible
        // behind the toast and the ING guard is cleared.
        launchRequest(errorBlock = { code, message ->
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }) {
            detailResult.value = repository.getBuyCoursePrice(number)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }
    }

}

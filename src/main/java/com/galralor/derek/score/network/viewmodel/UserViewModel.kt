/*
 * Holds the LiveData that login, QR-code, WeChat-bind, verification-code, app-update and
 * course-type screens observe. Each public method passes two lambdas to launchRequest: an error
 * handler taking an error code and message, and a responseBlock that calls ScoreRepository and
 * stores the result in one LiveData. Most methods share pageState as a busy flag: they return at
 * once while it is ING, set ING, and restore it in both lambdas. One guarded call in flight
 * therefore blocks every other guarded call. searchCourseType, fetchQrLoginState, loginWithState,
 * fetchQrUserInfo and refreshUserInfo skip this guard and never touch pageState.
 */
package com.galralor.derek.score.network.viewmodel

import com.galralor.derek.score.network.vo.WxSignVo
import com.galralor.derek.score.base.vo.PhoneLoginQrCodeVo
import com.galralor.derek.score.base.vo.LoginQrCodeVo
import com.galralor.derek.score.base.vo.AppUpdate
import androidx.lifecycle.MutableLiveData
import app.errors.ErrorCode
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.base.vo.VerificationCodeVo
import com.galralor.derek.score.network.response.ScoreRepository
import com.galralor.derek.score.network.vo.SearchCourseTypeVo
import log.AppLog

open class UserViewModel : RequestViewModel() {

    /**
     * Built on first use and then reused by every request from this view model instance.
     */
    private val apiService by lazy { ScoreRepository() }
    /**
     * Shared by all guarded methods, so leaving it at ING would block each of them until something
     * resets it.
     */
    val pageState = MutableLiveData<PageState>()
    val wxSign = MutableLiveData<WxSignVo>()
    /**
     * Nullable because refreshUserInfo clears it to null on an unauthorized error.
     */
    val userInfo = MutableLiveData<UserInfoVo?>()
    /**
     * Only loginWithState writes this, and it only ever writes true.
     */
    val loggedIn = MutableLiveData<Boolean>()
    val loginCode = MutableLiveData<Any?>()
    val verificationCode = MutableLiveData<VerificationCodeVo>()
    val phoneLoginQrCode = MutableLiveData<PhoneLoginQrCodeVo>()
    val wxBound = MutableLiveData<Boolean>()
    val appUpdate = MutableLiveData<AppUpdate>()
    val qrLoginState = MutableLiveData<Boolean>()
    val loginQrCode = MutableLiveData<LoginQrCodeVo>()
    val qrUserInfo = MutableLiveData<UserInfoVo>()

    /**
     * Written only by searchCourseType, whose result may be null.
     */
    val courseTypes = MutableLiveData<SearchCourseTypeVo?>()

    fun fetchWxSign() {
        // Guard pattern: a second call while a request is running is dropped, not queued.
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // A failed fetch sends the page to LOGIN, not CONTENT as most other methods do.
            pageState.value = PageState(PageStateLayoutView.PageState.LOGIN)
        }, responseBlock = {
            wxSign.value = apiService.getWxSign()
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    fun loginByAuthCode(authCode: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            AppLog.instance.debug(message.toString())
            // The failure message is kept in the LOGIN state so the page can show it, besides the
            // toast.
            pageState.value = PageState(PageStateLayoutView.PageState.LOGIN, message)
        }, responseBlock = {
            userInfo.value = apiService.loginByAuthCode(authCode)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    /**
     * Failures are only logged, so courseTypes keeps its previous value when a search fails.
     */
    fun searchCourseType(keyword: String) {
        launchRequest({ errorCode, message ->
            AppLog.instance.debug("获取教程类型错误: $errorCode -> $message ")
        }, responseBlock = {
            courseTypes.value = apiService.searchCourseType(keyword)
            AppLog.instance.debug("获取教程类型: ${courseTypes.value?.name ?: "null"}")
        })
    }
    fun loginByPhone(countryCode: String, phone: String, code: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // Unlike loginByAuthCode, a failed phone login returns to CONTENT, and userInfo is
            // left unchanged.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }, responseBlock = {
            userInfo.value = apiService.loginByPhoneCode(countryCode, phone, code)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    fun fetchQrLoginState() {
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // Clears the application-wide user, not this view model's userInfo LiveData.
            BaseApplication.userInfo = null
        }, responseBlock = {
            qrLoginState.value = apiService.checkLogin()
        })
    }

    fun fetchWxBind() {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // A failure leaves wxBound unchanged, so observers see no new value.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }, responseBlock = {
            wxBound.value = apiService.checkWxBind()
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    /**
     * No ING guard, so this can run while another guarded request is in flight.
     */
    fun loginWithState(state: String) {
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
        }, responseBlock = {
            userInfo.value = apiService.loginByState(state)

            // Logged in only when a non-empty token came back
            userInfo.value?.token?.isEmpty().let {
                // Worked cases: a null token gives null, so nothing is set; "" gives true, so
                // nothing is set; "abc" gives false, so loggedIn becomes true.
                if (it == false)
                    loggedIn.value = true
            }
        })
    }

    fun checkAppUpdate(dialog: Boolean) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        // Only a dialog check sets ING, so a silent check leaves the page state alone; either
        // kind is still refused while ING is set.
        if (dialog) {
            // On success, CONTENT is restored only for a dialog check, which pairs with this ING.
            pageState.value = PageState(PageStateLayoutView.PageState.ING)
        }
        // The error handler sets CONTENT whether or not this check set ING.
        launchRequest({ errorCode, message ->
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            // On failure the update is cleared to null, so observers see a failed check as null.
            appUpdate.value = null
        }, responseBlock = {
            appUpdate.value = apiService.checkAppUpdate()
            if (dialog) {
                pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
            }
        })
    }

    /**
     * Failures are only logged, and qrUserInfo keeps its previous value.
     */
    fun fetchQrUserInfo(eventKey: String) {
        // Takes the key from its argument instead of a stored value, so callers must pass it on
        // every call.
        launchRequest({ errorCode, message ->
            AppLog.instance.error("getIsLoginByQrCode: errorCOde:$errorCode")
        }, responseBlock = {
            qrUserInfo.value = apiService.getUserInfoByState(eventKey)
        })
    }

    fun fetchPhoneLoginQrCode() {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // A failure leaves phoneLoginQrCode unchanged; only the toast reports it.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }, responseBlock = {
            phoneLoginQrCode.value = apiService.getPhoneLoginQrCode()
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    fun refreshUserInfo() {
        launchRequest({ errorCode, message ->
            if (errorCode != null && errorCode == ErrorCode.UNAUTHORIZED.code)
                userInfo.value = null
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            AppLog.instance.debug(message.toString())
        }, responseBlock = {
            userInfo.value = apiService.getUserInfo()
        })
    }

    fun fetchLoginQrCode() {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // As with the other QR fetch, a failure resets pageState but keeps any earlier
            // loginQrCode.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }, responseBlock = {
            loginQrCode.value = apiService.getLoginQrCode()
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

    fun sendVerificationCode(countryCode: String, phone: String) {
        if (pageState.value?.state == PageStateLayoutView.PageState.ING) return
        pageState.value = PageState(PageStateLayoutView.PageState.ING)
        launchRequest({ errorCode, message ->
            ToastManager.getInstance(BaseApplication.appContext).showMessage(message)
            // For error code 500, observers still receive VerificationCodeVo(true) even though the
            // request failed.
            if (errorCode == 500) {
                verificationCode.value = VerificationCodeVo(true)
            }
            // Error code 10016 is handled the same way as 500; any other code leaves
            // verificationCode unchanged.
            if (errorCode == 10016) {
                verificationCode.value = VerificationCodeVo(true)
            }
            // Runs after the value above, so a pageState observer already sees the updated
            // verificationCode.
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        }, responseBlock = {
            verificationCode.value = apiService.sendVerificationCode(countryCode, phone)
            pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
        })
    }

}

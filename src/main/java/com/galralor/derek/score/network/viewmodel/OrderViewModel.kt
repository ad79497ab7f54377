/*
 * Runs order requests through launchRequest and publishes each result to its own LiveData field.
 * placeOrder and loadOrders share pageState as a busy flag: each sets it to ING before starting
 * and returns at once while it is ING. On failure placeOrder returns the page to CONTENT,
 * loadOrders shows ERROR, and both toast the message.
 */
package com.galralor.derek.score.network.viewmodel

import androidx.lifecycle.MutableLiveData
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import pagestate.PageState
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView.PageState as PAGE_STATE
import com.galralor.derek.score.network.response.OrderRepository
import com.galralor.derek.score.base.vo.VipTypeVo
import com.galralor.derek.score.network.vo.CreateOrderInfoVo
import com.galralor.derek.score.network.vo.PayState

open class OrderViewModel : UserViewModel() {
    private val api by lazy { OrderRepository() }
    val payResult = MutableLiveData<CreateOrderInfoVo>()
    val cancelResult = MutableLiveData<PayState>()
    val listResult = MutableLiveData<ArrayList<VipTypeVo>>()

    fun placeOrder(orderType: Int, payMode: Int, planNumber: String) {
        val page = pageState.value?.state
        if (page == PAGE_STATE.ING) {
            return
        }
        // Setting ING before the launch makes a second call that arrives before the request
        // finishes return at the guard above.
        pageState.value = PageState(PAGE_STATE.ING)
        launchRequest(errorBlock = { _, message ->
            pageState.value = PageState(PAGE_STATE.CONTENT)
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
        }, responseBlock = {
            val result = api.createOrder(orderType, payMode, planNumber)
            payResult.value = result
            pageState.value = PageState(PAGE_STATE.CONTENT)
            Unit
        })
    }

    fun loadOrders() {
        val page = pageState.value?.state
        if (page == PAGE_STATE.ING) {
            return
        }
        pageState.value = PageState(PAGE_STATE.ING)
        // Unlike placeOrder, a failure here leaves the page in ERROR, since there is no list to
        // show.
        launchRequest(errorBlock = { _, message ->
            pageState.value = PageState(PAGE_STATE.ERROR)
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
        }, responseBlock = {
            val result = api.getVipTypes()
            listResult.value = result
            pageState.value = PageState(PAGE_STATE.CONTENT)
            Unit
        })
    }

    /**
     * Has no pageState guard, so repeated calls each start their own request and the page state
     * never changes.
     */
    fun cancelOrder(orderNumber: String) {
        launchRequest(errorBlock = { _, message ->
            ToastManager.getInstance(BaseApplication.getInstance()).showMessage(message)
        }, responseBlock = {
            val result = api.getPayState(orderNumber)
            cancelResult.value = result
            Unit
        })
    }
}

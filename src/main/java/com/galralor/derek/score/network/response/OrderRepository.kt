/*
 * Sends order calls to the third-party API. Each request body is built as a JSON object, and each
 * call runs inside the inherited requestResponse block. Each method returns that block's value as
 * a nullable result.
 */
package com.galralor.derek.score.network.response

import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.base.vo.VipTypeVo
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.vo.CreateOrderInfoVo
import com.galralor.derek.score.network.vo.PayState

open class OrderRepository : BaseRepository() {

    /**
     * payMode is sent under the key paymentMethod, and a null planNumber is handed to the builder
     * unchanged.
     */
    suspend fun createOrder(orderType: Int, payMode: Int, planNumber: String?): CreateOrderInfoVo? {
        return requestResponse {
            val params = JsonBuilder.toJsonObject(
                "orderType" to orderType,
                "paymentMethod" to payMode,
                "planNumber" to planNumber
            )
            ApiHolder.thirdPartyApi.createOrder(params)
        }
    }


   suspend fun getVipTypes(): ArrayList<VipTypeVo>? {
        return requestResponse { ApiHolder.thirdPartyApi.getMemberSubsPlan() }
    }

    /**
     * The order number is the only field in the body, and null is not checked here.
     */
    suspend fun getPayState(orderNumber:String?): PayState? {
        return requestResponse {
            val params = JsonBuilder.toJsonObject(
                "orderNumber" to orderNumber
            )
            ApiHolder.thirdPartyApi.getOrderPayStatus(params)
        }
    }

}

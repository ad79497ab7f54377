/*
 * Fetches the accounts that have logged in on this device. The device is identified by its device
 * ID, or by the fallback ID when that ID is empty.
 */
package com.galralor.derek.score.user.repository

import animation.DeviceInfo2
import app.network.ApiHolder
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.response.OrderRepository
import com.galralor.derek.score.network.vo.AccountVo

class AccountRepository : OrderRepository() {

    /**
     * 根据设备ID 获取账号列表
     */
    suspend fun getAccountList(): ArrayList<AccountVo>? {
        return requestResponse {
            var deviceId = DeviceInfo2.getDeviceId()
            if (deviceId.isEmpty()) {
                deviceId = DeviceInfo2.getFallbackDeviceId()
            }
            // Whichever ID was chosen above is sent as the sn parameter.
            ApiHolder.thirdPartyApi.getDeviceLoginUserList(
                sn = deviceId)
        }
    }
}

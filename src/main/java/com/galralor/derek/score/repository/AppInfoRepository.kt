/*
 * Collects app and device identifiers on the phone and sends them to two remote endpoints through
 * the base repository's request helpers. One endpoint is an update check that returns an
 * AppUpdate, and the other is a device registration that returns DevicesVo. The registerPending
 * flag is shared state between calls on one instance: only the first registration pays a short
 * delay before sending.
 */
package com.galralor.derek.score.repository

import animation.DeviceInfo2
import app.device.DeviceUtils
import app.network.ApiHolder
import app.phone.PhoneInfoManager
import app.remote.JsonBuilder
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.response.CommonResponse
import com.galralor.derek.score.network.vo.DevicesVo
import kotlinx.coroutines.delay

class AppInfoRepository : BaseRepository() {

    /**
     * Starts true and is cleared by the first registerDevice call; this class never sets it back
     * to true.
     */
    var registerPending: Boolean = true

    suspend fun checkAppUpdate(): AppUpdate? {
        return requestCommonResponse<AppUpdate> {
            val versionName = PhoneInfoManager.getAppVersionName(BaseApplication.appContext)
            // Falls back to the device id, then to the fallback id, when no MAC address is known
            val macAddress = DeviceUtils.getMacAddress(BaseApplication.appContext, "").orEmpty()
                .ifEmpty { DeviceInfo2.getDeviceId() }.ifEmpty { DeviceInfo2.getFallbackDeviceId() }
            // Throws NullPointerException when no customer code is available, so the update
            // request is never made.
            val customerCode = DeviceUtils.getCustomerCode()!!
            val deviceName = PhoneInfoManager.getDeviceName()

            ApiHolder.cmsApi.checkAppUpdate(
                "YOUR_APP_KEY",
                versionName,macAddress, customerCode,deviceName,
            )
        }
    }

    suspend fun registerDevice(): DevicesVo? {
        return requestResponse {
            // Waits 500 ms before the first registration only; later calls send immediately.
            if (registerPending) {
                delay(500)
                registerPending = false
            }

            // Unlike checkAppUpdate, a missing MAC is sent as an empty string rather than replaced
            // by a device id.
            val mac = DeviceUtils.getMacAddress(BaseApplication.appContext, "") ?: ""
            val primarySn = DeviceInfo2.getDeviceId()
            val fallbackSn = DeviceInfo2.getFallbackDeviceId()
            val model = PhoneInfoManager.getDeviceName()
            val versionName = PhoneInfoManager.getAppVersionName(BaseApplication.appContext)
            val versionCode = PhoneInfoManager.getAppVersionCode(BaseApplication.appContext)
            // For example, an empty primary id with fallback "X" sends deviceId "X".
            val sn = if (primarySn.isEmpty()) fallbackSn else primarySn
            val body = JsonBuilder.toJsonObject(
                "mac" to mac,
                "deviceId" to sn,
                "modelName" to model,
                "appVersionName" to versionName,
                "appVersionCode" to versionCode,
            )
            ApiHolder.thirdPartyApi.getDeviceInfo(body)
        }
    }
}

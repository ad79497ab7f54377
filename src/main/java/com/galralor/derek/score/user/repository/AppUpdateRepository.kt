/*
 * Asks the CMS API whether an app update exists, sending the installed version name, a device
 * identifier, the customer code and the device name. The returned AppUpdate is nullable.
 */
package com.galralor.derek.score.user.repository

import animation.DeviceInfo2
import app.device.DeviceUtils
import app.network.ApiHolder
import app.phone.PhoneInfoManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.CommonResponse

class AppUpdateRepository: BaseRepository() {

    suspend fun fetchAppUpdate(): AppUpdate? {
        return requestCommonResponse {
            val version = PhoneInfoManager.getAppVersionName(BaseApplication.appContext)
            // The identifier prefers the MAC address. When that is null or empty it falls back to
            // the device ID, and when the device ID is also empty it falls back to the fallback
            // device ID.
            var mac = DeviceUtils.getMacAddress(BaseApplication.appContext, "")?:""
            if (mac.isEmpty()) mac = DeviceInfo2.getDeviceId().ifEmpty { DeviceInfo2.getFallbackDeviceId() }
            val customerCode = DeviceUtils.getCustomerCode()
            val deviceName = PhoneInfoManager.getDeviceName()
            val service = ApiHolder.cmsApi
            service.checkAppUpdate(
                appKey = "YOUR_APP_ID",
                versionName = version,
                mac = mac,
                customerCode = customerCode,
                model = deviceName,
            )
        }
    }
}

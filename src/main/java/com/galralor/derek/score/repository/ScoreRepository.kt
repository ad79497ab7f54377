/*
 * Wraps the app's network calls as suspend functions. Each one builds a call on one of ApiHolder's
 * score, third-party or CMS APIs and hands it to BaseRepository's requestResponse or
 * requestCommonResponse, whose nullable result it returns. The update check and the log upload
 * first gather device identifiers: a MAC address, falling back to a device id and then to a
 * last-chance id.
 */
package com.galralor.derek.score.repository

import animation.DeviceInfo2
import app.device.DeviceUtils
import app.network.ApiHolder
import app.phone.PhoneInfoManager
import app.remote.JsonBuilder
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.base.vo.BannerVo
import com.galralor.derek.score.base.vo.MusicScoreTypeVO
import com.galralor.derek.score.base.vo.NotificationVo
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.response.CommonResponse
import com.galralor.derek.score.network.vo.CourseTypeListVo
import kotlinx.coroutines.delay
import log.FileLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ScoreRepository : BaseRepository() {

    suspend fun getBanners(): ArrayList<BannerVo>? = requestResponse {
        ApiHolder.scoreApi.getCourseBannerInfo()
    }

    /**
     * getScoreTypes calls getMusicScoreTypes, while getExamScoreTypes below calls
     * getImageScoreTypes; both pass isExam through unchanged.
     */
    suspend fun getScoreTypes(isExam: Int): ArrayList<MusicScoreTypeVO>? = requestResponse {
        ApiHolder.scoreApi.getMusicScoreTypes(isExam)
    }

    suspend fun getExamScoreTypes(isExam: Int): ArrayList<MusicScoreTypeVO>? = requestResponse {
        ApiHolder.scoreApi.getImageScoreTypes(isExam)
    }

    suspend fun getCourseTypes(): CourseTypeListVo? = requestResponse {
        ApiHolder.scoreApi.getCourseTypeItem()
    }

    suspend fun getNotifications(): NotificationVo? = requestResponse {
        // Waits 100 ms inside the request block, so every notice request starts that much later.
        delay(100)
        ApiHolder.thirdPartyApi.getDeviceNotice()
    }

    /**
     * Goes through requestCommonResponse rather than requestResponse, so the CMS reply is
     * unwrapped by a different path.
     */
    suspend fun checkUpdate(): AppUpdate? = requestCommonResponse {

        var appVersionName = PhoneInfoManager.getAppVersionName(BaseApplication.appContext)
        var mac = DeviceUtils.getMacAddress(BaseApplication.appContext, "")
        // A null or empty MAC is replaced by the device id, or by the last-chance id when the
        // device id is empty too.
        if (mac.isNullOrEmpty()) {
            // no MAC address available, use a device id instead
            val deviceId = DeviceInfo2.getDeviceId()
            mac = if (deviceId.isEmpty()) DeviceInfo2.getLastChanceDeviceId() else deviceId
        }
        var cmsAppId = "YOUR_CMS_APP_ID"
        var customerId = DeviceUtils.getCustomerCode()
        var model = PhoneInfoManager.getDeviceName()

        // mac and customerId are force-unwrapped, so a null from getCustomerCode or from the
        // fallback chain throws NullPointerException inside the request block.
        ApiHolder.cmsApi.checkAppUpdate(cmsAppId, appVersionName, mac!!, customerId!!, model)
    }

    suspend fun checkMedia(mediaType: Int, mediaNumber: String): Boolean? = requestResponse {
        // Sends mediaNumber and mediaType as one JSON object and returns the Boolean payload.
        ApiHolder.thirdPartyApi.addDownloadHistory(JsonBuilder.toJsonObject("mediaNumber" to mediaNumber, "mediaType" to mediaType))
    }

    suspend fun uploadFile(): Boolean? = requestResponse {

        // The current log file is built from FileLogger's directory and file name and sent as the
        // multipart part named "file".
        val file = File(FileLogger.getLogDir() + File.separator + FileLogger.fileName)
        val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)

        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val mac = DeviceUtils.getMacAddress(BaseApplication.appContext, "")
        val deviceId = DeviceInfo2.getDeviceId()
        // Unlike checkUpdate, the id fallback here runs whatever the MAC is, and a missing MAC is
        // sent as an empty string.
        val uuid = if (deviceId.isEmpty()) DeviceInfo2.getLastChanceDeviceId() else deviceId
        val mac2 = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), mac.orEmpty())
        val deviceIdBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), uuid)

        ApiHolder.thirdPartyApi.uploadDeviceLog(body, mac2, deviceIdBody)
    }
}

/*
 * Wraps remote calls for app updates, course-type lookup and third-party login in suspend
 * functions that run on the caller's coroutine. Each function hands a lambda to a BaseRepository
 * helper: checkAppUpdate uses requestCommonResponse and the rest use requestResponse. Request
 * bodies are built with JsonBuilder.toJsonObject from key-value pairs. The functions share no
 * state and can be called in any order.
 */
package com.galralor.derek.score.network.response

import app.device.DeviceUtils
import app.network.ApiHolder
import app.phone.PhoneInfoManager
import animation.DeviceInfo2
import app.remote.JsonBuilder
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.repository.BaseRepository

open class ScoreRepository: BaseRepository() {
    /**
     * 检查app的更新
     */
    suspend fun checkAppUpdate() = requestCommonResponse {
        val appVersionName = PhoneInfoManager.getAppVersionName(BaseApplication.appContext)
        // The MAC comes from DeviceUtils first, with an empty string as the default argument.
        var mac = DeviceUtils.getMacAddress(BaseApplication.appContext, "")
        // A null or empty result tries DeviceInfo2's device MAC; if that is also empty, its
        // fallback MAC is used. With three empty sources, an empty MAC is sent.
        if (mac.isNullOrEmpty()) {
            mac = DeviceInfo2.getDeviceMac().ifEmpty { DeviceInfo2.getFallbackMac() }
        }
        val customerCode = DeviceUtils.getCustomerCode()
        val deviceName = PhoneInfoManager.getDeviceName()
        // This call goes to cmsApi, not scoreApi, and takes the app key, version name, MAC,
        // customer code and device name in that order.
        ApiHolder.cmsApi.checkAppUpdate("YOUR_APP_KEY", appVersionName, mac, customerCode, deviceName)
    }

    suspend fun searchCourseType(name: String) = requestResponse {
        ApiHolder.scoreApi.getCourseTypeIdByName(name)
    }

    // 通过state获取用户信息
    suspend fun getUserInfoByState(state: String) = requestResponse {
        // The state is sent as a one-key JSON object, for example {"state": "abc"}.
        ApiHolder.thirdPartyApi.mpLogin(
            JsonBuilder.toJsonObject(Pair("state", state))
        )
    }

    // 获取登录二维码
    suspend fun getLoginQrCode() = requestResponse {
        ApiHolder.thirdPartyApi.getQrCode()
    }

    // 获取用户信息
    suspend fun getUserInfo() = requestResponse {
        ApiHolder.thirdPartyApi.getWxUserInfo()
    }

    // 获取微信签名
    suspend fun getWxSign() = requestResponse {
        ApiHolder.thirdPartyApi.getWxSignature()
    }

    // 检测是否登录
    suspend fun checkLogin() = requestResponse {
        ApiHolder.thirdPartyApi.oneClickLogin()
    }

    // 检测微信是否绑定
    suspend fun checkWxBind() = requestResponse {
        ApiHolder.thirdPartyApi.logout()
    }

    // 获取手机登录二维码
    suspend fun getPhoneLoginQrCode() = requestResponse {
        ApiHolder.thirdPartyApi.getPhoneLoginQrCode()
    }

    // 二维码登录
    suspend fun loginByState(state: String) = requestResponse {
        ApiHolder.thirdPartyApi.pageLogin(
            JsonBuilder.toJsonObject(Pair("state", state))
        )
    }

    // 发送手机验证码
    suspend fun sendVerificationCode(countryCode: String, phone: String) = requestResponse {
        ApiHolder.thirdPartyApi.sendCode(
            JsonBuilder.toJsonObject(
                Pair("phone", phone),
                Pair("countryCode", countryCode)
            )
        )
    }

    // 验证码登录
    suspend fun loginByPhoneCode(countryCode: String, phone: String, code: String) = requestResponse {
        // The country code, phone and entered code travel together in one JSON body.
        ApiHolder.thirdPartyApi.smsLogin(
            JsonBuilder.toJsonObject(
                Pair("countryCode", countryCode),
                Pair("phone", phone),
                Pair("code", code)
            )
        )
    }

    // 微信登录
    suspend fun loginByAuthCode(authCode: String) = requestResponse {
        // The auth code is sent under the key "code", not "authCode".
        ApiHolder.thirdPartyApi.wxAppLogin(
            JsonBuilder.toJsonObject(Pair("code", authCode))
        )
    }
}

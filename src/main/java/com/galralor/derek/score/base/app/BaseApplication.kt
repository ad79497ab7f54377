/*
 * Shared application setup that publishes itself through static getters, initializes MMKV storage,
 * restores the saved user info from JSON, and configures networking, phone info and storage paths.
 * The companion also holds session values that other code reads and writes.
 */
package com.galralor.derek.score.base.app

import android.content.Context
import androidx.multidex.MultiDexApplication
import animation.FileUtils
import com.google.gson.Gson
import com.galralor.derek.score.base.vo.UserInfoVo
import com.tencent.mmkv.MMKV
import log.AppLog
import net.NetConfig
import app.phone.PhoneInfoManager
import app.toast.AppHolder

open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Assigned first so context and getInstance work for the helpers below; both use !! and
        // throw if read before onCreate has run.
        instance = this

        AppHolder.setApplication(this)

        // MMKV must be initialized before defaultMMKV is read; when no user info is stored the
        // text is null, and Gson returns null for null input, so userInfo stays null.
        MMKV.initialize(this)
        val text = MMKV.defaultMMKV().decodeString("kv_user_info")
        AppLog.instance.debug("初始化获取的用户信息：$text")
        userInfo = Gson().fromJson(text, UserInfoVo::class.java)

        // Net config
        NetConfig.instance.configure(this, false)

        // Phone info
        PhoneInfoManager.instance.init(this)

        FileUtils.shared.refreshStoragePaths(this)
    }

    companion object {

        private var instance: BaseApplication? = null

        val context: Context
            get() = instance!!.applicationContext

        // The names under which other callers reach the same application.
        val appContext: Context
            get() = context

        fun getInstance(): BaseApplication = instance!!

        var token: String = ""

        var userInfo: UserInfoVo? = null

        var codeOne: Int? = null

        var codeTwo: Int? = null

        var codeThree: Int? = null

    }
}

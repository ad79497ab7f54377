/*
 * Serves update info, device data and page state to the UI through LiveData, filled by requests
 * run with launchRequest, whose first lambda (code, message) is the failure path and whose second
 * does the work. Device status is read from system properties and a stored switch into
 * PhoneInfoManager. Registered devices are cached as JSON under "kv_device_info", and that cache
 * is the fallback when registration fails. Stored score records are loaded on the IO dispatcher
 * and handed to the playlist.
 */
package com.galralor.derek.score.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.RequestViewModel
import com.galralor.derek.score.network.vo.DevicesVo
import com.galralor.derek.score.repository.AppInfoRepository
import com.tencent.mmkv.MMKV
import app.device.SystemPropertyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.AppLog
import app.phone.PhoneInfoManager
import app.network.PlaylistManager
import pagestate.PageState

class InstrumentViewModel : RequestViewModel() {
    private val repository by lazy { AppInfoRepository() }

    val pageState=MutableLiveData<PageState>()
    val devices=MutableLiveData<DevicesVo>()
    val info=MutableLiveData<AppUpdate>()

    fun loadInfo(){
        // The failure lambda is empty, so a failed update check leaves info unchanged.
        launchRequest({ _: Int?, _: String? ->

        }, {
            info.value=repository.checkAppUpdate()
        })
    }

    //获取乐器状态
    fun loadDeviceStatus(){
        launchRequest({_: Int?, _: String? ->
            AppLog.error("获取乐器属性失败")
        },{
            // A value of 1, or isFeatureSupported being true, sets AccompanyFlagO; with the
            // default 0 only feature support counts.
            val flag=SystemPropertyUtils.getIntProperty("ro.galralor.instrument.score", 0)
            val phoneInfo= PhoneInfoManager
            phoneInfo.setAccompanyFlagO(flag==1 || phoneInfo.isFeatureSupported)

            var enhanceLevel=SystemPropertyUtils.getIntProperty("persist.sys.instr.delay_time", 0)
            phoneInfo.setEnhanceLevel(enhanceLevel)

            var instrumentUsed = SystemPropertyUtils.getBooleanProperty("persist.vendor.instrument.used",false)
            // The boolean becomes 1 or 0 because setInstrumentUsed takes an Int.
            var instr = if (instrumentUsed)1 else 0
            phoneInfo.setInstrumentUsed(instr)
            // 获取评分开关状态
            val kv=MMKV.defaultMMKV()
            var isFlag=kv.decodeBool("kv_score_rating", false)

            phoneInfo.setAccompanyFlagN(isFlag)

            // This runs after the flags are set, so scoring is switched off whenever
            // AccompanyFlagO is true, whatever the stored switch says.
            if(phoneInfo.isAccompanyFlagO()){
                phoneInfo.setScoreEnabled(false) //乐器版本默认评分关闭
            }
            AppLog.debug("乐器插拔属性：$instr mic"
            +",乐器插拔检测：${phoneInfo.getInstrumentUsed()} 评分开关："+phoneInfo.isAccompanyFlagN())
        })
    }

    fun loadDevices(){
        launchRequest({ _: Int?, message: String? ->
            val kv= MMKV.defaultMMKV()
            var value=kv.decodeString("kv_device_info")
            // A null or empty cache shows the error page with the request message; otherwise the
            // last cached devices are shown.
            if (value==null || value.isEmpty()){
                pageState.value=PageState(PageStateLayoutView.PageState.ERROR, message)
            }else{
                devices.value=Gson().fromJson(value, DevicesVo::class.java)
            }
        },{
            // The content state is set before registerDevice returns.
            pageState.value=PageState(PageStateLayoutView.PageState.CONTENT)
            devices.value= repository.registerDevice()
            // Only a non-null result is cached, so a null one keeps the earlier cache.
            devices.value?.run {
                val kv= MMKV.defaultMMKV()
                kv.encode("kv_device_info",Gson().toJson(this))
            }
        })
    }

    // 读取本地记录，非空时交给播放列表
    fun syncRecords(){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // An empty result leaves the playlist unchanged.
                var data= ScoreDataBase.getDatabase(BaseApplication.context).getDemandScoreDao().getAll()
                if(data.isNotEmpty()){
                    PlaylistManager.setPlaylist(data)
                }
            }
        }
    }
}

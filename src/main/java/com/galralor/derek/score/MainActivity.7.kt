package com.galralor.derek.score

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.binding.ActivityMainBinding
import app.event.CourseSelectedEvent
import app.event.DownloadEvent
import app.event.PlaybackChangedEvent
import app.event.ToggleEvent
import app.resources.ColorIds
import app.resources.DrawableRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.network.vo.CourseTypeListVo
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.user.viewmodel.MediaDetailViewModel
import com.galralor.derek.score.utils.LogUploadWorker
import com.galralor.derek.score.viewmodel.ScoreViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import adapter.CourseTypeAdapter
import adapter.MusicScoreTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import log.AppLog
import app.phone.PhoneInfoManager

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener,
    View.OnFocusChangeListener {
    private var viewModel: ScoreViewModel? = null
    private var musicScoreAdapter: MusicScoreTypeAdapter? = null
    private var courseAdapter: CourseTypeAdapter? = null
    private var collectAdapter: CollectAdapter? = null

    private var instrumentTab = 0
    private var collectTab = 0
    private var listLayoutType = 0

    private var dialog: DownloadListDialog? = null

    private var floatShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ignoreSslErrors()

        // Registration here is paired with unregister in onDestroy; subscriber methods receive
        // events only between the two.
        EventBus.getDefault().register(this)

        loadHandwritingModel()
        EventBus.getDefault().post(ToggleEvent(true))
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        // The callback is registered only on Lollipop and above, so unregistering is guarded the
        // same way. Older devices use wifiBroadcast instead.
        networkCallback?.let {
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                connectivityManager?.unregisterNetworkCallback(it)
            }
        }
        // Receivers are unregistered only when non-null, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        wifiBroadcast?.let { unregisterReceiver(it) }
        otherBroadcast?.let { unregisterReceiver(it) }
        // Clearing the listener stops the DownloadManager singleton from calling back into a
        // destroyed activity.
        DownloadManager.instance.setListener(null)

        connectivityManager = null
        networkCallback = null
        wifiBroadcast = null
    }

    @Subscribe
    fun onDownloadEvent(download: DownloadEvent) {
        AppLog.instance.debug("收到下载记录事件：${download.status}")
        collectAdapter?.let {
            // Every row whose mediaNumber matches is refreshed, so the same media listed twice is
            // notified twice. The default subscriber runs on the posting thread, so notification
            // is moved to the UI thread.
            for ((index, obj) in it.snapshot().withIndex()) {
                val item: CollectInfoVo? = obj
                if (download.number == item?.mediaNumber) {
                    runOnUiThread { notifyItemChangedAt(index) }
                }
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
            // A resource id of 0 removes the background.
            v?.setBackgroundResource(0)
        }
    }

    @Subscribe
    fun onMessageEvent(event: PlaybackChangedEvent) {
        AppLog.instance.debug("收到保存演出列表消息了")
        viewModel?.clearCache()
    }

    override fun onPause() {
        super.onPause()
        // This flag follows the resumed state (false on pause, true on resume), not actual
        // connectivity.
        isNetworkAvailable = false
        viewModel?.clearCache()
    }

    override fun onResume() {
        super.onResume()
        isNetworkAvailable = true
        reloadIfSelected()
        applyLoopSetting()
        EasyFloat.show(this)
    }

    @Subscribe
    fun openPageMessage(event: CourseSelectedEvent) {
        AppLog.instance.debug("收到打开页面指令: ${event}")

        val paramsVo = event.params
        // Only type 1 with a "#####"-joined value is handled. The contains check guarantees split
        // yields at least two parts, so it[1] exists. For example "12#####Piano" gives typeId "12"
        // and typeName "Piano". Any parts after the second are ignored.
        if (event.type == 1 && paramsVo?.isNotEmpty() == true && paramsVo.contains("#####")) {
            paramsVo.split("#####").let {
                val typeId = it[0]
                val typeName = it[1]

                Intent(this, ScoreCourseActivity::class.java).run {
                    putExtra("intent_media_id_params", 2)
                    putExtra("intent_type_id_params", typeId)
                    putExtra("intent_type_name_params", typeName)
                    startActivity(this)
                }
            }
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        loadCurrentTab()
    }

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkCallback? = null

    fun registerNetworkListener() {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val request = builder.build()
            networkCallback = object : NetworkCallback() {
                // ConnectivityManager delivers these callbacks off the main thread, so UI work is
                // posted with runOnUiThread.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    AppLog.instance.debugWithTag(
                        tag,
                        "网络已连接"
                    )

                    runOnUiThread {
                        onNetworkChanged()
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    AppLog.instance.debugWithTag(
                        tag,
                        "网络连接断开"
                    )

                    runOnUiThread {
                        onNetworkChanged() // 无网络时的UI处理
                    }
                }
            }

            // networkCallback was assigned just above, so the non-null assertion holds.
            connectivityManager?.registerNetworkCallback(
                request,
                networkCallback!!
            )
        } else {
            wifiBroadcast = WifiBroadcast()
            val wifiFilter = IntentFilter()
            // Devices below Lollipop have no NetworkCallback and rely on this connectivity
            // broadcast.
            wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(wifiBroadcast, wifiFilter)
        }
    }

    private var otherBroadcast: OtherBroadcast? = null

    fun registerOtherReceiver() {
        otherBroadcast = OtherBroadcast()
        val filter = IntentFilter()
        filter.addAction("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE")
        registerReceiver(otherBroadcast, filter)
    }

    inner class OtherBroadcast : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.instance.debugWithTag(tag, "收到其他广播")

            when {
                intent?.action.equals("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE") -> {
                    // A missing "state" extra, or a null intent, is treated as 0.
                    val state = intent?.getIntExtra("state", 0) ?: 0
                    PhoneInfoManager.instance.setInstrumentUsed(state)

                    AppLog.instance.debugWithTag(tag, "乐器状态：$state")
                }
            }
        }
    }

    private var wifiBroadcast: WifiBroadcast? = null

    inner class WifiBroadcast : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            AppLog.instance.debugWithTag(tag, "收到网络变化广播")
            onNetworkChanged()
        }

    }

    fun uploadLogs() {
        AppLog.instance.debug("后台上传日志")
        val request = OneTimeWorkRequest.Builder(LogUploadWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    private var isNetworkAvailable = false

    private var items: ArrayList<Any?> = arrayListOf()

    fun updateCollectTab(type: Int) {
        // Calling with the current tab changes nothing. Because collectTab starts at 0, a first
        // call with 0 returns here.
        if (type == collectTab) {
            return
        }

        binding?.let {
            when (type) {
                0 -> { // 动态谱
                    it.mainCollectDynamicsRadio.isChecked = true
                    if (it.mainCollectDynamicsRadio.isFocused) {
                        it.mainCollectDynamicsRadio.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                    } else {
                        it.mainCollectDynamicsRadio.setBackgroundResource(DrawableRes.bg_left_rb)
                    }
                    it.mainCollectDynamicsRadio.setTextColor(resources.getColor(ColorIds.white_90))
                    it.mainCollectStaticRadio.setBackgroundResource(0)
                    it.mainCollectStaticRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.mainCollectCourseRadio.setBackgroundResource(0)
                    it.mainCollectCourseRadio.setTextColor(resources.getColor(ColorIds.black_90))
                }
                1 -> { // 静态谱
                    it.mainCollectStaticRadio.isChecked = true
                    if (it.mainCollectStaticRadio.isFocused) {
                        it.mainCollectStaticRadio.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                    } else {
                        it.mainCollectStaticRadio.setBackgroundResource(DrawableRes.bg_middle_rb)
                    }
                    it.mainCollectStaticRadio.setTextColor(resources.getColor(ColorIds.white_90))
                    it.mainCollectDynamicsRadio.setBackgroundResource(0)
                    it.mainCollectDynamicsRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.mainCollectCourseRadio.setBackgroundResource(0)
                    it.mainCollectCourseRadio.setTextColor(resources.getColor(ColorIds.black_90))
                }
                2 -> { // 乐器课程
                    it.mainCollectCourseRadio.isChecked = true
                    if (it.mainCollectCourseRadio.isFocused) {
                        it.mainCollectCourseRadio.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                    } else {
                        it.mainCollectCourseRadio.setBackgroundResource(DrawableRes.bg_right_rb)
                    }
                    it.mainCollectCourseRadio.setTextColor(resources.getColor(ColorIds.white_90))

                    it.mainCollectDynamicsRadio.setBackgroundResource(0)
                    it.mainCollectDynamicsRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.mainCollectStaticRadio.setBackgroundResource(0)
                    it.mainCollectStaticRadio.setTextColor(resources.getColor(ColorIds.black_90))
                }
            }
        }
        (viewModel as? MediaDetailViewModel)?.setMediaType(type)

        // The tab is stored after restyling so the early-return check compares against the last
        // applied tab. It is stored even when binding is null.
        collectTab = type
    }

    fun updateInstrumentTab(type: Int) {
        // instrumentTab starts at 0, so a first call with 0 returns here without styling or
        // loading tab 0.
        if (type == instrumentTab) {
            return
        }
        binding?.let {
            when (type) {
                0 -> { // 动态谱
                    it.localDynamicsRadio.isChecked = true
                    if (it.localDynamicsRadio.isFocused) {
                        it.localDynamicsRadio.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                    } else {
                        it.localDynamicsRadio.setBackgroundResource(DrawableRes.bg_left_rb)
                    }
                    it.localDynamicsRadio.setTextColor(resources.getColor(ColorIds.white_90))
                    it.localStaticRadio.setBackgroundResource(0)
                    it.localStaticRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.localCourseRadio.setBackgroundResource(0)
                    it.localCourseRadio.setTextColor(resources.getColor(ColorIds.black_90))

                    // Data comes from the first available source: the current LiveData value, then
                    // cached JSON in MMKV, then the network. The container is hidden only on the
                    // network path.
                    if (viewModel?.musicScoreTypes?.value.isNullOrEmpty()) {
                        MMKV.defaultMMKV().decodeString("kv_main_music_score_type").let { kv ->
                            if (kv?.isNotEmpty() == true) {
                                AppLog.instance.debug("动态谱缓存数据： $kv")
                                val listType = object : TypeToken<List<MusicScoreTypeVO>>() {}.type
                                val scoreTypes = Gson().fromJson<List<MusicScoreTypeVO>>(kv, listType)
                                viewModel?.musicScoreTypes?.value = scoreTypes
                            } else {
                                binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                                viewModel?.loadMusicScores(0)
                            }
                        }
                    } else {
                        // Reassigning the unchanged value makes observers receive the current list
                        // again.
                        viewModel?.musicScoreTypes?.value = viewModel?.musicScoreTypes?.value
                    }

                    updateListLayout(0)
                }
                1 -> { // 静态谱
                    it.localStaticRadio.isChecked = true
                    if (it.localStaticRadio.isFocused) {
                        it.localStaticRadio.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                    } else {
                        it.localStaticRadio.setBackgroundResource(DrawableRes.bg_middle_rb)
                    }
                    it.localStaticRadio.setTextColor(resources.getColor(ColorIds.white_90))
                    it.localDynamicsRadio.setBackgroundResource(0)
                    it.localDynamicsRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.localCourseRadio.setBackgroundResource(0)
                    it.localCourseRadio.setTextColor(resources.getColor(ColorIds.black_90))

                    if (viewModel?.imageScoreTypes?.value.isNullOrEmpty()) {
                        MMKV.defaultMMKV().decodeString("kv_main_image_score_type").let { kv ->
                            if (kv?.isNotEmpty() == true) {
                                AppLog.instance.debug("静态谱缓存数据： $kv")
                                viewModel?.imageScoreTypes?.value =
                                    Gson().fromJson(
                                        kv,
                                        object : TypeToken<List<ImageScoreTypeVO>>() {}.type
                                    )
                            } else {
                                binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                                viewModel?.loadImageScores(0)
                            }
                        }
                    } else {
                        // Reassigning the unchanged value makes observers receive the current list
                        // again.
                        viewModel?.imageScoreTypes?.value = viewModel?.imageScoreTypes?.value
                    }

                    updateListLayout(1)
                }
                2 -> { // 乐器课程
                    it.localCourseRadio.isChecked = true
                    if (it.localCourseRadio.isFocused) {
                        it.localCourseRadio.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                    } else {
                        it.localCourseRadio.setBackgroundResource(DrawableRes.bg_right_rb)
                    }
                    it.localCourseRadio.setTextColor(resources.getColor(ColorIds.white_90))

                    it.localDynamicsRadio.setBackgroundResource(0)
                    it.localDynamicsRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    it.localStaticRadio.setBackgroundResource(0)
                    it.localStaticRadio.setTextColor(resources.getColor(ColorIds.black_90))

                    // This tab checks rows rather than the object itself, so a loaded list with
                    // empty rows still goes to the cache or network.
                    if (viewModel?.courseTypes?.value?.rows.isNullOrEmpty()) {
                        MMKV.defaultMMKV().decodeString("kv_main_course_type").let { kv ->
                            if (kv?.isNotEmpty() == true) {
                                viewModel?.courseTypes?.value =
                                    Gson().fromJson(kv, CourseTypeListVo::class.java)
                            } else {
                                binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                                viewModel?.loadCourseTypes()
                            }
                        }
                    } else {
                        // Reassigning the unchanged value makes observers receive the current list
                        // again.
                        viewModel?.courseTypes?.value = viewModel?.courseTypes?.value
                    }

                    updateListLayout(2)
                }
            }
        }

        // The tab is stored after restyling so the early-return check compares against the last
        // applied tab. It is stored even when binding is null.
        instrumentTab = type
    }

    fun showFloatWindow() {
        if (floatShown) {
            return
        }

        // MainActivity is blacklisted, so the float is not shown over this screen.
        EasyFloat.layout()
            .blackList(mutableListOf<Class<*>>(MainActivity::class.java))
            .layoutParams(createBottomRightParams())
            .dragEnable(true)
            .setAutoMoveToEdge(false)
            .listener { }
            .show(this)
    }

    fun updateListLayout(type: Int) {
        // The type is recorded before the binding check, so it is kept even when binding is null.
        listLayoutType = type

        binding?.let {
            when (type) {
                // Both score types share musicScoreAdapter; any other value selects courseAdapter.
                0, 1 -> { // 动态谱、静态谱
                    it.mainInstrumentRecyclerView.adapter = musicScoreAdapter
                }
                else -> {
                    it.mainInstrumentRecyclerView.adapter = courseAdapter
                }
            }

            // Constraints are rewritten only in landscape; portrait keeps the layout from XML.
            if (!isPortrait()) {
                val constraintLayout = it.mainInstrumentRecyclerView.parent as ConstraintLayout

                // Cloning copies the current constraints, so only the list's bottom anchor changes
                // when applied.
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                // Keep the list's bottom above the radio group that is shown
                when {
                    // Groups are checked in a fixed order and the first visible one wins. With
                    // none visible, the list stretches to the parent's bottom.
                    it.localRg.visibility == View.VISIBLE -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            IdRes.localRg, ConstraintSet.TOP
                        )
                    }
                    it.mainRg.visibility == View.VISIBLE -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            IdRes.localRg, ConstraintSet.TOP
                        )
                    }
                    it.mainCollectRg.visibility == View.VISIBLE -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            IdRes.mainCollectRg, ConstraintSet.TOP
                        )
                    }
                    else -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                        )
                    }
                }

                constraintSet.applyTo(constraintLayout)
            }
        }
    }
}

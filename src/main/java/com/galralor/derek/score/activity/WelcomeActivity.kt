/*
 * Runs the launch screen that decides when to open MainActivity. initListener reads the stored
 * privacy choice and either requests a permission or shows PrivacyDialog; both routes end in
 * reloadAndShow, which asks InstrumentViewModel for device data and restarts the welcome
 * animation. initListener then extracts an assets zip on the calling thread. When the animation
 * ends, a check 100 ms later reads the loaded devices. handleDevices runs only once both unzipDone
 * and animationEnded are set, and it either shows an error page or starts MainActivity. The flags
 * animationEnded, unzipDone and resumed are shared by the callbacks and decide each step.
 */
package com.galralor.derek.score.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import animation.DeviceInfo2
import animation.ScaleTouchHelper
import app.binding.WelcomeBinding
import app.phone.PhoneInfoManager
import app.resources.AppStrings
import app.resources.DrawableRes
import app.toast.ToastManager
import androidx.core.content.ContextCompat as ContextCompatHelper
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.dialog.DeviceInfoDialog
import com.galralor.derek.score.dialog.PrivacyDialog
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.vo.DevicesVo
import com.galralor.derek.score.viewmodel.InstrumentViewModel
import com.tencent.mmkv.MMKV
import log.AppLog
import log.FileLogger
import permission.PermissionHelper
import pagestate.PageState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * 应用启动入口
 * 
 * 流程:
 * 1. 显示WelcomeTextView动画
 * 2. 动画播完后, 0.1秒后检查requestDevices()是否有数据
 *    - 有数据且解压完成 → 处理设备信息, 跳转MainActivity, finish()
 *    - 无数据 → 继续动画
 */
class WelcomeActivity : BaseActivity<WelcomeBinding>(), View.OnFocusChangeListener {

    /**
     * Assigned in initData; every use goes through ?., so calls made before initData do nothing.
     */
    private var welcomeViewModel: InstrumentViewModel? = null

    /**
     * Set by the animator end listener and cleared by showWelcomeContent and onInfoClicked; the
     * devices observer acts only while it is true.
     */
    private var animationEnded = false
    /**
     * Set by unzipAssets when the marker is found, after extraction succeeds and also after it
     * fails.
     */
    private var unzipDone = false
    /**
     * Taken from DevicesVo in handleDevices, with null read as 0.
     */
    private var minAppVersionCode = 0
    /**
     * Read from MMKV key kv_agree_privacy in initListener.
     */
    private var privacyAgreed = false

    // 应用更新弹窗
    private var updateDialog: AppUpdateDialog? = null

    /**
     * Cleared by finish, onBackPressed and onStop and set again in onResume; while it is false,
     * handleDevices does not start MainActivity.
     */
    private var resumed = true

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * delayedCheck runs on that thread.
     */
    private val handler = Handler()
    /**
     * A single Runnable instance, so that removeCallbacks in onDestroy and onInfoClicked can
     * cancel a pending check.
     */
    private val delayedCheck = Runnable {
        checkStateAndNavigate()
    }

    private val prefsName = "ScorePreferences"
    private val firstLaunchKey = "isFirstLaunch"


    /**
     * Called by the retry button of the error state view.
     */
    private fun retryLoad() {
        reloadAndShow()
    }

    /**
     * Starts a new device load and restarts the animation; the result reaches the devices
     * observer, or checkStateAndNavigate reads it after the animation ends.
     */
    private fun reloadAndShow() {
        welcomeViewModel?.loadDevices()
        showWelcomeContent()
    }

    /**
     * Passes the relative path in the "intent_url" extra.
     */
    private fun openWebPage(url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("intent_url", url)
        startActivity(intent)
    }

    /**
     * Requests app info from the view model; the info observer in initData then shows
     * AppUpdateDialog with the result.
     */
    private fun stopLoading() {
        welcomeViewModel?.loadInfo()
    }

    /**
     * Agreeing stores kv_agree_privacy, so later launches skip this dialog and take the permission
     * path in initListener.
     */
    private fun showPrivacyDialog() {
        val privacyDlg = PrivacyDialog(this).apply {
            setOnAgree {
                val kv = MMKV.defaultMMKV()
                kv.encode("kv_agree_privacy", true)
                // 点击同意，申请权限
                checkPhonePermissions()
            }

            //拒绝
            setOnRefuse {
                // Goes through the overridden finish, which also stops the animation.
                finish()
            }

            //点击服务协议
            setOnServiceClick {
                openWebPage("score/agreement/agreement.html")
                AppLog.debug("打开服务协议页面")
            }

            //点击隐私政策
            setOnPrivacyClick {
                openWebPage("score/agreement/privacyPolicy.html")
                AppLog.debug("打开隐私政策页面")
            }
        }
        privacyDlg.show()
    }

    /**
     * Clearing animationEnded first keeps an earlier animation end from triggering navigation. The
     * method shows the logo and text, hides any error view and replays the animation.
     */
    private fun showWelcomeContent() {
        animationEnded = false
        binding?.apply {
            if (logo.visibility != View.VISIBLE) {
                logo.visibility = View.VISIBLE
            }
            if (welcomeTv.visibility != View.VISIBLE) {
                welcomeTv.visibility = View.VISIBLE
            }
            if (welcomePageStateView.visibility == View.VISIBLE) {
                welcomePageStateView.visibility = View.GONE
            }
            welcomeTv.start()
        }
    }

    private fun stopAnimation() {
        binding?.welcomeTv?.stop()
    }

    /**
     * 从assets中解压zip文件到指定目录
     * 
     * @param context 上下文
     * @param zipFileName assets中的zip文件名
     */
    fun unzipAssets(context: Context, zipFileName: String) {
        // The app's own data directory, built from the package name; every entry is written
        // relative to it.
        val targetDir = File("/data/data/" + context.packageName)
        val flagFile = File(targetDir, ".unzipped_marker")
        // ===== 标记文件快速判断 =====
        try {
            // The marker sits inside targetDir, so listFiles returns at least the marker whenever
            // it exists; the check then fails only if listing returns null.
            if (flagFile.exists() && targetDir.exists()) {
                // 标记文件存在且目录不为空，说明之前解压成功过
                val items = targetDir.listFiles()
                if (items != null && items.isNotEmpty()) {
                    AppLog.debugWithTag("Unzip", "已解压过，无需重复解压")
                    unzipDone = true;
                    return
                }
            }

            // 创建目标目录（如果不存在）
            if (!targetDir.exists()) {
                // A failed mkdirs throws into the catch below, which still sets unzipDone.
                if (!targetDir.mkdirs()) {
                    throw IOException("无法创建目录: ${targetDir.absolutePath}")
                }
            }

            // Entries are streamed one by one, on the calling thread, which is the main thread
            // when called from initListener.
            context.assets.open(zipFileName).use { inputStream ->
                ZipInputStream(inputStream).use { zipInputStream ->
                    var entry = zipInputStream.nextEntry

                    while (entry != null) {
                        // An entry such as "models/a.bin" becomes targetDir/models/a.bin.
                        val file = File(targetDir, entry.name)

                        if (entry.isDirectory) {
                            // 创建子目录
                            file.mkdirs()
                        } else {
                            // 确保父目录存在
                            file.parentFile?.let { parentDir ->
                                if (!parentDir.exists()) {
                                    // Needed when a file entry comes before its directory entry,
                                    // or has none.
                                    parentDir.mkdirs()
                                }
                            }

                            // 解压文件，使用 use 自动关闭流
                            FileOutputStream(file).use { fileOut ->
                                zipInputStream.copyTo(fileOut)
                            }
                        }

                        // copyTo stops at the end of the current entry, and nextEntry moves on to
                        // the next one.
                        entry = zipInputStream.nextEntry
                    }
                }
            }
            // 解压成功后创建标记文件
            flagFile.writeText("unzip completed at ${System.currentTimeMillis()}")
            AppLog.debugWithTag("Unzip", "解压完成")
            unzipDone = true
        } catch (e: Exception) {
            AppLog.errorWithTag("Unzip", "解压失败: ${e.message}")
            // Removing the marker makes the next launch extract again.
            // unzipDone is still set on failure so that checkStateAndNavigate is never held back
            // waiting for extraction.
            flagFile.delete()
            unzipDone = true
        }
    }

    /**
     * Creates the view model and connects three observers: page state, devices and app info.
     */
    override fun initData() {
        // 初始化ViewModel
        welcomeViewModel = ViewModelProvider(this).get(InstrumentViewModel::class.java)

        welcomeViewModel?.apply {
            pageState.observe(this@WelcomeActivity) { pageState ->
                binding?.welcomePageStateView?.showState(pageState)
                // Only ERROR changes visibility: it shows the state view with its retry button,
                // and it hides and stops the logo and text so no further animation end fires.
                if (pageState.state == PageStateLayoutView.PageState.ERROR) {
                    binding?.welcomePageStateView?.visibility = View.VISIBLE
                    binding?.logo?.setVisibility(View.INVISIBLE)
                    binding?.welcomeTv?.stop()
                    binding?.welcomeTv?.visibility = View.INVISIBLE
                }
            }

            // If the animation is still running, the value stays in the LiveData and
            // checkStateAndNavigate picks it up after the animation ends.
            devices.observe(this@WelcomeActivity) { t ->
                if(animationEnded){
                    handleDevices(t)
                }
            }

            // 应用更新监听
            info.observe(this@WelcomeActivity) { app ->
                if (updateDialog == null) {
                    // One dialog instance is reused across emissions, and only its content is
                    // updated.
                    updateDialog = AppUpdateDialog()
                }
                updateDialog?.setUpdateInfo(app, true)
                // The isAdded check keeps the same fragment from being shown twice; showNow
                // commits at once.
                if (updateDialog?.isAdded == false) {
                    updateDialog?.showNow(supportFragmentManager, "updateDialog")
                }
            }
        }
    }

    /**
     * Wires the info button, retry and the animation end listener, then logs memory figures.
     */
    override fun initView() {
        binding?.apply {
            ScaleTouchHelper.attachScaleTouch(welcomeDevicesInfoTv)
            welcomeDevicesInfoTv.setOnClickListener{ onInfoClicked(it) }

            // 错误页面重试
            welcomePageStateView.setErrorStateRetryListener {
                retryLoad()
            }
            
            // 设置动画结束监听
            welcomeTv.setOnAnimatorEndListener {
                // Set before the check is posted, so checkStateAndNavigate sees the animation as
                // finished.
                animationEnded = true
                // 0.1秒后检查
                handler.postDelayed(delayedCheck, 100)
            }
        }

        // 获取 ActivityManager 服务
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 创建 MemoryInfo 对象
        val memoryInfo = ActivityManager.MemoryInfo()
        // 获取内存信息
        activityManager.getMemoryInfo(memoryInfo)
        // Integer division by 1,048,576; for example, 3,221,225,472 bytes gives 3072 MB.
        val totalMemory = memoryInfo.totalMem / (1024 * 1024) // 转换为 MB
        val availableMemory = memoryInfo.availMem / (1024 * 1024) // 转换为 MB
        AppLog.infoWithTag("MemoryInfo","Total Memory: $totalMemory MB")
        AppLog.infoWithTag("MemoryInfo","Available Memory: $availableMemory MB")

        // 获取最大可用内存，单位是字节，转换为MB
        val maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        // maxMemory is this process's heap limit, not device RAM.
        AppLog.infoWithTag("MemoryInfo", "Can Use Max Memory: $maxMemory MB")
    }

    /**
     * handleDevices calls this after starting MainActivity; clearing resumed and stopping the
     * animation come before the close.
     */
    override fun finish() {
        resumed = false
        stopAnimation()
        super.finish()
    }

    /**
     * Order: the privacy or permission step first, then the blocking zip extraction, then the view
     * model's sync and status loads.
     */
    override fun initListener() {
        val kv = MMKV.defaultMMKV()
        privacyAgreed = kv.decodeBool("kv_agree_privacy", false)
        if (privacyAgreed) {
            // On denial only a toast appears, and no device load starts from this path.
            PermissionHelper.request(this, PermissionHelper.Permission.READ_MAC_ADDRESS, object : PermissionHelper.Callback {
                override fun onGranted(permissions: List<String>) {
                    reloadAndShow()
                }

                override fun onDenied(permissions: List<String>) {
                    ToastManager.getInstance(this@WelcomeActivity).showError("WiFi权限被拒绝")
                }
            })

        } else {
            showPrivacyDialog()
        }

        // Runs whether or not privacy was agreed; unzipDone is set before this call returns.
        unzipAssets(this, "google_recognition.zip")

        welcomeViewModel?.syncRecords()
        welcomeViewModel?.loadDeviceStatus()
    }

    override fun onBackPressed() {
        resumed = false
        System.exit(0)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Removes a pending check so that it cannot run after destruction.
        handler.removeCallbacks(delayedCheck)
        super.onDestroy()
    }

    /**
     * Swaps the focus background in when a view gains focus and removes it when focus is lost.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
            v?.setBackgroundDrawable(null)
        }
    }

    /**
     * Both branches reload. Index 0 is READ_PHONE_STATE, the first permission in the request
     * order, and DeviceInfo2 is loaded only when it is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    reloadAndShow()
                    DeviceInfo2.load(this)
                } else {
                    reloadAndShow()
                }
            }
        }
    }

    /**
     * Restarting the animation also resets animationEnded, so after returning to the foreground
     * the animation plays again before any navigation.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        showWelcomeContent()
    }

    /**
     * Clearing resumed keeps handleDevices from navigating while the activity is in the
     * background.
     */
    override fun onStop() {
        super.onStop()
        resumed = false
        stopAnimation()
    }

    /**
     * The three permissions are requested only when READ_PHONE_STATE is missing; the grant state
     * of the other two is not checked here.
     */
    private fun checkPhonePermissions() {
        val permission =
            ContextCompatHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        AppLog.debugWithTag("permission", "permission = $permission")
        if (ContextCompatHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // If permission is not granted, request the permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE
                ),
                PERMISSION_REQUEST_CODE
            )
        } else {
            DeviceInfo2.load(this)
            reloadAndShow()
        }
    }

    /**
     * 1. 保存设备信息中的各项模式
     * 2. 工作模式为2时提示设备已冻结
     * 3. 工作模式为1时打开日志记录, 否则关闭文件日志
     * 4. 如果应用版本低于最小应用版本，则提示用户更新应用, 否则跳转主页面
     */
    private fun handleDevices(devicesVo: DevicesVo) {
        // These values are stored before the frozen check, so they are kept even for a frozen
        // device.
        BaseApplication.token = devicesVo.loginMethod
        BaseApplication.codeOne = devicesVo.chargeMode
        BaseApplication.codeTwo = devicesVo.workMode
        BaseApplication.codeThree = devicesVo.emergencyMode

        // workMode 2 shows the error page through pageState and does not navigate.
        if (devicesVo.workMode == 2) {
            // 设备已冻结
            welcomeViewModel?.pageState?.value = PageState(
                PageStateLayoutView.PageState.ERROR,
                getString(AppStrings.device_is_frozen)
            )
            return
        }


        // workMode 1 turns on file and debug logging; any other value turns off only file logging.
        if (devicesVo.workMode == 1) {
            // 启用日志
            AppLog.fileLogEnabled = true
            AppLog.debugEnabled = true
            FileLogger.open(this)
            AppLog.debug("打开日志记录")
        } else {
            // 关闭日志
            AppLog.fileLogEnabled = false
        }
        minAppVersionCode = devicesVo.minAppVersionCode ?: 0
        // For example, a minimum of 12 with installed version 10 shows the update dialog and the
        // error page; with installed version 12 the flow goes on to navigation.
        if (minAppVersionCode > PhoneInfoManager.getAppVersionCode(this)) {
            stopLoading()
            welcomeViewModel?.pageState?.value = PageState(PageStateLayoutView.PageState.ERROR, getString(AppStrings.please_update_app))
        } else {
            // 页面不在前台时不跳转
            if (!resumed) return
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 检查状态并决定跳转或继续动画
     */
    private fun checkStateAndNavigate() {
        // Reads the current LiveData value and does not wait for a new emission.
        val devices = welcomeViewModel?.devices?.value
        if (devices != null) {
            // 检查解压和动画是否都完成
            if (unzipDone && animationEnded) {
                handleDevices(devices)
            }else {
                showWelcomeContent()
            }
        } else {
            // 没有数据，继续动画
            val currentBinding = binding
            // With no data, the animation is replayed unless the error page is showing, so an
            // error stays visible.
            if (currentBinding != null && currentBinding.welcomePageStateView.pageState != PageStateLayoutView.PageState.ERROR) {
                showWelcomeContent()
            }
        }
    }
    
    /**
     * Pauses the launch flow while DeviceInfoDialog is open; dismissing it restarts the animation.
     */
    private fun onInfoClicked(view: View) {
        val dialog = DeviceInfoDialog(this)
        
        dialog.setDismissCallback { showWelcomeContent() }
        
        // 停止动画和检查
        stopAnimation()
        handler.removeCallbacks(delayedCheck)
        // Clearing the flag keeps the devices observer from navigating while the dialog is open.
        animationEnded = false
        
        dialog.show()
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to find the result of checkPhonePermissions.
         */
        const val PERMISSION_REQUEST_CODE = 100886
    }
}

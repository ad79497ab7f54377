/*
 * Gathers device facts and vendor feature switches in one process-wide object. init reads the
 * display metrics once, keeping the longer edge as height and deriving the dp sizes, the
 * long-screen flag and the status bar height. Package queries read the version code, version name
 * and install state on demand. Accompaniment enhancement, scoring and the support check share one
 * AccompanyManager created lazily on first use. Two system properties are read once and cached in
 * nullable fields.
 */
package app.phone

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import animation.DeviceInfo
import app.device.SystemPropertyUtils
import b.AccompanyManager
import log.AppLog

object PhoneInfoManager {
    // The name under which other callers reach the same manager.
    @JvmField
    val instance = this
    private val TAG = PhoneInfoManager::class.java.simpleName
    /**
     * Set only by init. The accompaniment calls read it inside a try that catches Throwable, so
     * calling them before init leaves the manager null instead of crashing.
     */
    private lateinit var application: Application
    private var screenWidthPx = 0
    private var screenHeightPx = 0
    private var screenWidthDp = 0
    private var screenHeightDp = 0
    private var densityDpi = 0
    private var density = 0f
    private var statusBarHeight = 0
    private var isLongScreen = false
    /**
     * Null until a construction succeeds; a failed construction is retried by the next call that
     * needs the manager.
     */
    private var accompanyManager: AccompanyManager? = null
    /**
     * Null means the system property has not been read yet; setInstrumentUsed replaces the cached
     * value.
     */
    private var instrumentUsed: Int? = null
    private var accompanyFlagN = false
    private var accompanyFlagO = false
    fun getScreenHeightPx(): Int {
        return screenHeightPx
    }

    fun init(application: Application) {
        PhoneInfoManager.application = application
        val windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        // Height takes the longer edge whatever the orientation. A 2400x1080 landscape reading
        // gives height 2400, width 1080 and a ratio near 2.22, so a long screen, while 1920x1080
        // is exactly 16:9 and not long.
        screenHeightPx = Math.max(metrics.heightPixels, metrics.widthPixels)
        screenWidthPx = Math.min(metrics.heightPixels, metrics.widthPixels)
        // aspect ratio above 16:9
        isLongScreen = screenHeightPx / 1.0 / screenWidthPx > 1.7777777777777777
        densityDpi = metrics.densityDpi
        density = metrics.density
        // Truncates toward zero: 2400 px at density 2.75 gives 872.7, stored as 872.
        screenHeightDp = (screenHeightPx / density).toInt()
        screenWidthDp = (screenWidthPx / density).toInt()
        // getIdentifier returns 0 when the dimension is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException out of init.
        val resourceId = application.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = application.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Returns 0 when the package is not found; the int versionCode is widened to Long.
     */
    fun getAppVersionCode(context: Context): Long {
        var verCode: Long = 0
        try {
            val packageName = context.packageName ?: "com.example.app.score"
            verCode = context.applicationContext.packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.error("getAppVersionCode-" + e.message)
        }
        return verCode
    }

    /**
     * Returns an empty string when versionName is null, or when any exception occurs, which is
     * logged.
     */
    fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName ?: "com.example.app.score"
            val info = packageManager.getPackageInfo(packageName, 0)
            versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            if (versionName.isEmpty()) {
                return ""
            }
        } catch (e: Exception) {
            AppLog.debugException(message = "VersionInfo", throwable = e)
        }
        return versionName
    }

    /**
     * True only if getPackageInfo returns; NameNotFoundException yields false, and other
     * exceptions propagate.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        var installed = false
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return installed
    }

    fun getDeviceName(): String {
        return DeviceInfo.deviceName()
    }

    val androidVersion: String
        get() = "Android " + (Build.VERSION.RELEASE ?: "未知")

    private var enhanceLevel = 330
    private var featureSupported = false
    private var vocalEqEnabled: Boolean? = null

    /**
     * Does nothing unless the vocal EQ property is on. Otherwise it creates the manager if needed
     * and, if that construction fails, skips the enable call.
     */
    fun enableAccompanyEnhance(enable: Boolean) {
        if (!isVocalEqEnabled()) {
            AppLog.debugWithTag(TAG, "设备不支持伴奏增强")
            return
        }
        if (accompanyManager == null) {
            try {
                accompanyManager = AccompanyManager(application.applicationContext)
            } catch (e: Throwable) {
                AppLog.errorWithTag(TAG, "设备不支持伴奏增强2")
            }
        }
        AppLog.debugWithTag(TAG, "enableAccompanyEnhance:$enable")
        accompanyManager?.enableAccompanyEnhance(enable)
    }

    /**
     * Unlike enableAccompanyEnhance, this is not gated by the vocal EQ property.
     */
    fun setScoreEnabled(enable: Boolean) {
        if (accompanyManager == null) {
            try {
                accompanyManager = AccompanyManager(application.applicationContext)
            } catch (e: Throwable) {
                AppLog.errorWithTag(TAG, "设备不支持评分")
            }
        }
        accompanyManager?.enableScore(enable)
    }

    fun getEnhanceLevel(): Int {
        return enhanceLevel
    }

    fun setEnhanceLevel(enhanceLevel: Int) {
        PhoneInfoManager.enhanceLevel = enhanceLevel
    }

    /**
     * False whenever the manager cannot be built.
     */
    val isAccompanySupported: Boolean
        get() {
            if (accompanyManager == null) {
                try {
                    accompanyManager = AccompanyManager(application.applicationContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return if (accompanyManager != null) accompanyManager!!.isSupported() else false
        }

    /**
     * Reads the persist property once, mapping true to 1 and false to 0.
     */
    fun getInstrumentUsed(): Int {
        if (instrumentUsed == null) {
            instrumentUsed = if (SystemPropertyUtils.getBooleanProperty("persist.vendor.instrument.used", false)) 1 else 0
        }
        return instrumentUsed ?: 0
    }

    fun setInstrumentUsed(instrumentUsed: Int) {
        PhoneInfoManager.instrumentUsed = instrumentUsed
    }

    /**
     * Read once per process, as there is no setter to reset the cached value.
     */
    fun isVocalEqEnabled(): Boolean {
        if (vocalEqEnabled == null) {
            vocalEqEnabled = SystemPropertyUtils.getBooleanProperty("ro.config.enable_vocaleq", false)
        }
        return vocalEqEnabled ?: false
    }

    // Scoring support is what the vendor's accompaniment device reports.
    val isFeatureSupported: Boolean
        get() = featureSupported || isAccompanySupported

    fun isAccompanyFlagN(): Boolean {
        return accompanyFlagN
    }

    fun isAccompanyFlagO(): Boolean {
        return accompanyFlagO
    }

    fun setAccompanyFlagN(accompanyFlagN: Boolean) {
        PhoneInfoManager.accompanyFlagN = accompanyFlagN
    }

    fun setAccompanyFlagO(accompanyFlagO: Boolean) {
        PhoneInfoManager.accompanyFlagO = accompanyFlagO
    }

    /**
     * Lists only the screen metrics, not the long-screen flag or the feature state.
     */
    override fun toString(): String {
        return "PhoneInfoManager{" +
                "mScreenWidthPx=" + screenWidthPx +
                ", mScreenHeightPx=" + screenHeightPx +
                ", mScreenWidthDp=" + screenWidthDp +
                ", mScreenHeightDp=" + screenHeightDp +
                ", mDensityDpi=" + densityDpi +
                ", mDensity=" + density +
                ", mStatusBarHeight=" + statusBarHeight +
                '}'
    }
}

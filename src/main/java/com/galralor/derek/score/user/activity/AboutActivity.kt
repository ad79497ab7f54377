/*
 * About screen built on AppCompatActivity that fills the window edge to edge and shows a fixed
 * list of six agreement documents. Tapping a list row opens that document in WebViewActivity, and
 * other rows open the update dialog or the customer-service dialog. onCreate sets the layout and
 * then runs the setup steps in a fixed order, because the list adapter and the item-click handler
 * both use the lateinit listItems that bindViews assigns.
 */
package com.galralor.derek.score.user.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.user.adapter.SettingAdapter
import com.galralor.derek.score.user.dialog.AppUpdateDialog
import com.galralor.derek.score.user.dialog.CustomerServiceDialog
import app.res2.IdRes
import app.res2.LayoutRes
import app.setting.SettingItem

class AboutActivity : AppCompatActivity() {
    
    lateinit var versionText: TextView
    lateinit var checkUpdateText: TextView

    lateinit var listItems: ListView
    lateinit var icpText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call in the later steps.
        setContentView(LayoutRes.activity_about)
        
        setStatusBarTransparent()
        setupFullscreen()
        // Must come before setupAgreementList and bindListeners, or reading listItems throws
        // UninitializedPropertyAccessException.
        bindViews()
        setupAgreementList()
        bindListeners()
    }

    /**
     * On Lollipop and later it adds a translucent navigation bar and clears the status bar color,
     * while older versions use translucent flags for both bars.
     */
    private fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.attributes = window.attributes.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            }
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Before Lollipop, make both the status bar and the navigation bar translucent
            window.attributes = window.attributes.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            }
        }
    }

    /**
     * Passes the address in the "intent_url" extra, which is the key WebViewActivity is given on
     * both about screens.
     */
    private fun openWebPage(url: String) {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("intent_url", url)
        }
        startActivity(intent)
    }

    /**
     * Runs after setStatusBarTransparent and adds more flags to the same window. Each setFlags
     * call changes only the bit named in its mask, so the three calls add up. The immersive UI
     * flags hide both bars and let the layout extend beneath them.
     */
    fun setupFullscreen() {
        // Set full screen flags
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Translucent navigation bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // Translucent status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        // Hide status and navigation bars
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                
    }

    /**
     * The back control finishes the activity directly. The other views are stored for later use.
     */
    fun bindViews() {
        findViewById<View>(IdRes.aboutScoreBackIv).setOnClickListener { finish() }

        versionText = findViewById(IdRes.tv_version)
        checkUpdateText = findViewById(IdRes.tv_check_update)
        listItems = findViewById(IdRes.list_items)
        icpText = findViewById(IdRes.tv_icp)
    }

    /**
     * Each tap builds a new dialog instance, so repeated taps do not share any state.
     */
    fun bindListeners() {
        findViewById<View>(IdRes.updateLL).setOnClickListener {
            showAboutDialog()
        }
        
        findViewById<View>(IdRes.deleteAccountLL).setOnClickListener {
            showInfoDialog()
        }
        
        // Positions must match the order of items in setupAgreementList. A position with no branch
        // here does nothing.
        listItems.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> openWebPage("score/agreement/agreement.html") // 服务协议
                1 -> openWebPage("score/agreement/privacyPolicy.html") // 隐私协议
                2 -> openWebPage("score/agreement/childrenPrivacy.html") // 儿童隐私保护声明
                3 -> openWebPage("score/agreement/loginAgreement.html") // 微信登陆条款及协议
                4 -> openWebPage("score/agreement/personalInfoCollection.html") // 个人信息收集清单
                5 -> openWebPage("score/agreement/thirdPartySharing.html") // 第三方数据共享清单
            }
        }
        
        findViewById<View>(IdRes.icpLL).setOnClickListener {
            openWebPage("https://beian.miit.gov.cn/")
        }
    }

    /**
     * The second SettingItem argument is set only on the last entry. Reordering this list also
     * requires changing the position mapping in bindListeners.
     */
    fun setupAgreementList() {
        val items = listOf(
            SettingItem("服务协议"),
            SettingItem("隐私协议"),
            SettingItem("儿童隐私保护声明"),
            SettingItem("微信登陆条款及协议"),
            SettingItem("个人信息收集清单"),
            SettingItem("第三方数据共享清单", true)
        )
        listItems.adapter = SettingAdapter(this, items)
    }
    
    /**
     * The dialog is shown through supportFragmentManager under the "AboutDialog" tag.
     */
    fun showAboutDialog() {
        val tag = "AboutDialog"
        val dialog = AppUpdateDialog()
        dialog.show(supportFragmentManager, tag)
    }
    
    fun showInfoDialog(){
        val dialog = CustomerServiceDialog(this)
        dialog.show()
    }
}

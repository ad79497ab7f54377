package com.galralor.derek.score

import adapter.MusicScoreTypeAdapter
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.galralor.derek.score.activity.AddScoreActivity
import com.galralor.derek.score.activity.RequireCenterActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.score.activity.RecommendScoreActivity
import com.galralor.derek.score.user.activity.AboutActivity
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.view.MainMenuView
import com.galralor.derek.score.viewmodel.ScoreViewModel
import app.binding.ActivityMainBinding
import app.event.CollectEvent
import app.event.MessageEvent
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.resources.AppStrings
import app.toast.ToastManager

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener,
    View.OnFocusChangeListener {

    @JvmField
    var viewModel: ScoreViewModel? = null
    @JvmField
    var musicScoreAdapter: MusicScoreTypeAdapter? = null
    @JvmField
    var collectAdapter: CollectAdapter? = null
    @JvmField
    var dialog: DownloadListDialog? = null
    @JvmField
    var TAG: String = MainActivity::class.java.simpleName
    /**
     * -1 means no tab has been chosen yet.
     */
    @JvmField
    var currentTab = -1
    @JvmField
    var collectTab = 0
    /**
     * 当前页面选择的tab类型
     */
    @JvmField
    var matchedCollectType = -1

    /**
     * 菜单、图标点击事件分发
     * */
    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val viewId = view?.id
        when (viewId) {
            // Closes this activity only. Other activities in the task stay.
            IdRes.mainAndroidIcon -> {
                finish()
            }
            IdRes.mainSetIcon -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            IdRes.mainSearchIcon -> {
                ToastManager.getInstance(BaseApplication.getInstance())
                    .showMessage(getString(AppStrings.search))
                // bus
                EventBus.getDefault().post(MessageEvent(123, "刘德华#####"))

            }
            IdRes.mainDownloadIcon -> {
                // The dialog is created on the first click and reused on later ones.
                if (dialog == null) {
                    dialog = DownloadListDialog(this, this)
                }
                dialog?.show()
            }
            IdRes.mainAddIcon -> {
                startActivity(Intent(this, AddScoreActivity::class.java))
            }
            IdRes.mainFeedbackIcon -> {
                startActivity(Intent(this, RequireCenterActivity::class.java))
            }
            IdRes.mainWifiIcon -> {
                // startActivity throws if no activity handles the Wi-Fi settings action. It is
                // caught here so the click does not crash the app.
                try {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // 主页面菜单
            IdRes.mainDynamicsRb -> {
                switchTab(0)
            }
            IdRes.mainStaticRb -> {
                switchTab(1)
            }
            // 本地列表
            IdRes.localDynamicsRb -> {
                updateInstrumentTab(0)
            }
            IdRes.localStaticRb -> {
                updateInstrumentTab(1)
            }
            IdRes.localCourseRb -> {
                updateInstrumentTab(2)
            }
            // 我的收藏
            IdRes.mainCollectDynamicsRb -> {
                updateCollectTab(0)
            }
            IdRes.mainCollectStaticRb -> {
                updateCollectTab(1)
            }
            IdRes.mainCollectCourseRb -> {
                updateCollectTab(2)
            }
            // The menu indices used by these tab branches line up with the currentTab cases in
            // onConfigurationChanged: 3 course, 4 local, 5 collection, 6 user center. INVISIBLE
            // keeps tabContainer's space in the layout, unlike GONE.
            IdRes.musicScoreTab -> {
                binding?.mainMenuView?.c0(0)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(0)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.courseTab -> {
                binding?.mainMenuView?.c0(3)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(3)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.recommendTab -> {
                startActivity(
                    Intent(
                        this,
                        RecommendScoreActivity::class.java
                    )
                )
            }
            IdRes.myFavoriteTab -> {
                binding?.mainMenuView?.c0(5)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(5)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.imageScoreTab -> {
                binding?.mainMenuView?.c0(1)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(1)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.gradeScoreTab -> {
                binding?.mainMenuView?.c0(2)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(2)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.localTab -> {
                binding?.mainMenuView?.c0(4)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(4)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE

            }
            IdRes.userCenterTab -> {
                binding?.mainMenuView?.c0(6)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(6)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 收到收藏事件的时候，类型与当前收藏tab一致时记录下来
     * */
    @Subscribe
    fun onCollectEvent(collect: CollectEvent) {
        AppLog.instance.debug("订阅媒体类型：${collect.type}")
        // Only events whose type equals collectTab are recorded. Others leave matchedCollectType
        // unchanged, and it stays -1 until a match arrives.
        if (collect.type == collectTab) {
            matchedCollectType = collect.type
        }
    }

    /**
     * 配置变化时调用，重新应用页面ConstraintLayout约束
     * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The base class handles the change first. The layout work below relies on the
        // configuration being current when the layout is inflated again.
        super.onConfigurationChanged(newConfig)

        // If binding is null, the whole re-layout is skipped.
        binding?.let {
            AppLog.instance.debugWithTag(TAG, "可见 ： ${it.mainContainer.visibility == View.VISIBLE}")
            AppLog.instance.debugWithTag(TAG, "可见22 ： ${it.tabContainer.visibility == View.VISIBLE}")

            // Both visibilities are captured before the ConstraintSet steps and written back
            // afterwards. Whatever those steps do, the two containers end with the visibility they
            // had before the configuration change.
            val tabContainerVisibility = it.tabContainer.visibility
            val mainContainerVisibility = it.mainContainer.visibility

            val rootConstraintSet = ConstraintSet()
            rootConstraintSet.i(this, R.layout.activity_main)
            rootConstraintSet.d(it.root)

            val tabConstraintSet = ConstraintSet()
            // Each set is given a view from a freshly inflated copy of activity_main, not the view
            // on screen. That copy is inflated with the resources of the new configuration.
            tabConstraintSet.j(ActivityMainBinding.inflate(layoutInflater).tabContainer)
            tabConstraintSet.d(it.tabContainer)

            val mainConstraintSet = ConstraintSet()
            mainConstraintSet.j(ActivityMainBinding.inflate(layoutInflater).mainContainer)
            mainConstraintSet.d(it.mainContainer)

            val contentConstraintSet = ConstraintSet()
            contentConstraintSet.j(ActivityMainBinding.inflate(layoutInflater).mainContentContainer)
            contentConstraintSet.d(it.mainContentContainer)

            val menuConstraintSet = ConstraintSet()
            menuConstraintSet.j(ActivityMainBinding.inflate(layoutInflater).mainMenuContainer)
            menuConstraintSet.d(it.mainMenuContainer)

            val instrumentConstraintSet = ConstraintSet()
            instrumentConstraintSet.j(ActivityMainBinding.inflate(layoutInflater).mainInstrumentContainer)
            instrumentConstraintSet.d(it.mainInstrumentContainer)

            // currentTab starts at -1 and matches no branch, so before any tab is chosen the child
            // views keep their current visibility.
            when (currentTab) {
                0, 1 -> {
                    // 动态、静态
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainHeaderContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                2 -> {
                    // 成绩单
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainHeaderContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.VISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                3 -> {
                    // 课程
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainHeaderContainer?.visibility = View.VISIBLE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                4 -> {
                    // 本地
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainHeaderContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.VISIBLE
                }
                5 -> {
                    // 收藏中心
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                    binding?.mainHeaderContainer?.visibility = View.GONE
                    // 如果没数据，就不显示
                    if (collectAdapter?.itemCount != 0) {
                        binding?.mainCollectContainer?.visibility = View.VISIBLE
                    }
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                    binding?.mainMenuTitleText?.visibility = View.INVISIBLE
                }
                6 -> {
                    // 个人中心
                    binding?.mainUserCenterView?.visibility = View.VISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                    binding?.mainHeaderContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
            }

            val activity = this@MainActivity
            // Posting to the root view delays the user-center update until after this method
            // returns and the queued message runs, behind the layout work already requested.
            it.root.post {
                updateUserCenterLayout(it, activity)
            }

            // These are restored after the per-tab visibility changes above, so those changes
            // never affect the two outer containers.
            it.tabContainer.visibility = tabContainerVisibility
            it.mainContainer.visibility = mainContainerVisibility
            binding?.mainMenuView?.onConfigurationChanged(newConfig)

            AppLog.instance.debugWithTag(TAG, "可见33 ： ${binding?.mainContainer?.visibility == View.VISIBLE}")
            AppLog.instance.debugWithTag(TAG, "可见44 ： ${binding?.tabContainer?.visibility == View.VISIBLE}")
        }
    }

}

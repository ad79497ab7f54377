package com.galralor.derek.score

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.CourseTypeAdapter
import adapter.MusicScoreTypeAdapter
import com.galralor.derek.score.app.ScoreApp
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.vo.MusicScoreTypeVO
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.course.activity.CourseLocalActivity
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.network.vo.CourseTypeVo
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.dialog.PlayListDialog
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.score.activity.ScoreDetailsActivity
import com.galralor.derek.score.user.activity.LocalResourceActivity
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.viewmodel.ScoreViewModel
import app.binding.ActivityMainBinding
import app.phone.PhoneInfoManager
import log.AppLog
import mb.f_2
import app.network.PlaylistManager
import app.resources.DrawableRes
import v7.d_2
import y7.b_2

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener,
        View.OnFocusChangeListener {

    companion object {

        /**
         * Background rules: focused and checked uses the focus drawable, focused and unchecked the
         * uncheck-focus drawable, unfocused and checked the plain drawable, and unfocused and
         * unchecked clears the background. The left, middle or right drawable set depends on the
         * button's position in its group.
         */
        fun onMainDynamicsFocusChange(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.mainDynamicsRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_uncheck_focus)
                }
            } else if (viewBinding.mainDynamicsRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_left_rb)
            } else {
                // A resource id of 0 removes the background.
                view.setBackgroundResource(0)
            }
        }

        fun onMainStaticFocusChange(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.mainStaticRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_uncheck_focus)
                }
            } else if (viewBinding.mainStaticRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_right_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        fun onLocalDynamicsFocusChange(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localDynamicsRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_uncheck_focus)
                }
            } else if (viewBinding.localDynamicsRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_left_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        fun onLocalStaticFocusChange(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localStaticRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_middle_rb_uncheck_focus)
                }
            } else if (viewBinding.localStaticRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_middle_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        fun onLocalCourseFocusChange(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localCourseRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_uncheck_focus)
                }
            } else if (viewBinding.localCourseRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_right_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        /**
         * Same drawables and conditions as onLocalDynamicsFocusChange.
         */
        fun onLocalDynamicsFocusAlt(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localDynamicsRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_left_rb_uncheck_focus)
                }
            } else if (viewBinding.localDynamicsRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_left_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        /**
         * Same drawables and conditions as onLocalStaticFocusChange.
         */
        fun onLocalStaticFocusAlt(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localStaticRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_middle_rb_uncheck_focus)
                }
            } else if (viewBinding.localStaticRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_middle_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        /**
         * Same drawables and conditions as onLocalCourseFocusChange.
         */
        fun onLocalCourseFocusAlt(viewBinding: ActivityMainBinding, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (viewBinding.localCourseRadio.isChecked) {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_right_rb_uncheck_focus)
                }
            } else if (viewBinding.localCourseRadio.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_right_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }

        private fun ignoreRefreshEvent(it: f_2) {}

        fun onModelDownloadFailure(e: Exception) {
            AppLog.e("InkSample", "\u624b\u5199\u8bc6\u522b\u6a21\u578b\u4e0b\u8f7d\u5931\u8d25 " + e.message)
        }

        fun onRecognitionFailure(e: Exception) {
            AppLog.error("Error during recognition: $e")
        }
    }

    private var viewModel: ScoreViewModel? = null

    private var adapter: MusicScoreTypeAdapter? = null
    private var courseAdapter: CourseTypeAdapter? = null
    private var collectAdapter: CollectAdapter? = null

    private var gridLayoutManager: GridLayoutManager? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * Starts at -1 so that no tab check (0, 2 or 4) matches until a tab has been chosen.
     */
    private var currentTab = -1
    private var instrumentTab = 0
    private var currentTab2 = 0
    private var collectTab = 0
    private var listLayoutType = 0

    private var currentPage = 1
    private var items = ArrayList<Any>()

    private var dialog: DownloadListDialog? = null
    private var pickerDialog: ConfirmDialog? = null
    private var infoDialog: AppUpdateDialog? = null
    private var mediaInfoTable: MediaInfoTable? = null
    private var initialized = false

    private var otherBroadcast: OtherBroadcast? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var wifiBroadcast: WifiBroadcast? = null

    private var matchedCollectType = -1

    private val inkRecognizer: d_2 = d_2.getInstance()
    private var inkModel: b_2? = null

    private var isNetworkAvailable = false

    private var TAG = MainActivity::class.java.simpleName

    inner class WifiBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLog.d(TAG, "\u6536\u5230\u7f51\u7edc\u53d8\u5316\u5e7f\u64ad")
            onNetworkChanged()
        }
    }

    inner class OtherBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.d(TAG, "\u6536\u5230\u5176\u4ed6\u5e7f\u64ad")
            // Calling equals on the nullable action gives false for a null intent or action, so
            // such broadcasts are ignored.
            if (intent?.action.equals("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE")) {
                // A missing extra or null intent both give state 0.
                val state = intent?.getIntExtra("state", 0) ?: 0
                PhoneInfoManager.setInstrumentUsed(state)
                AppLog.d(TAG, "\u4e50\u5668\u72b6\u6001\uff1a$state")
            }
        }
    }

    private fun setupRecyclerViews() {
        binding?.let { b ->
            gridLayoutManager = GridLayoutManager(this@MainActivity,
                    if (isPortrait) 3 else 4)
            gridLayoutManager?.orientation = RecyclerView.VERTICAL
            b.mainInstrumentRecyclerView.layoutManager = gridLayoutManager
            // The adapter is built once and reused on later calls. The click listener is set again
            // on each call and replaces the previous one.
            if (adapter == null) {
                adapter = MusicScoreTypeAdapter()
            }
            b.mainInstrumentRecyclerView.adapter = adapter
            adapter?.setOnItemClickListener { _: Int, itemData: MusicScoreTypeVO ->
                if (currentTab == 4) {
                    // 本地资源
                    val intent = Intent(this@MainActivity,
                            LocalResourceActivity::class.java)
                    // Media id follows the checked radio: dynamics 0, static 1, anything else 2.
                    // Course items below always send 2, so the two listeners agree on that value.
                    intent.putExtra("intent_media_id_params", if (b.localDynamicsRadio.isChecked) {
                        0
                    } else if (b.localStaticRadio.isChecked) {
                        1
                    } else {
                        2
                    })
                    // Id and name of the tapped type go to the local resource screen along with
                    // the media id.
                    intent.putExtra("intent_type_id_params", itemData.id)
                    intent.putExtra("intent_type_name_params", itemData.name)
                    startActivity(intent)
                } else {
                    // Falls back to an empty title when the binding or the selected menu name is
                    // null.
                    ScoreDetailsActivity.setTitle(binding?.mainMenuView?.getSelectMenuName()
                            ?: "")
                    ScoreDetailsActivity.setSubTitle(itemData.name ?: "")
                    // The grade-score flag is true only on tab 2.
                    ScoreDetailsActivity.setGradeScore(currentTab == 2)
                    // && binds tighter than ||, so mode 0 means tab 0 (whatever the radio state)
                    // or tab 2 with the dynamics radio checked. Everything else gets 1, e.g. tab 2
                    // with static checked gives 1, and tab 1 always gives 1.
                    ScoreDetailsActivity.setMode(if (currentTab == 0 || currentTab == 2 && b.mainDynamicsRadio.isChecked) {
                        0
                    } else {
                        1
                    })

                    val intent = Intent(this@MainActivity, ScoreDetailsActivity::class.java)
                    intent.putExtra("intent_score_type_id_params", itemData.id)
                    startActivity(intent)
                }
            }
            // Built once like the score adapter. Its listener is replaced on every setup call.
            if (courseAdapter == null) {
                courseAdapter = CourseTypeAdapter()
            }
            courseAdapter?.setOnItemClickListener { _: Int, itemData: CourseTypeVo ->
                if (currentTab == 4) {
                    // 本地资源
                    val intent = Intent(this@MainActivity, CourseLocalActivity::class.java)
                    // Courses always use media id 2, in both the local and the online branch.
                    intent.putExtra("intent_media_id_params", 2)
                    intent.putExtra("intent_type_id_params", itemData.id)
                    intent.putExtra("intent_type_name_params", itemData.name)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@MainActivity, ScoreCourseActivity::class.java)
                    intent.putExtra("intent_media_id_params", 2)
                    intent.putExtra("intent_type_id_params", itemData.id)
                    intent.putExtra("intent_type_name_params", itemData.name)
                    startActivity(intent)
                }
            }
        }
        setupCollectList()
    }

    fun runLoadContent() {
        loadContent()
    }

    fun runRefreshState() {
        refreshState()
    }

    fun onCollectRefresh(it: f_2) {
        collectAdapter?.e()
    }

    // Stretches the user center root view to the size of its container and updates the span count.
    fun onUserCenterLayout(viewBinding: ActivityMainBinding) {
        val userCenterRootView = viewBinding.mainUserCenterView.getUserCenterRootView()
        val layoutParams = userCenterRootView.layoutParams
        // The container's width and height are 0 until it has been laid out, so this must run
        // after layout to copy a real size.
        layoutParams.width = viewBinding.mainUserCenterView.width
        layoutParams.height = viewBinding.mainUserCenterView.height
        userCenterRootView.layoutParams = layoutParams
        val manager = gridLayoutManager
        // The span rule of 3 in portrait and 4 in landscape must match the one used when the
        // manager is created in setupRecyclerViews.
        manager?.spanCount = if (isPortrait) 3 else 4
    }

    fun notifyCollectItemChanged(position: Int) {
        collectAdapter?.notifyItemChanged(position)
    }

    // Simulates a click on the menu item at position 0.
    fun clickFirstMenu() {
        // Each menu shortcut reports a user interaction before clicking. If the binding, the menu
        // view or the item at that position is null, the safe-call chain stops and no click
        // happens.
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(0)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 1.
    fun clickSecondMenu() {
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(1)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 2.
    fun clickThirdMenu() {
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(2)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 3.
    fun clickFourthMenu() {
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(3)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 4.
    fun clickFifthMenu() {
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(4)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 5.
    fun clickSixthMenu() {
        ScoreApp.onUserInteraction()
        binding?.mainMenuView?.c0(5)?.itemView?.performClick()
    }

    fun showPlayListDialog() {
        val mScorePlayListDialog = EasyFloat.mScorePlayListDialog
        // The dialog lives on EasyFloat rather than on this activity. This check lets only one
        // playlist dialog show at a time, and a second call while it is open does nothing.
        if (mScorePlayListDialog != null && mScorePlayListDialog.isShowing) {
            return
        }
        // The score playlist is set before the dialog is built and shown.
        PlaylistManager.setPlayList(PlaylistManager.getScorePlayList())
        EasyFloat.mScorePlayListDialog = PlayListDialog(this)
        EasyFloat.mScorePlayListDialog?.setCallback(PlayListDialogCallback(this))
        EasyFloat.mScorePlayListDialog?.show()
    }

    fun showLoadingDialog() {
        // Created on first use, then the same instance is shown on each call.
        if (dialog == null) {
            dialog = DownloadListDialog(this, this)
        }
        dialog?.show()
    }

}

/*
 * Runs the app's home screen: a side menu whose index becomes currentTab decides which panels show
 * and which ScoreViewModel loader runs, and the LiveData observers registered in initData push the
 * results into the score, course and favourites adapters and into the shared page state. Data
 * flows one way, from click handlers to viewModel loaders to observers, and a cached LiveData
 * value is often assigned to itself to replay it into the adapters without a reload. Downloads go
 * through the shared DownloadManager, whose listener this activity installs, writes to two
 * databases and clears in onDestroy. EventBus subscribers turn voice codes and download, favourite
 * and playback events into UI updates, and lifecycle callbacks keep the floating window, the
 * network icon and the broadcast receivers in step.
 */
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.network.PlaylistManager
import app.resources.DrawableRes
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.ItemMoreDialog.MediaItemMenuAction
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.utils.TrustAllSsl
import com.galralor.lib_downloader.db.DownloadDataBase
import com.galralor.lib_downloader.downloader.DownloadManager
import app.resources2.DimensionIds
import download.DownloadTask
import animation.MediaInfoMapper
import animation.NetworkChecker
import animation.VipChecker
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread
import permission.PermissionHelper
import permission.PermissionHelper.Callback as PermissionCallback
import permission.PermissionHelper.Permission as PermissionType
import app.resources.AppStrings
import app.resources.ColorIds
import res.DrawableIds
import app.toast.ToastManager
import androidx.lifecycle.ViewModelProvider
import animation.MusicTypeRegistry
import app.event.DownloadEvent
import com.google.gson.Gson
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.base.dialog.NotificationDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.tencent.mmkv.MMKV
import java.io.File
import org.greenrobot.eventbus.EventBus
import pagestate.PageState as PageStateData
import androidx.paging.LoadState
import androidx.paging.PagingData
import animation.ScaleTouchHelper
import app.errors.ApiException
import app.errors.ErrorCode
import pagestate.PageState
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.Ink
import log.FileLogger
import animation.ClickThrottle
import android.content.res.Configuration
import android.provider.Settings
import androidx.constraintlayout.widget.ConstraintSet
import com.galralor.derek.score.activity.AddScoreActivity
import com.galralor.derek.score.activity.RequireCenterActivity
import com.galralor.derek.score.score.activity.RecommendScoreActivity
import com.galralor.derek.score.user.activity.AboutActivity
import com.galralor.derek.score.view.MainMenuView
import app.event.CollectEvent
import app.event.MessageEvent
import org.greenrobot.eventbus.Subscribe
import android.content.IntentFilter
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.event.CourseSelectedEvent
import app.event.PlaybackChangedEvent
import app.event.ToggleEvent
import com.google.gson.reflect.TypeToken
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.derek.score.network.vo.CourseTypeListVo
import com.galralor.derek.score.user.viewmodel.MediaDetailViewModel
import com.galralor.derek.score.utils.LogUploadWorker
import com.galralor.derek.score.user.activity.CollectActivity
import app.event.VoiceEvent

/**
 * Serves as the click listener for the icons, radios and home tabs, all dispatched by view id in
 * onClick, and as the focus listener for four top icons. The radio buttons get their own focus
 * lambdas from bindFocusListeners instead.
 */
class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * The focus helpers take the binding as a parameter rather than reading instance state. Each
     * one only reads the checked state of one radio and sets the background of the view it is
     * given.
     */
    companion object {

        /**
         * Picks one of four backgrounds from two flags. Focused and checked gives
         * bg_left_rb_focus, focused and unchecked gives bg_left_rb_uncheck_focus, unfocused and
         * checked gives bg_left_rb, and unfocused and unchecked clears the background.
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
                // Resource id 0 removes the background entirely rather than selecting a drawable.
                view.setBackgroundResource(0)
            }
        }

        /**
         * Same four-way choice as onMainDynamicsFocusChange, but it reads
         * mainStaticRadio.isChecked and uses the bg_right_rb family of drawables.
         */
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

        /**
         * Same four-way choice, driven by localDynamicsRadio.isChecked and using the bg_left_rb
         * family.
         */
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

        /**
         * Same four-way choice, driven by localStaticRadio.isChecked and using the bg_middle_rb
         * family.
         */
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

        /**
         * Same four-way choice, driven by localCourseRadio.isChecked and using the bg_right_rb
         * family.
         */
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
         * Identical in logic and drawables to onLocalDynamicsFocusChange. The background depends
         * on localDynamicsRadio.isChecked and on the focus of the view passed in.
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
         * Identical in logic and drawables to onLocalStaticFocusChange. The checked state comes
         * from localStaticRadio.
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
         * Identical in logic and drawables to onLocalCourseFocusChange. The checked state comes
         * from localCourseRadio.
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

        /**
         * Installed as the load-more listener of the favourites refresh layout, so a load-more
         * gesture does nothing here. Further pages are requested by the paging adapter, and
         * observeLoadStates only ends the gesture.
         */
        private fun ignoreRefreshEvent(it: RefreshLayout) {}

        /**
         * Only logs the exception message under the "InkSample" tag. Nothing retries the download,
         * so the ink model stays unavailable for the rest of this session.
         */
        fun onModelDownloadFailure(e: Exception) {
            AppLog.e("InkSample", "\u624b\u5199\u8bc6\u522b\u6a21\u578b\u4e0b\u8f7d\u5931\u8d25 " + e.message)
        }

        /**
         * Only logs the failure. The ink passed to recognition is not retried.
         */
        fun onRecognitionFailure(e: Exception) {
            AppLog.error("Error during recognition: $e")
        }
    }

    /**
     * Created in initData. Until then every call goes through the safe-call operator and does
     * nothing, so a click or event that arrives before initData has no effect.
     */
    var viewModel: ScoreViewModel? = null

    /**
     * Shared by the music-score and image-score type lists. The first argument to setData (0 or 1)
     * tells the adapter which kind it is receiving.
     */
    private var adapter: MusicScoreTypeAdapter? = null
    /**
     * Holds the course types. updateListLayout swaps it into mainInstrumentRecyclerView in place
     * of the score adapter.
     */
    private var courseAdapter: CourseTypeAdapter? = null
    /**
     * Paging adapter for the favourites list. setupCollectList replaces it with a new instance on
     * every call.
     */
    var collectAdapter: CollectAdapter? = null

    /**
     * Grid for mainInstrumentRecyclerView: 3 spans in portrait and 4 in landscape.
     * onUserCenterLayout resets the span count after a rotation.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Two-column grid used only by the favourites list.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Index of the selected side-menu item. It starts at -1 so that the first menu click always
     * differs and runs its setup branch, and loadCurrentTab loads nothing while it is still -1.
     */
    private var currentTab = -1
    /**
     * Selected local radio (0, 1 or 2). updateInstrumentTab returns early when the value is
     * unchanged, so opening the local menu entry sets it to -1 to force a redraw.
     */
    private var instrumentTab = 0
    /**
     * Selected radio on the grade tab: 0 is mainDynamicsRadio and 1 is mainStaticRadio. switchTab
     * compares against it to skip repeated clicks.
     */
    private var currentTab2 = 0
    /**
     * Favourites filter (0, 1 or 2). It is passed to setMediaType and compared with incoming
     * CollectEvent types.
     */
    private var collectTab = 0
    /**
     * Last value given to updateListLayout. Menu entries 0 to 2 check for 2 so that they put the
     * score adapter back after the course entry installed the course adapter.
     */
    private var listLayoutType = 0

    private var currentPage = 1
    /**
     * URLs of score types that are not shown on the home grid. They are collected by the
     * musicScores observer and handed to preloadImages, and the list is cleared on each emission.
     */
    private var items = ArrayList<String>()

    /**
     * Download list dialog, created on first use by the download icon or showLoadingDialog and
     * then reused. Observers refresh it only while it is showing.
     */
    private var dialog: DownloadListDialog? = null
    /**
     * Storage-full prompt. It is built once on the first onStorageUnavailable, and its two
     * callbacks dismiss it.
     */
    var pickerDialog: ConfirmDialog? = null
    /**
     * Update dialog, created on the first notice emission and reused for later ones.
     */
    private var infoDialog: AppUpdateDialog? = null
    /**
     * Media chosen through the favourites DOWNLOAD menu action. It stays set after use, and the
     * playInfo observer reads it when play info arrives.
     */
    private var mediaInfoTable: MediaInfoTable? = null
    private var initialized = false

    /**
     * Exactly one of networkCallback (API 21 and above) and wifiBroadcast (below 21) is created by
     * registerNetworkListener. onDestroy unregisters whichever of them is non-null.
     */
    private var otherBroadcast: OtherBroadcast? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var wifiBroadcast: WifiBroadcast? = null

    /**
     * Set by onCollectEvent when an event's type equals collectTab. reloadIfSelected compares it
     * with collectTab on every resume, and nothing in this class resets it.
     */
    private var matchedCollectType = -1

    /**
     * Process-wide ML Kit model manager, used here only to download the handwriting model.
     */
    private val inkRecognizer: RemoteModelManager = RemoteModelManager.getInstance()
    /**
     * Assigned in loadHandwritingModel. uploadInk reads it, so calling uploadInk before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var model: DigitalInkRecognitionModel

    /**
     * Follows the lifecycle rather than connectivity: onResume sets it true and onPause sets it
     * false. Voice codes 107 and 122 are ignored while it is false.
     */
    private var isNetworkAvailable = false

    private var TAG = MainActivity::class.java.simpleName

    private var pendingIndex = 0
    /**
     * Guards showFloatWindow so the floating view is built once. dismissFloat clears it so the
     * next ToggleEvent(true) can build it again.
     */
    private var floatShown = false

    /**
     * Used only below API 21, where it is registered for the connectivity-change action. Each
     * broadcast re-reads the connection state through updateWifiIcon.
     */
    inner class WifiBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLog.d(TAG, "\u6536\u5230\u7f51\u7edc\u53d8\u5316\u5e7f\u64ad")
            updateWifiIcon()
        }
    }

    /**
     * Handles the instrument-insert broadcast. A null intent or any other action fails the equals
     * check and does nothing, and a missing "state" extra is read as 0.
     */
    inner class OtherBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.d(TAG, "\u6536\u5230\u5176\u4ed6\u5e7f\u64ad")
            if (intent?.action.equals("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE")) {
                val state = intent?.getIntExtra("state", 0) ?: 0
                PhoneInfoManager.setInstrumentUsed(state)
                AppLog.d(TAG, "\u4e50\u5668\u72b6\u6001\uff1a$state")
            }
        }
    }

    /**
     * Called from initView. It builds the grid, keeps any adapters that already exist, wires the
     * score and course click routes, and then sets up the favourites list.
     */
    private fun setupRecyclerViews() {
        binding?.let { b ->
            gridLayoutManager = GridLayoutManager(this@MainActivity,
                    if (isPortrait()) 3 else 4)
            gridLayoutManager?.orientation = RecyclerView.VERTICAL
            b.mainInstrumentRecyclerView.layoutManager = gridLayoutManager
            if (adapter == null) {
                adapter = MusicScoreTypeAdapter()
            }
            b.mainInstrumentRecyclerView.adapter = adapter
            // On the local tab (4) the click opens LocalResourceActivity for the checked local
            // radio. On any other tab it fills ScoreDetailsActivity's shared fields and then
            // starts it with the type id.
            adapter?.setOnItemClickListener { _: Int, itemData: MusicScoreTypeVO ->
                if (currentTab == 4) {
                    // 本地资源
                    val intent = Intent(this@MainActivity,
                            LocalResourceActivity::class.java)
                    // Media id follows the local radios: 0 for localDynamicsRadio, 1 for
                    // localStaticRadio, and 2 when neither is checked.
                    intent.putExtra("intent_media_id_params", if (b.localDynamicsRadio.isChecked) {
                        0
                    } else if (b.localStaticRadio.isChecked) {
                        1
                    } else {
                        2
                    })
                    intent.putExtra("intent_type_id_params", itemData.id)
                    intent.putExtra("intent_type_name_params", itemData.name)
                    startActivity(intent)
                } else {
                    // These values are set on ScoreDetailsActivity itself rather than passed as
                    // extras, so they must be assigned before startActivity. The title falls back
                    // to "" when the menu view or its name is missing.
                    ScoreDetailsActivity.title = binding?.mainMenuView?.getSelectMenuName()
                            ?: ""
                    ScoreDetailsActivity.subTitle = itemData.name ?: ""
                    ScoreDetailsActivity.isGradeScore = currentTab == 2
                    // && binds tighter than ||, so mode is 0 on tab 0 or on tab 2 with
                    // mainDynamicsRadio checked. For example, tab 1 gives 1, and tab 2 with the
                    // static radio checked also gives 1.
                    ScoreDetailsActivity.mode = if (currentTab == 0 || currentTab == 2 && b.mainDynamicsRadio.isChecked) {
                        0
                    } else {
                        1
                    }

                    val intent = Intent(this@MainActivity, ScoreDetailsActivity::class.java)
                    intent.putExtra("intent_score_type_id_params", itemData.id)
                    startActivity(intent)
                }
            }
            if (courseAdapter == null) {
                courseAdapter = CourseTypeAdapter()
            }
            // Course clicks always send media id 2. On the local tab they open
            // CourseLocalActivity, and on any other tab ScoreCourseActivity, with the same three
            // extras.
            courseAdapter?.setOnItemClickListener { _: Int, itemData: CourseTypeVo ->
                if (currentTab == 4) {
                    // 本地资源
                    val intent = Intent(this@MainActivity, CourseLocalActivity::class.java)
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
        // This call sits outside the let block; setupCollectList has its own early return when
        // binding is null.
        setupCollectList()
    }

    /**
     * Retry target for the error state: it reloads whatever the current tab shows.
     */
    fun runLoadContent() {
        loadCurrentTab()
    }

    fun runRefreshState() {
        performLogin()
    }

    /**
     * Pull-to-refresh reloads the favourites from the first page. observeLoadStates ends the
     * refresh animation once the load settles.
     */
    fun onCollectRefresh(it: RefreshLayout) {
        collectAdapter?.refresh()
    }

    // Stretches the user center root view to the size of its container and updates the span count.
    fun onUserCenterLayout(viewBinding: ActivityMainBinding) {
        // Runs posted from onConfigurationChanged, so the container already has its new measured
        // size when it is copied onto the root view.
        val userCenterRootView = viewBinding.mainUserCenterView.getUserCenterRootView()
        val layoutParams = userCenterRootView.layoutParams
        layoutParams.width = viewBinding.mainUserCenterView.width
        layoutParams.height = viewBinding.mainUserCenterView.height
        userCenterRootView.layoutParams = layoutParams
        val manager = gridLayoutManager
        // Re-applies the portrait and landscape span counts (3 or 4), because the grid keeps its
        // old count across a rotation.
        manager?.spanCount = if (isPortrait()) 3 else 4
    }

    /**
     * Called on the UI thread by onDownloadEvent, so a favourite row can redraw its download
     * status.
     */
    fun notifyCollectItemChanged(position: Int) {
        collectAdapter?.notifyItemChanged(position)
    }

    // Simulates a click on the menu item at position 0.
    fun clickFirstMenu() {
        // Each simulated click first reports user interaction, as a real touch would.
        // findViewHolderForAdapterPosition returns null when that item has no bound view, and then
        // nothing happens.
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 1.
    fun clickSecondMenu() {
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(1)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 2.
    fun clickThirdMenu() {
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(2)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 3.
    fun clickFourthMenu() {
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(3)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 4.
    fun clickFifthMenu() {
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(4)?.itemView?.performClick()
    }

    // Simulates a click on the menu item at position 5.
    fun clickSixthMenu() {
        onUserInteraction()
        binding?.mainMenuView?.findViewHolderForAdapterPosition(5)?.itemView?.performClick()
    }

    fun showPlayListDialog() {
        // The playlist dialog lives on EasyFloat rather than in this activity, so the showing
        // check below also sees a dialog that was opened elsewhere.
        val mScorePlayListDialog = EasyFloat.mScorePlayListDialog
        if (mScorePlayListDialog != null && mScorePlayListDialog.isShowing) {
            return
        }
        // Playlist mode is set before the dialog is created, so the new dialog starts in that
        // mode.
        PlaylistManager.setMode(PlaylistManager.MODE_PLAYLIST)
        EasyFloat.mScorePlayListDialog = PlayListDialog(this)
        // Item clicks are handled by PlayItemCallback, which is given this activity.
        EasyFloat.mScorePlayListDialog?.itemClickListener = PlayItemCallback(this)
        EasyFloat.mScorePlayListDialog?.show()
    }

    /**
     * Shares the lazily created download dialog with the download icon in onClick.
     */
    fun showLoadingDialog() {
        if (dialog == null) {
            dialog = DownloadListDialog(this, this)
        }
        dialog?.show()
    }

    /**
     * Gives the favourites list a new adapter every time. A load-state listener added to an
     * earlier adapter stays on that replaced instance.
     */
    fun setupCollectList() {
        val binding = binding ?: return
        this.layoutManager = GridLayoutManager(this, 2)
        this.collectAdapter = CollectAdapter()
        binding.mainCollectRecyclerView.layoutManager = this.layoutManager
        binding.mainCollectRecyclerView.adapter = this.collectAdapter

        this.collectAdapter?.apply {
            // A long-press asks for confirmation in a fresh ConfirmDialog, and
            // CollectConfirmAction receives the item and the dialog to act on confirm.
            setOnItemLongClickListener { _, itemData ->
                val dialog = ConfirmDialog(this@MainActivity)
                dialog.setContent("确定要取消收藏吗？")
                dialog.setConfirmCallback(CollectConfirmAction(this@MainActivity, itemData, dialog))
                dialog.show()

            }

            // Routes by mediaType: 0 opens VideoPlayerActivity, 1 opens ImagePlayerActivity, and
            // any other value opens CourseDetailsActivity. A missing sub-object shows a toast
            // instead.
            setOnItemClickListener { _, itemData ->
                when (itemData.mediaType) {
                    0 -> {
                        itemData.musicScoreListVo?.let { score ->
                            val info = MediaInfoMapper.fromCollectVo(score)
                            // The playing number is set before the access check, so the playlist
                            // position moves even when the VIP dialog is shown instead of the
                            // player.
                            PlaylistManager.setPlayingByNumber(score.number)
                            // Access rule used by every score path here: benefit 2, or a free item
                            // (isCharge 0), or a purchased one (isPurchase 1). For example,
                            // isCharge 1 with isPurchase 0 and no benefit shows the VIP dialog
                            // with code 1.
                            if (VipChecker.hasBenefit(2)
                                || info.isCharge == 0
                                || info.isPurchase == 1
                            ) {
                                val intent = Intent(this@MainActivity, VideoPlayerActivity::class.java)
                                intent.putExtra("intent_media_info_params", info)
                                startActivity(intent)
                            } else {
                                showVipDialog(
                                    getString(AppStrings.need_vip_permission_online_play_score),
                                    1
                                )
                            }
                        } ?: ToastManager.getInstance(BaseApplication.context).showMessage("无效曲谱")
                    }
                    1 -> {
                        itemData.imageScoreListVo?.let { assistant ->
                            val info = MediaInfoTable(
                                "",
                                assistant.number,
                                assistant.title,
                                1,
                                assistant.ossId,
                                1,
                                0,
                                assistant.typeId,
                                assistant.typeNumber,
                                assistant.typeName,
                                "",
                                assistant.singer,
                                "",
                                assistant.pitchName,
                                assistant.timeName,
                                assistant.tempo,
                                isPurchase = assistant.isPurchase ?: 0,
                                isCharge = if (assistant.price == 0.0f) 0 else 1,
                                memberLockTag = assistant.memberLockTag
                            )
                            if (VipChecker.hasBenefit(2)
                                || info.isCharge == 0
                                || info.isPurchase == 1
                            ) {
                                val intent = Intent(this@MainActivity, ImagePlayerActivity::class.java)
                                intent.putExtra("intent_media_info_params", info)
                                startActivity(intent)
                            } else {
                                showVipDialog(
                                    getString(AppStrings.need_vip_permission_online_play_score),
                                    1
                                )
                            }
                        } ?: ToastManager.getInstance(BaseApplication.context).showMessage("无效曲谱")
                    }
                    else -> {
                        // Courses open without any VIP or purchase check on this path.
                        itemData.courseListVo?.let { course ->
                            val info = CourseInfo(
                                course.ossId,
                                course.number,
                                course.author,
                                1
                            )
                            val intent = Intent(this@MainActivity, CourseDetailsActivity::class.java)
                            intent.putExtra("intent_course_info_params", info)
                            startActivity(intent)
                        } ?: ToastManager.getInstance(BaseApplication.context).showMessage("无效教程")
                    }
                }
            }

            // Only items that carry musicScoreListVo get a menu action; any other favourite shows
            // the invalid-score toast. Unlike the click path, this MediaInfoTable keeps the
            // favourite's id and isPlayScore.
            setMoreClickListener { action, position, itemData ->
                itemData.musicScoreListVo?.let { score ->
                    val info = MediaInfoTable(
                        itemData.id,
                        score.number,
                        score.title,
                        0,
                        score.ossId,
                        1,
                        0,
                        score.typeId,
                        score.typeNumber,
                        score.typeName,
                        "",
                        score.singer,
                        "",
                        score.pitchName,
                        score.timeName,
                        score.tempo,
                        isPurchase = score.isPurchase ?: 0,
                        isCharge = if (score.price == 0.0f) 0 else 1,
                        memberLockTag = score.memberLockTag,
                        isPlayScore = score.isPlayScore
                    )
                    // The same access rule gates every action, so even FAVORITE and ADD_TO_LIST on
                    // a locked item only show the VIP dialog.
                    if (VipChecker.hasBenefit(2)
                        || info.isCharge == 0
                        || info.isPurchase == 1
                    ) {
                        when (action) {
                            MediaItemMenuAction.PLAY -> {
                                // Reuses the item click listener, so PLAY follows the same route
                                // as a tap, including its own access check.
                                this@MainActivity.collectAdapter?.getOnItemClickListener()?.invoke(position, itemData)
                            }
                            MediaItemMenuAction.DOWNLOAD -> {
                                // The table is stored before asking for permission. On grant,
                                // loadPlayInfo runs and the playInfo observer reads this field to
                                // queue the download.
                                this@MainActivity.mediaInfoTable = info
                                this@MainActivity.requestStoragePermission(info.number)
                            }
                            MediaItemMenuAction.FAVORITE -> {
                                // The detail observer refreshes the favourites list once this load
                                // finishes.
                                this@MainActivity.viewModel?.loadDetail(itemData.mediaType, itemData.mediaNumber)
                            }
                            MediaItemMenuAction.ADD_TO_LIST -> {
                                PlaylistManager.addToPlaylist(info)
                            }
                            else -> {}
                        }
                    } else {
                        showVipDialog(
                            getString(AppStrings.need_vip_permission_online_play_score),
                            1
                        )
                    }
                } ?: ToastManager.getInstance(BaseApplication.context).showMessage("无效曲谱")
            }
        }

    }

    /**
     * Switches the grade tab between its two radios and restyles them. Repeating the current
     * choice returns early, and any value other than 0 or 1 only updates currentTab2.
     */
    fun switchTab(tab: Int) {
        if (tab == currentTab2) return
        binding?.let { binding ->
            when(tab) {
                1 -> {
                    binding.mainStaticRadio.isChecked = true
                    if (binding.mainStaticRadio.isFocused) {
                        binding.mainStaticRadio.setBackgroundResource(DrawableIds.bg_right_rb_focus)
                    } else {
                        binding.mainStaticRadio.setBackgroundResource(DrawableIds.bg_right_rb)
                    }
                    binding.mainStaticRadio.setTextColor(resources.getColor(ColorIds.white_90))


                    binding.mainDynamicsRadio.setBackgroundResource(0)
                    binding.mainDynamicsRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    // A cached exam list is replayed through its observer. An empty one hides the
                    // container and loads page 1, and the observer shows the container again on
                    // tab 2.
                    val imageScores = this.viewModel?.imageExamScores?.value
                    if (imageScores.isNullOrEmpty()) {
                        binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                        this.viewModel?.loadImageScores(1)
                    } else {
                        // Assigning the value to itself notifies observers again, so the adapter
                        // is refilled from memory without a network call.
                        this.viewModel?.imageExamScores?.value = this.viewModel?.imageExamScores?.value
                    }
                }

                0 -> {
                    binding.mainDynamicsRadio.isChecked = true
                    if (binding.mainDynamicsRadio.isFocused) {
                        binding.mainDynamicsRadio.setBackgroundResource(DrawableIds.bg_left_rb_focus)
                    } else {
                        binding.mainDynamicsRadio.setBackgroundResource(DrawableIds.bg_left_rb)
                    }
                    binding.mainDynamicsRadio.setTextColor(resources.getColor(ColorIds.white_90))


                    binding.mainStaticRadio.setBackgroundResource(0)
                    binding.mainStaticRadio.setTextColor(resources.getColor(ColorIds.black_90))
                    val musicScores = this.viewModel?.musicExamScores?.value
                    if (musicScores.isNullOrEmpty()) {
                        binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                        this.viewModel?.loadMusicScores(1)
                    } else {
                        this.viewModel?.musicExamScores?.value = this.viewModel?.musicExamScores?.value
                    }
                }
            }
        }
        // Recorded even when binding is null, so a later call with the same tab is skipped.
        currentTab2 = tab
    }

    /**
     * Called on the UI thread from the network callbacks and from WifiBroadcast. It only reflects
     * the state at the time of the call.
     */
    fun updateWifiIcon() {
        val binding = binding
        if (NetworkChecker.isNetworkConnected(this)) {
            binding?.mainWifiIcon?.setImageResource(AppDrawableIds.ic_wifi_connect)
        } else {
            binding?.mainWifiIcon?.setImageResource(AppDrawableIds.ic_wifi_error)
        }
    }

    fun updateDateTime() {
        val millis = System.currentTimeMillis()
        // The pattern yields three space-separated parts, for example "03/07", "14:05" and the
        // weekday name. The Chinese weekday name contains no space, so indexes 0 to 2 always
        // exist.
        val format = SimpleDateFormat("MM/dd HH:mm EEEE", Locale.CHINESE).format(millis)
        val datetime = format.split(" ")

        // Driven by the getTickFlag observer, so the clock changes only as often as the ticker
        // emits.
        binding?.let {
            it.mainDateText.text = datetime[0]
            it.mainTimeText.text = datetime[1]
            it.mainWeekText.text = datetime[2]
        }
    }

    /**
     * The argument goes unchanged to loadPlayInfo once storage access is granted. On denial a
     * toast is shown and mediaInfoTable keeps its value.
     */
    fun requestStoragePermission(sessionId: String) {
        PermissionHelper.request(this, PermissionType.ACCESS_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>) {
                viewModel?.loadPlayInfo(sessionId)
            }

            override fun onDenied(permissions: List<String>) {
                ToastManager.getInstance(this@MainActivity).showError("下载权限被拒绝")
            }
        })
    }

    /**
     * Called on resume. On the local tab it re-requests media counts, with 0 when
     * localDynamicsRadio is checked and 1 otherwise, so the course radio also gets 1.
     */
    fun applyLoopSetting() {
        if (currentTab == 4) {
            this.viewModel?.let {
                it.loadMediaCounts(this, if (binding?.localDynamicsRadio?.isChecked == true) 0 else 1)
            }
        }
    }

    /**
     * Called on resume. It reloads the favourites only when the favourites tab (5) is open and a
     * CollectEvent matched the current filter.
     */
    fun reloadIfSelected() {
        if (this.matchedCollectType != this.collectTab || currentTab != 5) return
        viewModel?.setMediaType(this.collectTab)
    }

    fun ignoreSslErrors() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                TrustAllSsl.trustAllCertificates()
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.errorWithTag(TAG, "忽略证书错误")
            }
        }
    }

    /**
     * Clearing floatShown lets the next showFloatWindow build the window again.
     */
    fun dismissFloat() {
        EasyFloat.dismiss(this)
        floatShown = false
    }

    fun pauseAndSaveDownloads() {
        // The tasks are copied into a separate list, so clearing DownloadManager.tasks inside the
        // thread does not empty what is written to the database.
        val downloadTasks = ArrayList<DownloadTask>()
        // An empty list is published, and the downloadList observer ignores empty lists, so this
        // does not overwrite DownloadManager.tasks.
        viewModel?.downloadList?.value = ArrayList()
        for (task in DownloadManager.tasks) {
            // Every task in memory is stored with status 3, whatever state it was in.
            task.status = 3
            downloadTasks.add(task)
        }
        // Saves the paused tasks in the background, then ends the process unless codeTwo is 1
        thread {
            DownloadDataBase.getInstance(applicationContext).getDownloadDao().update(downloadTasks)
            DownloadManager.tasks.clear()
            if (BaseApplication.codeTwo != 1) {
                // This runs on the background thread, so finish() carries on while the write, the
                // sleep and the exit happen.
                Thread.sleep(200L)
                System.exit(0)
            }
        }
    }

    fun bindFocusListeners() {
        // Each radio gets a lambda that passes the current binding to its companion helper.
        binding?.let { binding ->
            binding.mainDynamicsRadio.setOnFocusChangeListener { v, hasFocus -> onMainDynamicsFocusChange(binding, v, hasFocus) }
            binding.mainStaticRadio.setOnFocusChangeListener { v, hasFocus -> onMainStaticFocusChange(binding, v, hasFocus) }
            binding.localDynamicsRadio.setOnFocusChangeListener { v, hasFocus -> onLocalDynamicsFocusChange(binding, v, hasFocus) }
            binding.localStaticRadio.setOnFocusChangeListener { v, hasFocus -> onLocalStaticFocusChange(binding, v, hasFocus) }
            binding.localCourseRadio.setOnFocusChangeListener { v, hasFocus -> onLocalCourseFocusChange(binding, v, hasFocus) }
            binding.mainCollectCourseRadio.setOnFocusChangeListener { v, hasFocus -> onLocalDynamicsFocusAlt(binding, v, hasFocus) }
            binding.mainCollectStaticRadio.setOnFocusChangeListener { v, hasFocus -> onLocalStaticFocusAlt(binding, v, hasFocus) }
            binding.mainCollectContainer.setOnFocusChangeListener { v, hasFocus -> onLocalCourseFocusAlt(binding, v, hasFocus) }
        }
    }

    /**
     * Wrap-content parameters anchored bottom-end, with an end margin of x20 and a bottom margin
     * of y220 in dimension pixels. Left and top keep the fresh params' defaults of 0.
     */
    fun createBottomRightParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.BOTTOM or Gravity.END
        setMargins(
            leftMargin,
            topMargin,
            resources.getDimensionPixelOffset(DimensionIds.x20),
            resources.getDimensionPixelOffset(DimensionIds.y220)
        )
    }

    fun loadHandwritingModel() {
        // fromLanguageTag can return null, and the !! on the next line would then throw before any
        // download starts.
        val identifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hani-CN")
        model = DigitalInkRecognitionModel.builder(identifier!!).build()
        // Downloads with default conditions. Success logs and runs one recognition pass, and
        // failure goes to onModelDownloadFailure.
        inkRecognizer
            .download(model, DownloadConditions.Builder().build())
            .addOnSuccessListener {
                AppLog.infoWithTag("InkSample", "手写识别模型下载完成")
                // The ink passed on is empty, since the builder receives no strokes.
                val ink = Ink.builder().build()
                uploadInk(ink)
            }
            .addOnFailureListener { e: Exception -> onModelDownloadFailure(e) }
    }

    override fun initData() {
        super.initData()
        // Observers are registered before the loaders at the end of this method, so the first
        // results are delivered to them.
        viewModel = ViewModelProvider(this).get(ScoreViewModel::class.java)

        viewModel?.apply {
            // 状态监听
            state.observe(this@MainActivity) { state ->
                binding?.mainPageStateView?.showState(state!!)
                // ERROR hides the radio group. EMPTY reveals the collect container only when
                // currentTab is 5, and CONTENT leaves visibility as it is.
                if (state.state == PageStateLayoutView.PageState.ERROR) {
                    binding?.mainRadioGroup?.visibility = View.INVISIBLE
                } else if (state.state == PageStateLayoutView.PageState.EMPTY && currentTab == 5) {
                    binding?.mainCollectContainer?.visibility = View.VISIBLE
                }
            }

            // Each tick redraws the date, time and weekday texts.
            getTickFlag.observe(this@MainActivity) { updateDateTime() }
            musicScores.observe(this@MainActivity) { scores ->
                if (currentTab == 4) {
                    // With currentTab 4 the raw list is not shown. Counts are requested with
                    // index 0 and drawn by the musicMediaCounts observer instead.
                    viewModel?.loadMediaCounts(this@MainActivity, 0)
                } else {
                    if (!scores.isNullOrEmpty()) {
                        val data = ArrayList<MusicScoreTypeVO>()
                        // items is cleared on each emission so URLs don't pile up across
                        // reloads. Items with homePageDisplay 1 go to the adapter; the rest only
                        // add their non-null imageUrl for preloading. For example, flags 1,0,1
                        // show two items and queue at most one URL.
                        items.clear()
                        for (item in scores) {
                            if (item.homePageDisplay == 1) {
                                data.add(item)
                            } else {
                                item.imageUrl?.let { items.add(it) }
                            }
                        }
                        // 设置到首页显示
                        adapter?.setData(0, false, data)
                        // The full list, not just the displayed items, goes to the registry.
                        MusicTypeRegistry.setPrimaryTypes(scores)
                        state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                        // Preloading happens after the adapter and page state are set, so it does
                        // not hold up the visible list.
                        viewModel?.preloadImages(items)
                    } else {
                        state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                    }
                }
                // On tab 0 the container is revealed whatever branch ran, so an empty result still
                // shows the grid area next to the empty state.
                if (currentTab == 0) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            musicMediaCounts.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    // The first setData argument is 0 for music lists and 1 for image lists. The
                    // second is true for count results and otherwise equals currentTab == 4.
                    adapter?.setData(0, true, scores)
                    state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                // Both count observers reveal the container only when currentTab is 4.
                if (currentTab == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            // Submitting to the lifecycle-bound adapter replaces the previous paging stream. The
            // !! throws on a null emission.
            paging.observe(this@MainActivity) { data ->
                collectAdapter?.submitData(lifecycle, data!!)
            }

            // Any new detail, such as one loaded after the FAVORITE menu action, reloads the
            // favourites list.
            detail.observe(this@MainActivity) { collectAdapter?.refresh() }
            imageScores.observe(this@MainActivity) { scores ->
                if (currentTab == 4) {
                    // As with music scores, the local tab requests counts (index 1 here) and
                    // leaves drawing to the imageMediaCounts observer.
                    viewModel?.loadMediaCounts(this@MainActivity, 1)
                } else {
                    if (!scores.isNullOrEmpty()) {
                        // Inside this else branch currentTab is never 4, so the second argument is
                        // always false here.
                        adapter?.setData(1, currentTab == 4, scores)
                        MusicTypeRegistry.setSecondaryTypes(scores)
                        state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                    } else {
                        state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                    }
                }
                // Only tab 1 reveals the container from this observer.
                if (currentTab == 1) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            // Fills the adapter with image counts in count mode. Both count observers set the page
            // state whatever the current tab is.
            imageMediaCounts.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    adapter?.setData(1, true, scores)
                    state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (currentTab == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            // Fed by switchTab and the grade tab's loaders. The second argument is true only on
            // the local tab.
            musicExamScores.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    adapter?.setData(0, currentTab == 4, scores)
                    state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                // Both exam observers reveal the container only on the grade tab (2).
                if (currentTab == 2) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            // Same handling as musicExamScores, with the image list (adapter kind 1).
            imageExamScores.observe(this@MainActivity) { scores ->
                if (!scores.isNullOrEmpty()) {
                    adapter?.setData(1, currentTab == 4, scores)
                    state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                if (currentTab == 2) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            courseTypes.observe(this@MainActivity) { result ->
                if (!result?.rows.isNullOrEmpty()) {
                    courseAdapter?.setItems(result!!.rows)
                    state.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    state.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
                // Course types are visible on both the course tab and the local tab's course
                // radio.
                if (currentTab == 3 || currentTab == 4) {
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                }
            }

            // An empty list is ignored, which is what pauseAndSaveDownloads relies on. A non-empty
            // list replaces DownloadManager.tasks wholesale, and the dialog is refreshed only
            // while it is showing.
            downloadList.observe(this@MainActivity) { list ->
                if (list.isNotEmpty()) {
                    DownloadManager.tasks.clear()
                    DownloadManager.tasks.addAll(list)
                    if (dialog?.isShowing == true) {
                        dialog?.refreshList()
                    }
                }
            }

            // Reached after ChangePathCallback calls loadDeviceInfo. Each emission builds a new
            // settings dialog, and the manager's storage paths are replaced with the emitted ones.
            getTerminalLiveData.observe(this@MainActivity) { pathList ->
                val downloadDialog = DownloadSettingsDialog(this@MainActivity)
                downloadDialog.updatePathList(pathList!!)
                downloadDialog.pathCallback = DownloadPathChangedAction(this@MainActivity)
                // The rating section is set up only when PhoneInfoManager.isAccompanyFlagO() is
                // true.
                if (PhoneInfoManager.isAccompanyFlagO()) {
                    downloadDialog.setupRating()
                }
                downloadDialog.show()
                DownloadManager.storagePaths.clear()
                pathList.forEach {
                    DownloadManager.storagePaths.add(it.path)
                }
            }

            getRecommendLiveData.observe(this@MainActivity) { result ->
                if (result != null) {
                    val mmkv = MMKV.defaultMMKV()
                    // A notice is skipped when its updateTime equals the stored string. When both
                    // are null, equals is also true and nothing is shown.
                    if (mmkv.decodeString("kv_notification_time").equals(result.updateTime)) {
                        return@observe
                    }
                    val notificationDialog = NotificationDialog(this@MainActivity)
                    notificationDialog.showNotification(result)
                    notificationDialog.show()
                }
            }

            getNoticeLiveData.observe(this@MainActivity) { update ->
                if (infoDialog == null) {
                    infoDialog = AppUpdateDialog()
                }
                // The !! throws on a null update. The second argument to setUpdateInfo is always
                // false here.
                infoDialog?.setUpdateInfo(update!!, false)
                infoDialog?.show(supportFragmentManager, "updateDialog")
            }

            getBannerLiveData.observe(this@MainActivity) { banners ->
                if (!banners.isNullOrEmpty()) {
                    // Only the image URLs are kept, in banner order.
                    val bindPaths = ArrayList<String>()
                    banners.forEach {
                        bindPaths.add(it.imageUrl)
                    }
                    binding?.mainViewPager?.imageResources = bindPaths
                    // Banner images are loaded whatever the tab, but the pager is made visible
                    // only when currentTab is 3.
                    if (bindPaths.isNotEmpty() && currentTab == 3) {
                        binding?.mainViewPager?.visibility = View.VISIBLE
                    }
                }
            }

            playInfo.observe(this@MainActivity) { result ->
                if (result == null) {
                    return@observe
                }
                val table = mediaInfoTable
                if (table != null) {
                    // A media whose status label is the local one is reported with a toast and not
                    // queued again.
                    if (DownloadManager.getStatusLabel(table.number) == "本地") {
                        ToastManager.getInstance(BaseApplication.getInstance())
                            .showMessage(resources.getString(R.string.download_local))
                        return@observe
                    }
                    // Nothing is queued when the video URL is null or empty, and no toast is shown
                    // in that case.
                    val videoUrl = viewModel?.playInfo?.value?.videoUrl
                    if (!videoUrl.isNullOrEmpty()) {
                        // For example, typeName null, pitchName "C" and authorName "A" give the
                        // description " C | A". Media type 2 uses lessonName instead.
                        val desc = if (table.mediaType == 2) {
                            table.lessonName
                        } else {
                            "${table.typeName ?: ""} ${table.pitchName} | ${table.authorName}"
                        }
                        ToastManager.getInstance(this@MainActivity)
                            .showMessage(resources.getString(R.string.download_to_queue))
                        // The whole table is stored as JSON on the task. onTaskFinished parses it
                        // back into a MediaInfoTable for the local database.
                        DownloadManager.addTask(
                            BaseApplication.getInstance(), DownloadTask(
                                table.number, table.mediaType,
                                table.name, desc, videoUrl, json = Gson().toJson(table)
                            )
                        )
                        // The MIDI file is fetched separately and only when the result has a MIDI
                        // URL. A null number becomes "".
                        if (!result.midiUrl.isNullOrEmpty()) {
                            viewModel?.downloadMidFile(table.number ?: "", result.midiUrl ?: "")
                        }
                    }
                }
            }

            // A found course type opens its course list with media id 2, the same extras as a
            // course item click.
            this@MainActivity.searchCourseType.observe(this@MainActivity) { courseType ->
                AppLog.debugWithTag("courseType", "courseType = $courseType")
                if (courseType != null) {
                    val typeId = courseType.id
                    val typeName = courseType.name
                    val intent = Intent(this@MainActivity, ScoreCourseActivity::class.java)
                    intent.putExtra("intent_media_id_params", 2)
                    intent.putExtra("intent_type_id_params", typeId)
                    intent.putExtra("intent_type_name_params", typeName)
                    startActivity(intent)
                }
            }
        }

        // The listener is a single slot on the shared manager. This activity replaces it here and
        // sets it to null in onDestroy.
        DownloadManager.run {
            taskLiveData.observe(this@MainActivity) { }
            listener = object : DownloadManager.DownloadListener {
                // Each status change is saved, mirrored into the manager's state table, and posted
                // as a DownloadEvent, which onDownloadEvent turns into favourites row refreshes.
                override fun onTaskUpdated(task: DownloadTask) {
                    // 更新数据库状态
                    DownloadDataBase.getInstance(this@MainActivity).getDownloadDao().insert(task)
                    DownloadManager.setTaskState(task.number, task.status)
                    EventBus.getDefault().post(DownloadEvent(task.number, task.status))
                    AppLog.debug("下载状态改变： " + task.status)
                }

                // Order on finish: report the upload, write the media's string form to file.config
                // in the task folder, insert the media record, save the task, post the event, drop
                // the task from memory, then start the next task.
                override fun onTaskFinished(task: DownloadTask) {
                    AppLog.debug("下载状态改变： " + task.status)
                    viewModel?.uploadMedia(task.mediaType, task.number)
                    val mediaInfo = Gson().fromJson(task.json, MediaInfoTable::class.java)
                    val outputPath = File(task.taskDir, "file.config")
                    // writeText replaces any existing file.config.
                    outputPath.writeText(mediaInfo.toString())
                    ScoreDataBase.getInstance(this@MainActivity).mediaInfoDao.insert(mediaInfo!!)
                    // 更新数据库状态
                    DownloadDataBase.getInstance(this@MainActivity).getDownloadDao().insert(task)
                    DownloadManager.setTaskState(task.number, task.status)
                    EventBus.getDefault().post(DownloadEvent(task.number, task.status))
                    // 直接移除
                    DownloadManager.tasks.remove(task)
                    DownloadManager.startNextTask()
                }

                override fun onAllPaused() {
                    // Only an open dialog is refreshed. A closed one lists the current tasks the
                    // next time it is shown.
                    if (dialog?.isShowing == true) {
                        dialog?.refreshList()
                    }
                }

                override fun onError(e: Exception) {
                    e.printStackTrace()
                    AppLog.error("资源下载错误")
                }

                // May be called off the main thread, hence runOnUiThread. The dialog is configured
                // only once, and later calls just show it again.
                override fun onStorageUnavailable() {
                    // 存储不可用，提示用户更换存储或清除存储
                    runOnUiThread {
                        if (pickerDialog == null) {
                            pickerDialog = ConfirmDialog(this@MainActivity)
                            pickerDialog?.setContent("存储空空间不足，请更换下载路径或清理存储")
                            pickerDialog?.setCancelText("清理存储")
                            pickerDialog?.setConfirmText("更换下载路径")
                            pickerDialog?.setConfirmTextColor(resources.getColor(R.color.app_select_color))
                            pickerDialog?.setCancelTextColor(resources.getColor(R.color.app_select_color))
                            // The cancel button only shows a toast and dismisses. The confirm
                            // button starts the path-change chain through loadDeviceInfo and the
                            // getTerminalLiveData observer.
                            pickerDialog?.setCancelCallback(ClearStorageCallback(this@MainActivity))
                            pickerDialog?.setConfirmCallback(ChangePathCallback(this@MainActivity))
                        }
                        pickerDialog?.show()
                    }
                }

                override fun onNetworkUnavailable() {
                    // 恢复任务
                    DownloadManager.resumeAll(this@MainActivity)
                }
            }
        }

        // Setup runs after all observers exist: tab listener, clock ticker, network and instrument
        // receivers, saved downloads, remote content, then the paging load-state listener.
        setupTabListener()
        viewModel?.startTicker()
        registerNetworkListener()
        registerOtherReceiver()

        viewModel?.loadDownloads()

        viewModel?.loadRecommendations()
        viewModel?.loadNotices()
        viewModel?.loadBanners()
        viewModel?.startAssistant(this)
        observeLoadStates()
    }

    /**
     * Implements () -> Unit so it can be passed straight to ConfirmDialog. Its cancel() is an
     * extra method outside that function type.
     */
    private class ClearStorageCallback(val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            // Clearing storage is not performed; the user is only told to free space or change the
            // card by hand.
            ToastManager.getInstance(activity)
                .showMessage("暂不支持清除功能，请手动更换存储卡或删除存储文件后，正常使用")
            activity.pickerDialog?.dismiss()
        }

        fun cancel() {
            activity.pickerDialog?.dismiss()
        }
    }

    /**
     * Confirming asks the viewModel for device storage info. The resulting getTerminalLiveData
     * emission opens the download path dialog.
     */
    private class ChangePathCallback(val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            activity.viewModel?.loadDeviceInfo(activity)
            activity.pickerDialog?.dismiss()
        }

        fun cancel() {
            activity.pickerDialog?.dismiss()
        }

    }

    fun loadCurrentTab() {
        val binding = binding ?: return
        // Tab codes: 0 music scores, 1 image scores, 2 exam scores, 3 courses, 5 favourites. Any
        // other value, including the initial -1, loads nothing.
        when (currentTab) {
            // Loads page 1 of music scores when mainDynamicsRadio is checked, otherwise page 1 of
            // image scores.
            2 -> {
                if (binding.mainDynamicsRadio.isChecked) {
                    viewModel?.loadMusicScores(1)
                } else {
                    viewModel?.loadImageScores(1)
                }
            }
            3 -> {
                viewModel?.loadCourseTypes()
                viewModel?.loadBanners()
            }
            1 -> {
                // Tabs 0 and 1 call their loaders with no argument. Tab 2 passes 1, as the grade
                // tab does everywhere in this class, and the local tab passes 0 in
                // updateInstrumentTab.
                viewModel?.loadImageScores()
            }
            5 -> {
                viewModel?.setMediaType(collectTab)
            }
            0 -> {
                viewModel?.loadMusicScores()
            }
        }
    }

    override fun initView() {
        binding?.apply {
            // Every icon and radio gets the default touch scale. The home tabs below use 0.98f.
            val scaleTouchHelper = ScaleTouchHelper
            scaleTouchHelper.attachScaleTouch(mainAndroidIcon)
            scaleTouchHelper.attachScaleTouch(mainSetIcon)
            scaleTouchHelper.attachScaleTouch(mainSearchIcon)
            scaleTouchHelper.attachScaleTouch(mainDownloadIcon)
            scaleTouchHelper.attachScaleTouch(mainAddIcon)
            scaleTouchHelper.attachScaleTouch(mainFeedbackIcon)
            scaleTouchHelper.attachScaleTouch(mainWifiIcon)
            scaleTouchHelper.attachScaleTouch(mainDynamicsRadio)
            scaleTouchHelper.attachScaleTouch(mainStaticRadio)
            scaleTouchHelper.attachScaleTouch(localDynamicsRadio)
            scaleTouchHelper.attachScaleTouch(localStaticRadio)
            scaleTouchHelper.attachScaleTouch(localCourseRadio)
            scaleTouchHelper.attachScaleTouch(mainCollectDynamicsRadio)
            scaleTouchHelper.attachScaleTouch(mainCollectStaticRadio)
            scaleTouchHelper.attachScaleTouch(mainCollectCourseRadio)
            mainAndroidIcon.setOnClickListener(this@MainActivity)
            mainSetIcon.setOnClickListener(this@MainActivity)
            mainSearchIcon.setOnClickListener(this@MainActivity)
            mainDownloadIcon.setOnClickListener(this@MainActivity)
            mainAddIcon.setOnClickListener(this@MainActivity)
            mainFeedbackIcon.setOnClickListener(this@MainActivity)
            mainWifiIcon.setOnClickListener(this@MainActivity)

            mainDynamicsRadio.setOnClickListener(this@MainActivity)
            mainStaticRadio.setOnClickListener(this@MainActivity)
            localDynamicsRadio.setOnClickListener(this@MainActivity)
            localStaticRadio.setOnClickListener(this@MainActivity)
            localCourseRadio.setOnClickListener(this@MainActivity)
            mainCollectDynamicsRadio.setOnClickListener(this@MainActivity)
            mainCollectStaticRadio.setOnClickListener(this@MainActivity)
            mainCollectCourseRadio.setOnClickListener(this@MainActivity)
            mainAndroidIcon.onFocusChangeListener = this@MainActivity
            mainSetIcon.onFocusChangeListener = this@MainActivity
            mainDownloadIcon.onFocusChangeListener = this@MainActivity
            mainWifiIcon.onFocusChangeListener = this@MainActivity

            // The user-centre panel stays hidden until menu entry 6 is chosen.
            mainUserCenterView.visibility = View.INVISIBLE
            mainUserCenterView.setActivity(this@MainActivity)
            mainPageStateView.setErrorStateRetryListener { runLoadContent() }
            // Retrying from the login state logs in, while retrying from the error state
            // reloads the current tab.
            mainPageStateView.setLoginStateRetryListener { runRefreshState() }

            // The null check is followed by an equality check, so only the value 1 updates the
            // user-centre layout.
            if (BaseApplication.codeThree!=null && BaseApplication.codeThree==1){
                binding?.mainUserCenterView?.updateLayoutForOrientation()
            }

            // 设置刷新监听器
            mainCollectRefreshLayout.setOnRefreshListener { event -> onCollectRefresh(event) }
            mainCollectRefreshLayout.setOnLoadMoreListener { ignoreRefreshEvent(it) }
            // 设置跳转收藏监听器
            mainUserCenterView.onToCollectListener = { startActivity(Intent(this@MainActivity, CollectActivity::class.java)) }
            // 设置退出登录监听器
            mainUserCenterView.onLoginOUtListener = {
                if (collectAdapter?.itemCount != 0) collectAdapter?.submitData(
                    lifecycle,
                    PagingData.empty()
                )
            }

            // 版本号个位为奇数时显示该图标
            if (PhoneInfoManager.getAppVersionCode(this@MainActivity) % 10 % 2 != 0L) mainDebugIcon?.visibility = View.VISIBLE

            scaleTouchHelper.attachScaleTouch(musicScoreTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(courseTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(recommendTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(myFavoriteTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(imageScoreTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(gradeScoreTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(localTab, 0.98f)
            scaleTouchHelper.attachScaleTouch(userCenterTab, 0.98f)
            musicScoreTab.setOnClickListener(this@MainActivity)
            courseTab.setOnClickListener(this@MainActivity)
            recommendTab.setOnClickListener(this@MainActivity)
            myFavoriteTab.setOnClickListener(this@MainActivity)
            imageScoreTab.setOnClickListener(this@MainActivity)
            gradeScoreTab.setOnClickListener(this@MainActivity)
            localTab.setOnClickListener(this@MainActivity)
            userCenterTab.setOnClickListener(this@MainActivity)
        }
        // The recycler views are set up after the binding's listeners and before the focus lambdas
        // that read the radios.
        setupRecyclerViews()
        bindFocusListeners()
    }

    fun observeLoadStates() {
        // Without a binding no listener is added. The listener also uses whatever collectAdapter
        // exists when it runs.
        val binding = binding ?: return
        
        // 使用 addLoadStateListener 监听 Paging 的加载状态
        collectAdapter?.addLoadStateListener { combinedLoadStates ->
            val adapter = collectAdapter

            // An empty list or a running refresh shows the loading state first. The checks below
            // may override it within the same callback.
            if ((adapter != null && adapter.itemCount == 0)
                || combinedLoadStates.source.refresh is LoadState.Loading) {
                // 初次加载状态
                viewModel?.state?.value = PageState(PageStateLayoutView.PageState.ING)
            } else {
                viewModel?.state?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                // Finishing load-more here ends any pending load-more animation once items exist
                // and no refresh is running.
                binding.mainCollectRefreshLayout.finishLoadMore()
            }

            // Once refresh settles: no items show the empty state and disable both gestures, while
            // items re-enable them and reveal the favourites container on tab 5. For example, a
            // refresh that ends with 0 items goes from the loading state to empty in one callback.
            if (combinedLoadStates.source.refresh is LoadState.NotLoading) {
                // 显示加载完成状态
                if (adapter != null && adapter.itemCount == 0) {
                    viewModel?.state?.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    binding.mainCollectRefreshLayout.setEnableRefresh(false)
                    binding.mainCollectRefreshLayout.setEnableLoadMore(false)
                } else {
                    viewModel?.state?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    binding.mainCollectRefreshLayout.setEnableRefresh(true)
                    binding.mainCollectRefreshLayout.setEnableLoadMore(true)
                    if (currentTab == 5) binding.mainCollectContainer.visibility = View.VISIBLE
                }
            }

            // 更新刷新布局的刷新状态
            if (combinedLoadStates.append !is LoadState.Loading) {
                binding.mainCollectRefreshLayout.finishRefresh()
            }
            
            // 检查是否已到达数据末尾
            val appendState = combinedLoadStates.append
            // When the end of the list is reached, load-more is switched to its no-more-data
            // state.
            if (appendState is LoadState.NotLoading && appendState.endOfPaginationReached) {
                binding.mainCollectRefreshLayout.finishLoadMoreWithNoMoreData()
            }

            // 错误处理
            val errors = listOf(
                combinedLoadStates.source.refresh as? LoadState.Error,
                combinedLoadStates.source.append as? LoadState.Error,
                combinedLoadStates.source.prepend as? LoadState.Error
            )
            
            // Errors are checked in the order refresh, append, prepend, so a refresh error wins
            // when several are present.
            val firstError = errors.firstOrNull { it != null }

            if (firstError == null) pendingIndex = -1
            firstError?.let {
                // 更新刷新布局的刷新状态
                binding.mainCollectRefreshLayout.finishRefresh()
                
                // 显示错误信息
                if (it.error is ApiException) {
                    val errCode = (it.error as ApiException).errCode
                    // UNLOGIN and UNAUTHORIZED show the login state. Any other ApiException shows
                    // the error state with its message. A non-ApiException shows a toast, and the
                    // error state while the list is empty.
                    if ((errCode != null
                                && (errCode.toInt() == ErrorCode.UNLOGIN.code || errCode.toInt() == ErrorCode.UNAUTHORIZED.code))){
                        viewModel?.state?.value = PageState(PageStateLayoutView.PageState.LOGIN, (it.error as ApiException).errMsg)
                    } else viewModel?.state?.value = PageState(PageStateLayoutView.PageState.ERROR, (it.error as ApiException).errMsg)
                } else {
                    // A non-API error always shows a toast, but it replaces the list with the
                    // error state only when the list is empty.
                    ToastManager.getInstance(BaseApplication.context).showMessage("Error: ${it.error.message ?: "未知错误"}")
                    if (collectAdapter?.itemCount == 0) {
                        viewModel?.state?.value = PageState(PageStateLayoutView.PageState.ERROR, it.error.message ?: "未知错误")
                    }
                }
            }
        }
    }

    override fun initListener(): Unit = Unit

    fun setupTabListener() {
        // The label tabs is needed because SavedListCountCallback and SavedListPositionCallback
        // take this binding, not the activity.
        binding?.apply tabs@{
            mainMenuView.setOnClickItemListener { index ->
                if (index != currentTab) {
                    currentTab = index
                    // Only the local tab shows its dynamic/static/course choice and only the user-centre
                    // tab its panel, as after a rotation.
                    localRadioGroup.visibility = if (index == 4) View.VISIBLE else View.INVISIBLE
                    mainUserCenterView.visibility = if (index == 6) View.VISIBLE else View.INVISIBLE
                    when(index) {
                        0 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            // Returning from the course layout (2) puts the score adapter back
                            // before the list is replayed.
                            if (listLayoutType == 2) {
                                updateListLayout(0)
                            }
                            // A cached list is replayed by assigning it to itself, and an empty
                            // one triggers a fresh load. The favourites container is hidden in
                            // both branches.
                            if (viewModel?.musicScores?.value?.isNotEmpty() == true) {
                                mainCollectContainer.visibility = View.INVISIBLE
                                viewModel?.musicScores?.value = viewModel?.musicScores?.value
                            } else {
                                mainCollectContainer.visibility = View.INVISIBLE
                                viewModel?.loadMusicScores()
                            }
                            if (!isPortrait()) {
                                mainMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainMenuTitleText.text = "动态谱"
                        }
                        1 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            if (listLayoutType == 2) {
                                updateListLayout(0)
                            }
                            if (viewModel?.imageScores?.value?.isNotEmpty() == true) {
                                viewModel?.imageScores?.value = viewModel?.imageScores?.value
                            } else {
                                mainCollectContainer.visibility = View.INVISIBLE
                                viewModel?.loadImageScores()
                            }
                            if (!isPortrait()) {
                                mainMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainMenuTitleText.text = "静态谱"
                        }
                        2 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.VISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            if (listLayoutType == 2) {
                                updateListLayout(0)
                            }
                            // The grade entry shows the exam list that matches the radio already
                            // checked, and its observer reveals the container.
                            if (mainDynamicsRadio.isChecked) {
                                if (viewModel?.musicExamScores?.value?.isNotEmpty() == true) {
                                    viewModel?.musicExamScores?.value = viewModel?.musicExamScores?.value
                                } else {
                                    mainCollectContainer.visibility = View.INVISIBLE
                                    viewModel?.loadMusicScores(1)
                                }
                            } else {
                                if (viewModel?.imageExamScores?.value?.isNotEmpty() == true) {
                                    viewModel?.imageExamScores?.value = viewModel?.imageExamScores?.value
                                } else {
                                    viewModel?.loadImageScores(1)
                                }
                            }
                            if (!isPortrait()) {
                                mainMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainMenuTitleText.text = "考级谱"
                        }
                        3 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.VISIBLE
                            if (viewModel?.courseTypes?.value?.rows?.isNotEmpty() == true) {
                                viewModel?.courseTypes?.value = viewModel?.courseTypes?.value
                            } else {
                                binding?.mainCollectContainer?.visibility = View.INVISIBLE
                                viewModel?.loadCourseTypes()
                                viewModel?.loadBanners()
                            }
                            // The course adapter is installed whether or not the course types were
                            // cached.
                            updateListLayout(2)
                            if (!isPortrait()) {
                                mainMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainMenuTitleText.text = "教程"
                        }
                        4 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.VISIBLE
                            mainContentContainer.visibility = View.GONE
                            // Resetting instrumentTab makes updateInstrumentTab run its full
                            // branch even when the same local radio is still selected.
                            instrumentTab = -1
                            // Defaults to the course radio (2) when neither of the other local
                            // radios is checked.
                            var s = 2
                            if (localDynamicsRadio.isChecked) {
                                s = 0
                            } else if (localStaticRadio.isChecked) {
                                s = 1
                            }
                            updateInstrumentTab(s)
                            if (!isPortrait()) {
                                mainMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainMenuTitleText.text = "本地"
                        }
                        5 -> { //收藏
                            mainTimeText.visibility = View.INVISIBLE
                            mainCollectContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            // An empty favourites list is loaded for the current filter. A filled
                            // one is refreshed and the date text is shown.
                            if (collectAdapter?.itemCount == 0) {
                                viewModel?.setMediaType(collectTab)
                            } else {
                                mainDateText.visibility = View.VISIBLE
                                collectAdapter?.refresh()
                            }
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            PlaylistManager.apply {
                                // These listeners are set again on every visit to this tab: the list follows
                                // the playlist and the playing item.
                                setOnPlaylistChangedListener(SavedListCountCallback(this@MainActivity, this@tabs))
                                setOnTrackChangedListener(SavedListPositionCallback(this@MainActivity, this@tabs))
                            }
                            if (!isPortrait()) {
                                mainCollectMenuTitleText.visibility = View.VISIBLE
                            } else {
                                mainCollectMenuTitleText.visibility = View.INVISIBLE
                            }
                            mainCollectMenuTitleText.text = "我的收藏"
                        }
                        6 -> {
                            mainTimeText.visibility = View.VISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainCollectContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            // Leaving a non-content state would cover the user-centre panel, so
                            // the page state view is hidden unless it shows content.
                            val state = viewModel?.state?.value?.state
                            if (state != PageStateLayoutView.PageState.CONTENT) {
                                mainPageStateView.visibility = View.INVISIBLE
                            }
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainMenuTitleText.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun finish() {
        // Starts the background save of downloads. When codeTwo is not 1, that thread also ends
        // the process.
        pauseAndSaveDownloads()
        // Logs are uploaded and the file logger closed only when codeTwo is 1, the same case in
        // which the process is not exited.
        if (BaseApplication.codeTwo == 1) {
            uploadLogs()
            FileLogger.close()
        }
        super.finish()
    }

    fun uploadInk(ink: Ink) {
        // A new recognizer client is created for each call from the model field.
        val recognizer = DigitalInkRecognition.getClient(
            DigitalInkRecognizerOptions.builder(model).build()
        )

        recognizer
            .recognize(ink)
            .addOnSuccessListener(InkErrorHandler)
            .addOnFailureListener { e ->
                onRecognitionFailure(e)
            }
    }

    override fun onBackPressed() {
        // While the content screen is visible, Back returns to the home tab grid instead of
        // leaving.
        binding?.apply {
            if (mainContainer?.visibility == View.VISIBLE) {
                binding?.mainContainer?.visibility = View.INVISIBLE
                binding?.tabContainer?.visibility = View.VISIBLE
                return
            }
        }
        // The first press shows the exit hint. When isRapidRepeat(2000L) is true the activity
        // exits, and the click time is reset to 0 afterwards.
        if (!ClickThrottle.isRapidRepeat(2000L)) { // 再按一次退出
            ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(R.string.out_app_tip))
        } else {
            super.onBackPressed()
            ClickThrottle.setLastClickTime(0L)
            finish()
        }
    }

    /**
     * 菜单、图标点击事件分发
     * */
    override fun onClick(view: View?) {
        val viewId = view?.id
        // The view id decides the action, and a null view or an unknown id does nothing.
        when (viewId) {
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
                // startActivity throws when no activity handles the Wi-Fi settings action. The
                // exception is only printed.
                try {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // 主页面菜单
            IdRes.mainDynamicsRb -> {
                // The grade tab's two radios go through switchTab, which also restyles them.
                switchTab(0)
            }
            IdRes.mainStaticRb -> {
                switchTab(1)
            }
            // 本地列表
            IdRes.localDynamicsRb -> {
                // The local tab's three radios select list 0, 1 or 2 through updateInstrumentTab.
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
            // Home tabs map to menu positions: music 0, image 1, grade 2, course 3, local 4,
            // favourites 5, user centre 6. Each clicks the item, marks it selected, and swaps the
            // tab grid for the content screen. The recommend tab opens its own activity instead.
            IdRes.musicScoreTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(0)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.courseTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(3)?.itemView?.performClick()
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
                binding?.mainMenuView?.findViewHolderForAdapterPosition(5)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(5)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.imageScoreTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(1)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(1)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.gradeScoreTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(2)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(2)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE
            }
            IdRes.localTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(4)?.itemView?.performClick()
                binding?.mainMenuView?.selectIndex(4)
                binding?.mainContainer?.visibility = View.VISIBLE
                binding?.tabContainer?.visibility = View.INVISIBLE

            }
            IdRes.userCenterTab -> {
                binding?.mainMenuView?.findViewHolderForAdapterPosition(6)?.itemView?.performClick()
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
        // Events for other filters are ignored, so only the current favourites filter is marked
        // for reload.
        if (collect.type == collectTab) {
            matchedCollectType = collect.type
        }
    }

    /**
     * 配置变化时调用，重新应用页面ConstraintLayout约束
     * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        binding?.let {
            AppLog.instance.debugWithTag(TAG, "可见 ： ${it.mainContainer.visibility == View.VISIBLE}")
            AppLog.instance.debugWithTag(TAG, "可见22 ： ${it.tabContainer.visibility == View.VISIBLE}")

            // ConstraintSet also stores child visibility, so applying the sets below would reset
            // these containers. Their values are saved here and restored afterwards.
            val tabContainerVisibility = it.tabContainer.visibility
            val mainContainerVisibility = it.mainContainer.visibility

            val rootConstraintSet = ConstraintSet()
            // Cloning from the layout resource picks up the constraints for the new orientation's
            // resources.
            rootConstraintSet.clone(this, R.layout.activity_main)
            rootConstraintSet.applyTo(it.root)

            val tabConstraintSet = ConstraintSet()
            // Each nested container clones its constraints from a freshly inflated binding, which
            // costs one layout inflation per container.
            tabConstraintSet.clone(ActivityMainBinding.inflate(layoutInflater).tabContainer)
            tabConstraintSet.applyTo(it.tabContainer)

            val mainConstraintSet = ConstraintSet()
            mainConstraintSet.clone(ActivityMainBinding.inflate(layoutInflater).mainContainer)
            mainConstraintSet.applyTo(it.mainContainer)

            val contentConstraintSet = ConstraintSet()
            contentConstraintSet.clone(ActivityMainBinding.inflate(layoutInflater).mainContentContainer)
            contentConstraintSet.applyTo(it.mainContentContainer)

            val menuConstraintSet = ConstraintSet()
            menuConstraintSet.clone(ActivityMainBinding.inflate(layoutInflater).mainMenuContainer)
            menuConstraintSet.applyTo(it.mainMenuContainer)

            val instrumentConstraintSet = ConstraintSet()
            instrumentConstraintSet.clone(ActivityMainBinding.inflate(layoutInflater).mainInstrumentContainer)
            instrumentConstraintSet.applyTo(it.mainInstrumentContainer)

            // The constraint sets reset visibilities, so each tab's panels are shown and hidden
            // again. Menu entries 0 and 1 share a branch.
            when (currentTab) {
                0, 1 -> {
                    // 动态、静态
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainContentContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                2 -> {
                    // 成绩单
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainContentContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.VISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                3 -> {
                    // 课程
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainContentContainer?.visibility = View.VISIBLE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
                4 -> {
                    // 本地
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainCollectContainer?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.VISIBLE
                    binding?.mainContentContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.VISIBLE
                }
                5 -> {
                    // 收藏中心
                    binding?.mainUserCenterView?.visibility = View.INVISIBLE
                    binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                    binding?.mainContentContainer?.visibility = View.GONE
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
                    binding?.mainContentContainer?.visibility = View.GONE
                    it.mainRadioGroup.visibility = View.INVISIBLE
                    binding?.localRadioGroup?.visibility = View.INVISIBLE
                }
            }

            val activity = this@MainActivity
            // Posting waits for the new layout pass, so the user-centre view reports its new width
            // and height.
            it.root.post {
                onUserCenterLayout(it)
            }

            it.tabContainer.visibility = tabContainerVisibility
            it.mainContainer.visibility = mainContainerVisibility
            // The menu view gets the new configuration after the containers are restored.
            binding?.mainMenuView?.onConfigurationChanged(newConfig)

            AppLog.instance.debugWithTag(TAG, "可见33 ： ${binding?.mainContainer?.visibility == View.VISIBLE}")
            AppLog.instance.debugWithTag(TAG, "可见44 ： ${binding?.tabContainer?.visibility == View.VISIBLE}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The remaining setup here depends on the EventBus registration order noted below.
        ignoreSslErrors()

        // Registering before the ToggleEvent post lets this activity's own subscriber receive it
        // and show the floating window.
        EventBus.getDefault().register(this)

        loadHandwritingModel()
        EventBus.getDefault().post(ToggleEvent(true))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering stops EventBus from calling the subscribers below after destruction.
        EventBus.getDefault().unregister(this)

        // The callback is registered only on API 21 and above, so it is unregistered under the
        // same check.
        networkCallback?.let {
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                connectivityManager?.unregisterNetworkCallback(it)
            }
        }
        wifiBroadcast?.let { unregisterReceiver(it) }
        otherBroadcast?.let { unregisterReceiver(it) }
        // Clearing the listener stops DownloadManager from calling back into this destroyed
        // activity.
        DownloadManager.listener = null

        connectivityManager = null
        networkCallback = null
        wifiBroadcast = null
    }

    @Subscribe
    fun onDownloadEvent(download: DownloadEvent) {
        AppLog.instance.debug("收到下载记录事件：${download.status}")
        collectAdapter?.let {
            // Only items already loaded into the paging snapshot are checked. Every row with a
            // matching media number is redrawn, and null placeholders never match.
            for ((index, obj) in it.snapshot().withIndex()) {
                val item: CollectInfoVo? = obj
                if (download.number == item?.mediaNumber) {
                    // EventBus's default mode delivers on the posting thread, which may be a
                    // download thread, so the row update goes to the UI thread.
                    runOnUiThread { notifyCollectItemChanged(index) }
                }
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Used only by the four top icons registered in initView: focus shows the focus
        // background, and losing focus clears it.
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.select_item_focus_bg)
        } else {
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
        // Marking this false makes voice codes 107 and 122 ignored until the next resume.
        isNetworkAvailable = false
        viewModel?.clearCache()
    }

    override fun onResume() {
        super.onResume()
        isNetworkAvailable = true
        // The favourites reload and the local count refresh run on every resume, before the
        // floating window is shown.
        reloadIfSelected()
        applyLoopSetting()
        EasyFloat.show(this)
    }

    @Subscribe
    fun openPageMessage(event: CourseSelectedEvent) {
        AppLog.instance.debug("收到打开页面指令: ${event}")

        val paramsVo = event.params
        // Only type 1 events whose params contain the separator are handled.
        if (event.type == 1 && paramsVo?.isNotEmpty() == true && paramsVo.contains("#####")) {
            // The contains check guarantees at least two parts. For example, "12#####Piano" gives
            // typeId "12" and typeName "Piano", and any parts after the second are ignored.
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
        // After login the current tab is reloaded, including favourites, which may have failed
        // with a login error.
        loadCurrentTab()
    }

    fun registerNetworkListener() {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only networks with the internet capability trigger the callbacks.
            val builder = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val request = builder.build()
            networkCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    AppLog.instance.debugWithTag(TAG,
                        "网络已连接"
                    )

                    // Network callbacks arrive off the main thread, so the icon is updated through
                    // runOnUiThread.
                    runOnUiThread {
                        updateWifiIcon()
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    AppLog.instance.debugWithTag(TAG,
                        "网络连接断开"
                    )

                    runOnUiThread {
                        updateWifiIcon() // 无网络时的UI处理
                    }
                }
            }

            connectivityManager?.registerNetworkCallback(
                request,
                networkCallback!!
            )
        } else {
            // Below API 21 the connectivity-change broadcast is used instead of a network
            // callback.
            wifiBroadcast = WifiBroadcast()
            val wifiFilter = IntentFilter()
            wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(wifiBroadcast, wifiFilter)
        }
    }

    fun registerOtherReceiver() {
        // Registered from initData and unregistered in onDestroy.
        otherBroadcast = OtherBroadcast()
        val filter = IntentFilter()
        filter.addAction("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE")
        registerReceiver(otherBroadcast, filter)
    }

    fun uploadLogs() {
        AppLog.instance.debug("后台上传日志")
        // Requests expedited work and falls back to a normal request when the expedited quota is
        // used up.
        val request = OneTimeWorkRequest.Builder(LogUploadWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    fun updateCollectTab(type: Int) {
        // Choosing the current filter again returns before any restyling or reload.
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

        // collectTab changes only after the restyling and reload are requested, whatever type was
        // passed.
        collectTab = type
    }

    fun updateInstrumentTab(type: Int) {
        // The local tab entry sets instrumentTab to -1 beforehand, so this guard skips only
        // repeated radio clicks.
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

                    // Lookup order: the list in memory, then the JSON cached in MMKV, then a
                    // network load with the container hidden. Assigning the value makes the
                    // musicScores observer request counts on the local tab.
                    if (viewModel?.musicScores?.value.isNullOrEmpty()) {
                        MMKV.defaultMMKV().decodeString("kv_main_music_score_type").let { kv ->
                            if (kv?.isNotEmpty() == true) {
                                AppLog.instance.debug("动态谱缓存数据： $kv")
                                val listType = object : TypeToken<ArrayList<MusicScoreTypeVO>>() {}.type
                                // The cached JSON is parsed into a list of MusicScoreTypeVO. A
                                // non-empty string that fails to parse throws here.
                                val scoreTypes = Gson().fromJson<ArrayList<MusicScoreTypeVO>>(kv, listType)
                                viewModel?.musicScores?.value = scoreTypes
                            } else {
                                binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                                viewModel?.loadMusicScores(0)
                            }
                        }
                    } else {
                        viewModel?.musicScores?.value = viewModel?.musicScores?.value
                    }

                    // The list layout is switched after the data request, and the score adapter is
                    // reinstalled for type 0.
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

                    // Same order as the dynamic radio, using the image-score cache key and a load
                    // with argument 0.
                    if (viewModel?.imageScores?.value.isNullOrEmpty()) {
                        MMKV.defaultMMKV().decodeString("kv_main_image_score_type").let { kv ->
                            if (kv?.isNotEmpty() == true) {
                                AppLog.instance.debug("静态谱缓存数据： $kv")
                                viewModel?.imageScores?.value =
                                    Gson().fromJson(
                                        kv,
                                        object : TypeToken<ArrayList<MusicScoreTypeVO>>() {}.type
                                    )
                            } else {
                                binding?.mainInstrumentContainer?.visibility = View.INVISIBLE
                                viewModel?.loadImageScores(0)
                            }
                        }
                    } else {
                        viewModel?.imageScores?.value = viewModel?.imageScores?.value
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

                    // Null or empty rows fall back to the cached course JSON, and an empty cache
                    // starts a course type load.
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
                        viewModel?.courseTypes?.value = viewModel?.courseTypes?.value
                    }

                    updateListLayout(2)
                }
            }
        }

        // Recorded even when binding is null, so a later call with the same type returns early.
        instrumentTab = type
    }

    fun showFloatWindow() {
        // A second call returns while a window is already shown.
        if (floatShown) {
            return
        }

        // Built with the bottom-right params, dragging enabled and no automatic snapping to an
        // edge.
        EasyFloat.layout()
            .blackList(mutableListOf<Class<*>>(MainActivity::class.java))
            .layoutParams(createBottomRightParams())
            .dragEnable(true)
            .setAutoMoveToEdge(false)
            .listener { }
            .show(this)
        floatShown = true
    }

    fun updateListLayout(type: Int) {
        // Recorded before the binding check, so the menu entries see the new type even without a
        // binding.
        listLayoutType = type

        binding?.let {
            when (type) {
                // Both score types share adapter; any other value selects courseAdapter.
                0, 1 -> { // 动态谱、静态谱
                    it.mainInstrumentRecyclerView.adapter = adapter
                }
                else -> {
                    it.mainInstrumentRecyclerView.adapter = courseAdapter
                }
            }

            // Only landscape re-anchors the list bottom. In portrait the layout constraints are
            // kept as they are.
            if (!isPortrait()) {
                val constraintLayout = it.mainInstrumentRecyclerView.parent as ConstraintLayout

                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                // Keep the list's bottom above the radio group that is shown
                when {
                    it.localRadioGroup.visibility == View.VISIBLE -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            IdRes.localRg, ConstraintSet.TOP
                        )
                    }
                    it.mainRadioGroup.visibility == View.VISIBLE -> {
                        constraintSet.connect(
                            IdRes.mainInstrumentRv, ConstraintSet.BOTTOM,
                            IdRes.localRg, ConstraintSet.TOP
                        )
                    }
                    it.mainCollectRadioGroup.visibility == View.VISIBLE -> {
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

                // Applying the set also writes the visibilities it captured from the same layout,
                // so nothing visible changes except the bottom anchor.
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    // Dispatches voice command codes to the matching UI actions
    @Subscribe
    fun onMessageEvent(event: VoiceEvent) {
        AppLog.instance.debug("收到语音指令: ${event.voiceCode}")
        // Codes 100 to 104 click menu positions 0 to 4, and 106 clicks position 5. Other codes are
        // ignored.
        when (event.voiceCode) {
            // Events may be delivered on any thread, so each click runs on the UI thread.
            100 -> runOnUiThread { clickFirstMenu() }
            101 -> runOnUiThread { clickSecondMenu() }
            102 -> runOnUiThread { clickThirdMenu() }
            103 -> runOnUiThread { clickFourthMenu() }
            104 -> runOnUiThread { clickFifthMenu() }
            106 -> runOnUiThread { clickSixthMenu() }
            107 -> {
                // Return leaves the whole handler, so codes 107 and 122 are dropped, not queued,
                // while isNetworkAvailable is false.
                if (!isNetworkAvailable) return
                runOnUiThread { showPlayListDialog() }
            }
            122 -> {
                if (!isNetworkAvailable) return
                runOnUiThread { showPlayListDialog() }
            }
            else -> {
            }
        }
    }

    // Shows or hides the floating window
    @Subscribe
    fun onMessageEvent(event: ToggleEvent) {
        AppLog.instance.debug("收到eventBus消息了22    ${event.enabled}")
        // True shows the floating window, at most once until dismissed, and false removes it and
        // clears the guard.
        if (event.enabled) {
            showFloatWindow()
        } else {
            dismissFloat()
        }
    }
}

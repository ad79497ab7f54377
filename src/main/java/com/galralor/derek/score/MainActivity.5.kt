package com.galralor.derek.score

import adapter.MusicScoreTypeAdapter
import android.view.View
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.Ink
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.viewmodel.ScoreViewModel
import app.binding.ActivityMainBinding
import log.FileLogger
import app.network.PlaylistManager
import app.toast.ToastManager
import animation.ClickThrottle

/**
 * Main screen. The menu index picks one of seven tabs, and each tab sets its own view visibility
 * and loads data on demand.
 */
class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener, View.OnFocusChangeListener {

    private var viewModel: ScoreViewModel? = null
    private var musicScoreTypeAdapter: MusicScoreTypeAdapter? = null
    private var dialog: DownloadListDialog? = null
    private lateinit var model: DigitalInkRecognitionModel

    override fun initListener(): Unit = Unit

    fun setupTabListener() {
        getBinding()?.apply {
            mainMenuView.setOnClickItemListener { index ->
                if (index != getSelectedType()) {
                    setSelectedType(index)
                    when(index) {
                        0 -> {
                            mainTimeText.visibility = View.INVISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            // Only the tutorial tab sets sub type 2, so every other list tab drops
                            // back to 0 when it is left.
                            if (getSubType() == 2) {
                                forwardSetSubType(0)
                            }
                            // A null or empty cached list counts as empty and triggers a load.
                            // Only a non-empty list is re-emitted.
                            if (viewModel?.musicScores?.value?.isNotEmpty() == true) {
                                mainCollectContainer.visibility = View.VISIBLE
                                // Assigning the LiveData its own value re-notifies observers, so
                                // the cached list is shown again without a network reload.
                                viewModel?.musicScores?.value = viewModel?.musicScores?.value
                            } else {
                                mainCollectContainer.visibility = View.INVISIBLE
                                viewModel?.loadMusicScores()
                            }
                            if (isWideLayout()) {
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
                            if (getSubType() == 2) {
                                forwardSetSubType(0)
                            }
                            if (viewModel?.imageScores?.value?.isNotEmpty() == true) {
                                viewModel?.imageScores?.value = viewModel?.imageScores?.value
                            } else {
                                mainCollectContainer.visibility = View.INVISIBLE
                                viewModel?.loadImageScores()
                            }
                            if (isWideLayout()) {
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
                            if (getSubType() == 2) {
                                forwardSetSubType(0)
                            }
                            // The radio selection picks which exam list is reused or loaded. Both
                            // loads pass 1, where the dynamic and static tabs use the default.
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
                            if (isWideLayout()) {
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
                            // Course types and banners are requested together, and only when there
                            // are no cached course-type rows.
                            if (viewModel?.courseTypes?.value?.rows?.isNotEmpty() == true) {
                                viewModel?.courseTypes?.value = viewModel?.courseTypes?.value
                            } else {
                                getBinding()?.mainCollectContainer?.visibility = View.INVISIBLE
                                viewModel?.loadCourseTypes()
                                viewModel?.loadBanners()
                            }
                            // This runs whether the course types came from cache or were just
                            // requested, so the sub type is 2 on every visit.
                            forwardSetSubType(2)
                            if (isWideLayout()) {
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
                            setCurrentPage(-1)
                            // When neither local radio is checked, the type stays 2. Dynamic maps
                            // to 0 and static to 1.
                            var s = 2
                            if (mainLocalDynamicsRadio.isChecked) {
                                s = 0
                            } else if (mainLocalStaticRadio.isChecked) {
                                s = 1
                            }
                            forwardSetType(s)
                            if (isWideLayout()) {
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
                            // If the adapter is null, itemCount is null rather than 0, so this
                            // takes the refresh branch instead of loading the details.
                            if (getUserAdapter()?.itemCount == 0) {
                                viewModel?.loadMediaDetail(getCurrentStatus())
                            } else {
                                mainDateText.visibility = View.VISIBLE
                                forwardRefresh()
                            }
                            mainRadioGroup.visibility = View.INVISIBLE
                            mainInstrumentContainer.visibility = View.INVISIBLE
                            PlaylistManager.apply {
                                // These listeners are set again on every visit to this tab.
                                setOnPlayEndListener { isPlay ->
                                    if (!isPlay) {
                                        mainTipText.visibility = View.VISIBLE
                                    }
                                }
                                setOnPlaylistChangedListener { list ->
                                    if (list.isEmpty()) {
                                        mainTipText.visibility = View.VISIBLE
                                    } else {
                                        mainTipText.visibility = View.GONE
                                    }
                                }
                            }
                            if (isWideLayout()) {
                                mainCollectTitleText.visibility = View.VISIBLE
                            } else {
                                mainCollectTitleText.visibility = View.INVISIBLE
                            }
                            mainCollectTitleText.text = "我的收藏"
                        }
                        6 -> {
                            mainTimeText.visibility = View.VISIBLE
                            mainDateText.visibility = View.INVISIBLE
                            mainCollectContainer.visibility = View.INVISIBLE
                            mainContentContainer.visibility = View.GONE
                            val state = viewModel?.state?.value?.pageState
                            // The page state view is hidden unless the last page state was
                            // CONTENT.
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

    /**
     * Downloads are paused and saved before the activity finishes. In log upload mode 1, logs are
     * uploaded first and then the file logger is closed.
     */
    override fun finish() {
        pauseAndSaveDownloads()
        if (BaseApplication.logUploadMode == 1) {
            uploadLogs()
            FileLogger.close()
        }
        super.finish()
    }

    fun uploadInk(ink: Ink) {
        // A new recognizer client is built on each call. The model must already be assigned, or
        // the lateinit access throws.
        val recognizer = DigitalInkRecognition.getClient(
            DigitalInkRecognizerOptions.builder(model).build()
        )

        recognizer
            .recognize(ink)
            .addOnSuccessListener(InkErrorHandler)
            .addOnFailureListener { e ->
                logRecognitionError(e)
            }
    }

    override fun onBackPressed() {
        getBinding()?.apply {
            // An open overlay is closed first and the tab bar restored. This press never counts
            // toward exiting.
            if (mainOverlayView?.visibility == View.VISIBLE) {
                getBinding()?.mainOverlayView?.visibility = View.INVISIBLE
                getBinding()?.tabContainer?.visibility = View.VISIBLE
                return
            }
        }
        // Exiting takes two back presses within 2000 ms. The first press inside that window only
        // shows the exit hint.
        if (!ClickThrottle.isRapidRepeat(2000L)) { // 再按一次退出
            ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(R.string.out_app_tip))
        } else {
            super.onBackPressed()
            // The last click time is reset to 0 so that a later back press starts a fresh
            // two-press sequence.
            ClickThrottle.setLastClickTime(0L)
            finish()
        }
    }
}

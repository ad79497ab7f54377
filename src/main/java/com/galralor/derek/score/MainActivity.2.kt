package com.galralor.derek.score

import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.ItemMoreDialog.MediaItemMenuAction
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.utils.TrustAllSsl
import com.galralor.derek.score.viewmodel.ScoreViewModel
import com.galralor.lib_downloader.db.DownloadDataBase
import com.galralor.lib_downloader.downloader.DownloadManager
import app.binding.ActivityMainBinding
import app.resources2.DimensionIds
import download.DownloadTask
import animation.MediaInfoMapper
import animation.NetworkChecker
import animation.VipChecker
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread
import log.AppLog
import permission.PermissionHelper
import permission.PermissionHelper.Callback as PermissionCallback
import permission.PermissionHelper.Permission as PermissionType
import app.network.PlaylistManager
import app.resources.AppStrings
import app.resources.ColorIds
import res.DrawableIds
import app.toast.ToastManager

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener, View.OnFocusChangeListener {

    private val TAG = MainActivity::class.java.simpleName

    private var viewModel: ScoreViewModel? = null

    private var layoutManager: GridLayoutManager? = null

    private var collectAdapter: CollectAdapter? = null

    private var currentTab2 = 0

    private var currentTab = -1

    private var collectTab = 0

    private var matchedCollectType = -1

    private var dialog: DownloadListDialog? = null

    private lateinit var model: y7.b_2

    private val inkRecognizer: v7.d_2

    fun setupCollectList() {
        val binding = getBinding() ?: return
        this.layoutManager = GridLayoutManager(this, 2)
        this.collectAdapter = CollectAdapter()
        binding.mainCollectRecyclerView.layoutManager = this.layoutManager
        binding.mainCollectRecyclerView.adapter = this.collectAdapter

        this.collectAdapter?.apply {
            setOnItemLongClickListener { _, itemData ->
                val dialog = ConfirmDialog(this@MainActivity)
                dialog.setContent("确定要取消收藏吗？")
                dialog.setConfirmCallback(CollectRemoveAction(this@MainActivity, itemData, dialog))
                dialog.show()

            }

            setOnItemClickListener { _, itemData ->
                when (itemData.mediaType) {
                    0 -> {
                        itemData.musicScoreListVo?.let { score ->
                            val info = MediaInfoMapper.toMediaInfo(score)
                            PlaylistManager.setPlayingByNumber(score.number)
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
                    if (VipChecker.hasBenefit(2)
                        || info.isCharge == 0
                        || info.isPurchase == 1
                    ) {
                        when (action) {
                            MediaItemMenuAction.PLAY -> {
                                this@MainActivity.collectAdapter?.getOnItemClickListener()?.invoke(position, itemData)
                            }
                            MediaItemMenuAction.DOWNLOAD -> {
                                this@MainActivity.setMediaInfoTable(info)
                                this@MainActivity.forwardSelectedName(info.number)
                            }
                            MediaItemMenuAction.FAVORITE -> {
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

    fun switchTab(tab: Int) {
        if (tab == currentTab2) return
        this.getBinding()?.let { binding ->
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
                    val imageScores = this.viewModel?.imageExamScores?.e()
                    if (imageScores.isNullOrEmpty()) {
                        getBinding()?.mainInstrumentContainer?.visibility = View.INVISIBLE
                        this.viewModel?.loadImageScores(1)
                    } else {
                        this.viewModel?.imageExamScores?.o(this.viewModel?.imageExamScores?.e())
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
                    val musicScores = this.viewModel?.musicExamScores?.e()
                    if (musicScores.isNullOrEmpty()) {
                        getBinding()?.mainInstrumentContainer?.visibility = View.INVISIBLE
                        this.viewModel?.loadMusicScores(1)
                    } else {
                        this.viewModel?.musicExamScores?.o(this.viewModel?.musicExamScores?.e())
                    }
                }
            }
        }
        currentTab2 = tab
    }

    fun updateWifiIcon() {
        val binding = getBinding()
        if (NetworkChecker.isNetworkConnected(this)) {
            binding?.mainWifiIcon?.setImageResource(AppDrawableIds.ic_wifi_connect)
        } else {
            binding?.mainWifiIcon?.setImageResource(AppDrawableIds.ic_wifi_error)
        }
    }

    fun updateDateTime() {
        val millis = System.currentTimeMillis()
        val format = SimpleDateFormat("MM/dd HH:mm EEEE", Locale.CHINESE).format(millis)
        val datetime = format.split(" ")

        getBinding()?.let {
            it.mainDateText.text = datetime[0]
            it.mainTimeText.text = datetime[1]
            it.mainWeekText.text = datetime[2]
        }
    }

    fun requestStoragePermission(sessionId: String) {
        PermissionHelper.request(this, PermissionType.ACCESS_STORAGE, object : PermissionCallback {
            override fun onGranted(permissions: List<String>) {
                viewModel?.download(sessionId)
            }

            override fun onDenied(permissions: List<String>) {
                ToastManager.getInstance(this@MainActivity).showError("下载权限被拒绝")
            }
        })
    }

    fun applyLoopSetting() {
        if (currentTab == 4) {
            this.viewModel?.let {
                it.loadMediaCounts(this, if (getBinding()?.localDynamicsRadio?.isChecked == true) 0 else 1)
            }
        }
    }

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

    fun dismissFloat() {
        EasyFloat.dismiss(this)
    }

    fun pauseAndSaveDownloads() {
        val downloadTasks = ArrayList<DownloadTask>()
        viewModel?.getDownloadList()?.o(ArrayList())
        for (task in DownloadManager.tasks) {
            task.setStatus(3)
            downloadTasks.add(task)
        }
        // Saves the paused tasks in the background, then ends the process unless codeTwo is 1
        thread {
            DownloadDataBase.provider.getDatabase(applicationContext).downloadDao.update(downloadTasks)
            DownloadManager.tasks.clear()
            if (BaseApplication.codeTwo != 1) {
                Thread.sleep(200L)
                System.exit(0)
            }
        }
    }

    fun bindFocusListeners() {
        this.getBinding()?.let { binding ->
            binding.mainDynamicsRadio.setOnFocusChangeListener { v, hasFocus -> this.focusLeftRadioLeft(binding, v, hasFocus) }
            binding.mainStaticRadio.setOnFocusChangeListener { v, hasFocus -> this.focusRightRadioRight(binding, v, hasFocus) }
            binding.localDynamicsRadio.setOnFocusChangeListener { v, hasFocus -> this.focusLeftRadioTop(binding, v, hasFocus) }
            binding.localStaticRadio.setOnFocusChangeListener { v, hasFocus -> this.focusMiddleRadio(binding, v, hasFocus) }
            binding.localCourseRadio.setOnFocusChangeListener { v, hasFocus -> this.focusRightRadioTop(binding, v, hasFocus) }
            binding.mainCollectCourseRadio.setOnFocusChangeListener { v, hasFocus -> this.focusLeftRadioBottom(binding, v, hasFocus) }
            binding.mainCollectStaticRadio.setOnFocusChangeListener { v, hasFocus -> this.focusMiddleRadioBottom(binding, v, hasFocus) }
            binding.mainCollectContainer.setOnFocusChangeListener { v, hasFocus -> this.focusRightRadioBottom(binding, v, hasFocus) }
        }
    }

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
        val identifier = y7.c_2.a("zh-Hani-CN")
        model = y7.b_2.a(identifier!!).build()
        inkRecognizer
            .a(model, v7.b_2.a_2().a())
            .f {
                AppLog.infoWithTag("InkSample", "手写识别模型下载完成")
                val ink = y7.f_2.a_2().build()
                forwardInkState(ink)
            }
            .d { e: Exception -> e.logInkModelError() }
    }

}

/*
 * Shows a score as a paged image viewer that holds a portrait page list and a landscape page list
 * and displays the one that fits the current orientation. initListener reads the media record from
 * the intent and asks PlayerViewModel for either local images or the remote image list. Remote
 * entries are sorted into the two lists by file name and handed back for caching, while zip
 * entries go to an archive download. When the local image list arrives, both lists are rebuilt and
 * setupPager installs the adapter. The collect and download buttons call the view model, and its
 * LiveData results update the icons and the resultChanged flag that finish reports.
 */
package com.galralor.derek.score.player.activity

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import animation.ScaleTouchHelper
import app.ui.binding2.ImagesPlayerBinding
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.vo.SearchCourseTypeVo
import com.galralor.derek.score.player.adapter.ImageAdapter
import com.galralor.derek.score.player.viewmodel.PlayerViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import app.event.CourseSelectedEvent
import app.event.DownloadEvent
import log.AppLog
import org.greenrobot.eventbus.EventBus
import resources.AppDrawables
import app.resources.AppStrings
import pagestate.PageState as PageStateData
import app.toast.ToastManager
import java.io.File

class ImagePlayerActivity : BasePlayerActivity<ImagesPlayerBinding>() {

    private val tag: String = "ImagePlayerActivity"

    /**
     * Image URLs or local paths, sorted by file name; the pager shows only one of these two lists
     * at a time.
     */
    private val portraitPages: ArrayList<String> = ArrayList()
    private val landscapePages: ArrayList<String> = ArrayList()

    private var viewModel: PlayerViewModel? = null
    private var mediaInfo: MediaInfoTable? = null

    /**
     * Index of the selected pager page, kept current by pageChangeListener; showNextPage and
     * showPreviousPage step from it.
     */
    private var currentPosition = 0
    private var pagerAdapter: ImageAdapter? = null
    /**
     * Set when a collect toggle succeeds, so finish returns RESULT_OK to the caller.
     */
    private var resultChanged = false
    /**
     * Cycles through 0, 90, 180 and 270, then wraps back to 0.
     */
    private var rotation = 0f

    /**
     * Registered in setupPager, so currentPosition only follows the pager after the first local
     * list has arrived.
     */
    private val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
        }
    }

    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(
            PlayerViewModel::class.java
        )
        // The login view model's page state drives the same page state layout as the player's own
        // state.
        mLoginViewModel.pageState.observe(this) { pageState ->
            binding?.pageState?.showState(pageState)
        }
        viewModel?.let { vm ->
            vm.pageStateLive.observe(this) { pageState ->
                binding?.pageState?.showState(pageState)
                // The pager and the collect button are shown only in CONTENT; every other state
                // hides them.
                val isContent =
                    pageState.state == PageStateLayoutView.PageState.CONTENT
                binding?.viewPager?.visibility =
                    if (isContent) View.VISIBLE else View.GONE
                binding?.collectImageView?.visibility =
                    if (isContent) View.VISIBLE else View.GONE
            }
            vm.imagesLive.observe(this) { mediaEntityVos ->
                if (mediaEntityVos != null && mediaEntityVos.isNotEmpty()) {
                    for (vo in mediaEntityVos) {
                        // Zip entries are downloaded as an archive keyed by the media number and
                        // are never added to either page list.
                        if (vo.format == "zip") {
                            vm.downloadImageArchive(mediaInfo?.number ?: "", vo.imageUrl)
                        } else {
                            // Pages named "<n>_h..." are the landscape variants
                            val pageName = vo.imageUrl.substringAfterLast('/')
                            // For example, "3_h.jpg" goes to landscape and "3.jpg" to portrait,
                            // while "cover.jpg" matches neither pattern and is dropped.
                            if (pageName.matches("\\d+_h..+".toRegex())) {
                                landscapePages.add(vo.imageUrl)
                            } else if (pageName.matches("\\d+\\..+".toRegex())) {
                                portraitPages.add(vo.imageUrl)
                            }
                        }
                    }
                    // One save of a copy: the imageListLive observer refills portraitPages while it runs.
                    if (mediaEntityVos.any { it.format != "zip" }) {
                        // Portrait pages come before landscape pages in the saved list; a null
                        // mediaInfo yields an empty number.
                        viewModel?.saveImagesToCache(mediaInfo?.number ?: "", (portraitPages + landscapePages).toList())
                    }
                } else {
                    ToastManager.getInstance(BaseApplication.context)
                        .showMessage(this@ImagePlayerActivity.resources.getString(AppStrings.url_is_null))
                }
            }
            // Clearing both lists first keeps a repeated emission from duplicating pages.
            vm.imageListLive.observe(this) { localImages ->
                if (localImages != null && localImages.isNotEmpty()) {
                    portraitPages.clear()
                    landscapePages.clear()
                    for (imagePath in localImages) {
                        val file = File(imagePath)
                        if (file.name.matches("\\d+_h..+".toRegex())) {
                            landscapePages.add(imagePath)
                        } else {
                            portraitPages.add(imagePath)
                        }
                    }
                    // The adapter is installed before the state switches to CONTENT, so the pager
                    // already has pages when it becomes visible.
                    setupPager()
                    vm.pageStateLive.value = PageStateData(PageStateLayoutView.PageState.CONTENT)
                } else {
                    vm.pageStateLive.value = PageStateData(PageStateLayoutView.PageState.EMPTY)
                }
            }
            // A true value only reveals the download button; a false value never hides it again.
            vm.loadingLive.observe(this) { loading ->
                if (loading) {
                    binding?.downloadImageView?.visibility = View.VISIBLE
                }
            }
            // After the cache copy succeeds, the code posts a DownloadEvent with code 4, uploads
            // the media, switches to the local icon and reloads from local files. A false value is
            // ignored.
            vm.cacheDoneLive.observe(this) { ok ->
                if (ok) {
                    EventBus.getDefault().post(
                        DownloadEvent(mediaInfo?.number ?: "", 4)
                    )
                    viewModel?.uploadMedia(mediaInfo?.number ?: "")
                    binding?.downloadImageView?.setImageResource(
                        AppDrawables.image_download_local
                    )
                    ToastManager.getInstance(BaseApplication.context)
                        .showMessage("下载完成")
                    vm.loadLocalImages(mediaInfo?.number ?: "")
                }
            }
            // A successful fetchMediaDetail marks the item as collected (1), while infoLive below
            // marks it as not collected (0).
            vm.detailLive.observe(this) { ok ->
                if (ok == true) {
                    resultChanged = true
                    mediaInfo?.isCollect = 1
                    updateCollectIcon()
                }
            }
            vm.infoLive.observe(this) { ok ->
                if (ok == true) {
                    mediaInfo?.isCollect = 0
                    resultChanged = true
                    updateCollectIcon()
                }
            }
            // A non-null course type posts its id and name joined by "#####" and closes the
            // player; a null value only gets logged.
            searchCourseType
                .observe(this) { courseTypeVo: SearchCourseTypeVo? ->
                    AppLog.debugWithTag(tag, "courseType = $courseTypeVo")
                    if (courseTypeVo != null) {
                        EventBus.getDefault().post(
                            CourseSelectedEvent(
                                1,
                                courseTypeVo.id + "#####" + courseTypeVo.name
                            )
                        )
                        finish()
                    }
                }
        }
    }

    override fun initView() {
        binding?.let { b ->
            ScaleTouchHelper.attachScaleTouch(b.backImageView)
            b.backImageView.setOnClickListener { finish() }
            ScaleTouchHelper.attachScaleTouch(b.collectImageView)
            // Does nothing when mediaInfo is null. Numbers containing "m3u8Downloader" are refused
            // with a toast. Otherwise isCollect 0 calls fetchMediaDetail, and any other value
            // calls fetchMediaInfo.
            b.collectImageView.setOnClickListener {
                if (mediaInfo != null) {
                    if (mediaInfo?.number != null &&
                        (mediaInfo?.number?.contains("m3u8Downloader") == true)
                    ) {
                        ToastManager.getInstance(BaseApplication.context)
                            .showMessage("自添加曲谱不支持收藏")
                        return@setOnClickListener
                    }
                    if (mediaInfo?.isCollect == 0) {
                        viewModel?.fetchMediaDetail(mediaInfo?.number ?: "")
                    } else {
                        viewModel?.fetchMediaInfo(mediaInfo?.number ?: "")
                    }
                }
            }
            ScaleTouchHelper.attachScaleTouch(b.rotateImageView)
            b.rotateImageView.setOnClickListener {
                // For example, 270 + 90 reaches 360, which resets to 0.
                rotation += 90f
                if (rotation >= 360f) {
                    rotation = 0f
                }
                pagerAdapter?.setCornerRadius(rotation)
                b.rotateImageView.setImageResource(AppDrawables.ic_rotate)
            }
            ScaleTouchHelper.attachScaleTouch(b.downloadImageView)
            // Self-added media, and media whose DownloadManager status label already equals the
            // local label, are skipped. Anything else is copied to the cache, and cacheDoneLive
            // reports the result.
            b.downloadImageView.setOnClickListener {
                if (mediaInfo != null && mediaInfo?.number != null &&
                    mediaInfo?.number?.contains("m3u8Downloader") == true
                ) {
                    return@setOnClickListener
                }
                if (DownloadManager.getStatusLabel(mediaInfo?.number ?: "") == "本地") {
                    return@setOnClickListener
                }
                viewModel?.copyMediaToCache(mediaInfo)
            }
            b.pageState.setLoginStateRetryListener { performLogin() }
            // An error retry repeats the whole intent-driven load from the start.
            b.pageState.setErrorStateRetryListener { initListener() }
        }
    }

    override fun initListener() {
        // If the extra is missing, mediaInfo stays null and no images are requested.
        mediaInfo = intent.getParcelableExtra("intent_media_info_params")
        mediaInfo?.let { info ->
            if (DownloadManager.getStatusLabel(info.number) == "本地" ||
                info.number.contains("m3u8Downloader")
            ) {
                binding?.downloadImageView?.setImageResource(AppDrawables.image_download_local)
                viewModel?.loadLocalImages(info.number)
            } else {
                binding?.downloadImageView?.setImageResource(AppDrawables.image_download)
                viewModel?.loadImageListByOssIds(info.number)
            }
            updateCollectIcon()
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        initListener()
    }

    override fun finish() {
        // The result is set only when the collect state changed; otherwise it is left untouched.
        if (resultChanged) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.let { b ->
            if (landscapePages.isNotEmpty() && portraitPages.isNotEmpty()) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    pagerAdapter = ImageAdapter(landscapePages)
                } else {
                    pagerAdapter = ImageAdapter(portraitPages)
                }
            } else if (landscapePages.isEmpty()) {
                pagerAdapter = ImageAdapter(portraitPages)
            } else if (portraitPages.isEmpty()) {
                pagerAdapter = ImageAdapter(landscapePages)
            }
            b.viewPager.adapter = pagerAdapter
            b.indicator.setupWithViewPager(b.viewPager)
        }
    }

    /**
     * Key 2 or 3 always pages. DPAD left or right pages only while focusView has focus. The event
     * is still passed to super, and super's return value is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        binding?.let { b ->
            if (keyCode == KeyEvent.KEYCODE_2 ||
                b.focusView.isFocused && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                showPreviousPage()
            } else if (keyCode == KeyEvent.KEYCODE_3 ||
                b.focusView.isFocused && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            ) {
                showNextPage()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart is paired with unregistration in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun updateCollectIcon() {
        if (mediaInfo != null && mediaInfo?.isCollect == 1) {
            binding?.collectImageView?.setImageResource(AppDrawables.ic_collect_star)
        } else {
            binding?.collectImageView?.setImageResource(AppDrawables.ic_collected)
        }
    }

    /**
     * The upper bound is the landscape list size in landscape orientation when that list has
     * pages. Otherwise it is the portrait size, or the landscape size if portrait is empty. For
     * example, position 4 of 5 pages gives next 5, which is not below 5, so a toast is shown
     * instead.
     */
    fun showNextPage() {
        binding?.let { b ->
            val next = currentPosition + 1
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                landscapePages.isNotEmpty()
            ) {
                if (next < landscapePages.size) {
                    b.viewPager.currentItem = next
                } else {
                    ToastManager.getInstance(BaseApplication.context)
                        .showMessage("已经是最后一页")
                }
            } else if (next < (if (portraitPages.isEmpty()) landscapePages.size else portraitPages.size)) {
                b.viewPager.currentItem = next
            } else {
                ToastManager.getInstance(BaseApplication.context)
                    .showMessage("已经是最后一页")
            }
        }
    }

    fun showPreviousPage() {
        binding?.let { b ->
            val prev = currentPosition - 1
            // At position 0, prev is -1, so the pager stays put and a toast is shown.
            if (prev >= 0) {
                b.viewPager.currentItem = prev
            } else {
                ToastManager.getInstance(BaseApplication.context)
                    .showMessage("已经是第一页")
            }
        }
    }

    private fun setupPager() {
        binding?.let { b ->
            b.viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
            // Keep the pager's inner RecyclerView from holding focus
            b.viewPager.getChildAt(0)?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Focus is removed on its first gain, so later focus goes elsewhere, such as
                    // the focusView that onKeyDown checks.
                    v.isFocusable = false
                }
            }
            // This uses the same list choice as onConfigurationChanged, based on the orientation
            // at the moment the local list arrives.
            if (landscapePages.isNotEmpty() && portraitPages.isNotEmpty()) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    pagerAdapter = ImageAdapter(landscapePages)
                } else {
                    pagerAdapter = ImageAdapter(portraitPages)
                }
            } else if (landscapePages.isEmpty()) {
                pagerAdapter = ImageAdapter(portraitPages)
            } else if (portraitPages.isEmpty()) {
                pagerAdapter = ImageAdapter(landscapePages)
            }
            b.viewPager.adapter = pagerAdapter
            b.indicator.setupWithViewPager(b.viewPager)
            // Record type 1 is submitted each time setupPager runs, which is once per non-empty
            // local image list emission.
            viewModel?.submitScoreRecord(
                mediaInfo?.number ?: "", 1
            )
            b.viewPager.registerOnPageChangeCallback(pageChangeListener)
            b.rotateImageView.setImageResource(AppDrawables.ic_rotate)
        }
    }
}

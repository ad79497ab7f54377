/*
 * Shows a search panel pinned to the right edge of a full-screen transparent dialog. It lists
 * score results in two RecyclerViews, one for accompaniment scores and one for image scores. A
 * caller sets the query through loadPage, and PlayerViewModel2 runs the search once the view
 * exists; LiveData observers then fill the adapters and switch the title rows. Items are played or
 * acted on by tap, by the more-menu, or by NumberSelectEvent, while PlayEvent codes page back and
 * forth or close the dialog. A main-thread countdown dismisses the dialog when idle, and touches
 * and new results restart it.
 */
package com.galralor.derek.score.player.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import animation.VipChecker

import app.event.NumberSelectEvent
import app.event.PlayEvent
import app.network.PlaylistManager
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources2.DimensionIds
import app.toast.ToastManager
import app.ui.binding2.DialogSearchMediasBinding

import download.DownloadTask

import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.adapter.MusicScoreAdapter
import com.galralor.derek.score.player.viewmodel.PlayerViewModel2
import com.galralor.lib_downloader.downloader.DownloadManager

import log.AppLog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pagestate.PageState

// 搜索曲谱对话框
class SearchMediasDialog : DialogFragment() {

    /**
     * Null until onCreateView inflates it; every access uses safe calls, so view updates made
     * without a binding do nothing.
     */
    private var binding: DialogSearchMediasBinding? = null
    /**
     * Created in onViewCreated and scoped to this fragment, so it lives as long as the dialog
     * instance, not the view.
     */
    private var viewModel: PlayerViewModel2? = null
    private var musicAdapter: MusicScoreAdapter? = null
    private var imageAdapter: MusicScoreAdapter? = null
    /**
     * Called instead of playing when the account checks fail: (1, 0) when there is no cached user
     * and no VIP, (2, 1) when hasBenefit(2) is false and the item's isSubs is not 1.
     */
    private var resultCallback: ((Int, Int) -> Unit)? = null
    /**
     * Bound to the main looper so each countdown tick, including dismiss, runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var countdownRunnable: Runnable? = null
    /**
     * Seconds left before auto-dismiss; startCountdown sets it to 10 before posting the first
     * tick, so that is the value each run starts from.
     */
    private var countdown = 15
    /**
     * One-based page number; page 1 is handled differently for empty results in both the pageState
     * and musicListResult observers.
     */
    private var page = 1
    private var name: String? = null
    private var singer: String? = null
    /**
     * False from onCreateView until onViewCreated finishes; while false, loadPage only stores its
     * arguments and onViewCreated sends the request with them.
     */
    private var viewCreated = false
    /**
     * Lets onViewCreated send its automatic first request only once per instance; a request
     * already sent through loadPage also sets it.
     */
    private var dataRequested = false // 标记是否已发起请求
    /**
     * Set by the DOWNLOAD menu action just before loadPlayUrl and read when playInfoResult
     * arrives; a later DOWNLOAD replaces it.
     */
    private var pendingTable: MediaInfoTable? = null // 待下载的曲谱
    /**
     * mediaType lives in the companion, so it is shared by every instance; loadPage writes it and
     * the window width, the observers and both event handlers read it, with null meaning a
     * combined search over both lists.
     */
    companion object {
        // 伴奏曲谱: 0, 看图跟唱曲谱: 1
        var mediaType: Int? = null
    }

    /**
     * Replaces any earlier callback; passing null removes it.
     */
    fun setResultCallback(callback: ((Int, Int) -> Unit)?) {
        resultCallback = callback
    }

    // 按指定类型和关键词加载某一页，视图创建后才发起请求
    fun loadPage(mediaType: Int?, name: String?, singer: String?, page: Int? = 1) {
        // Written before the view check so the width chosen in onCreateView and the observers see
        // the new type.
        Companion.mediaType = mediaType
        this.name = name
        this.singer = singer
        // A null page falls back to 1.
        this.page = page ?: 1
        if (viewCreated) {
            if (!dataRequested) {
                dataRequested = true
            }
            // A non-null type goes to searchMedias with the type; null goes to searchOnline
            // without one.
            if (mediaType != null) {
                viewModel?.searchMedias(mediaType, this.name, this.singer, this.page)
            } else {
                viewModel?.searchOnline(this.name, this.singer, this.page)
            }
        }
    }

    private fun startCountdown() {
        // Cancelling first means only one tick chain is ever posted, so a restart resets the count
        // instead of doubling the ticks.
        stopCountdown()
        countdownRunnable = object : Runnable {
            override fun run() {
                // Example: countdown 10, the first run is posted at once and drops it to 9; later
                // runs follow every 1000 ms, so the tenth run reaches 0 and dismisses about 9
                // seconds after the start.
                countdown--
                if (countdown <= 0) {
                    // 倒计时结束，关闭弹窗
                    dismiss()
                } else {
                    // Re-posts this same runnable, so removing countdownRunnable in stopCountdown
                    // cancels the whole chain.
                    handler.postDelayed(this, 1000)
                }
            }
        }
        countdown = 10
        // countdownRunnable was assigned just above, so the non-null assertion holds here.
        handler.post(countdownRunnable!!)
    }

    private fun stopCountdown() {
        countdownRunnable?.let { handler.removeCallbacks(it) }
        countdownRunnable = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen, no-title theme; onCreateView then resizes the window and narrows the
        // content.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        // Registration and the countdown are tied to start and stop, so events are only handled
        // and the timer only runs while the dialog is started.
        EventBus.getDefault().register(this)
        startCountdown()
    }

    override fun onStop() {
        super.onStop()
        stopCountdown()
        // The countdown is stopped before unregistering, so no tick outlives the stopped dialog.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSearchMediasBinding.inflate(inflater)

        // 设置对话框窗口背景为完全透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 强制对话框全屏，并将自身靠右对齐
        dialog?.window?.let { window ->
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The width follows the mediaType stored when the view is created: null (two lists)
            // gets the x1600 dimension, a set type gets x800. loadPage must run before the dialog
            // is shown for the width to match the query.
            if (mediaType == null) {
                val widthFor1600dp = window.context.resources.getDimensionPixelOffset(DimensionIds.x1600)
                binding?.searchMediasContainer?.layoutParams = binding?.searchMediasContainer?.layoutParams?.apply { width = widthFor1600dp }
            } else {
                val widthFor800dp = window.context.resources.getDimensionPixelOffset(DimensionIds.x800)
                binding?.searchMediasContainer?.layoutParams = binding?.searchMediasContainer?.layoutParams?.apply { width = widthFor800dp }
            }
            // Window gravity END places the narrowed content against the right edge.
            window.setGravity(Gravity.END) // 靠右显示
        }
        // Tapping outside the content dismisses the dialog.
        dialog?.setCanceledOnTouchOutside(true)

        // Reset so that loadPage calls arriving before onViewCreated completes only store their
        // parameters.
        viewCreated = false

        // 触摸列表时重新开始倒计时
        binding?.searchMusicRv?.setOnTouchListener { _, _ ->
            startCountdown()
            // Not consuming the touch keeps list scrolling and item clicks working while the timer
            // restarts.
            false // 返回false，让事件继续传递
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the first request, so no result from this search can
        // arrive unobserved.
        viewModel = ViewModelProvider(this)[PlayerViewModel2::class.java]
        // 注册观察者
        observeViewModel()
        // 打开对话框时自动请求一次数据
        if (!dataRequested) {
            dataRequested = true
            // Local copy of the shared mediaType so the null check and the call see the same
            // value.
            val type = mediaType
            if (type != null) {
                viewModel?.searchMedias(type, name, singer, page)
            } else {
                viewModel?.searchOnline(name, singer, page)
            }
        }
        // 初始化伴奏等曲谱
        musicAdapter = MusicScoreAdapter().apply {
            // Both adapters route item clicks to playItem and more-menu clicks to
            // handleItemAction, so the two lists behave alike.
            setOnItemClickListener { position, data ->
                playItem(position, data)
            }
        }

        musicAdapter?.setOnMoreClickListener { action, position, data ->
            handleItemAction(action, position, data)
        }
        // 创建垂直布局管理器
        val layoutManager = LinearLayoutManager(context)
        binding?.searchMusicRv?.layoutManager = layoutManager
        // 设置适配器
        binding?.searchMusicRv?.adapter = musicAdapter

        // 初始化看图曲谱
        imageAdapter = MusicScoreAdapter().apply {
            setOnItemClickListener { position, data ->
                playItem(position, data)
            }
        }

        imageAdapter?.setOnMoreClickListener { action, position, data ->
            handleItemAction(action, position, data)
        }
        // 创建垂直布局管理器
        val layoutManager1 = LinearLayoutManager(context)
        binding?.searchImageRv?.layoutManager = layoutManager1
        // 设置适配器
        binding?.searchImageRv?.adapter = imageAdapter

        // Set only after both adapters exist, so loadPage sends requests only once the lists can
        // show results.
        viewCreated = true
    }

    private fun observeViewModel() {
        viewModel?.let { viewModel ->
            viewModel.pageState.observe(viewLifecycleOwner, Observer {
                // 页面状态
                if(it.state == PageStateLayoutView.PageState.EMPTY || it.state == PageStateLayoutView.PageState.ERROR) {
                    // For EMPTY or ERROR, the empty view text is white and its refresh control is
                    // hidden.
                    binding?.pageStateView?.emptyView?.setContentTextColor(resources.getColor(ColorIds.white))
                    binding?.pageStateView?.emptyView?.setRefreshVisible(false)
                    // An empty page after the first keeps the shown list, shows a toast and sets
                    // the state back to CONTENT; that assignment re-runs this observer, which then
                    // shows CONTENT.
                    if(it.state == PageStateLayoutView.PageState.EMPTY && page != 1) {
                        ToastManager.getInstance(requireContext()).showMessage(resources.getString(AppStrings.no_more_data))
                        viewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                        return@Observer
                    }
                }
                binding?.pageStateView?.showState(it)
            })

            viewModel.musicListResult.observe(viewLifecycleOwner, Observer {
                // 伴奏曲谱
                if(it == null) return@Observer
                // Types 0 and 1 share musicTitleTv with different text and hide the image title;
                // any other value shows both titles.
                if(mediaType == 0) {
                    binding?.musicTitleTv?.visibility = View.VISIBLE
                    binding?.musicTitleTv?.text = getString(AppStrings.music_score)
                    binding?.imageTitleTv?.visibility = View.GONE
                } else if(mediaType == 1) {
                    binding?.musicTitleTv?.visibility = View.VISIBLE
                    binding?.musicTitleTv?.text = getString(AppStrings.images_score)
                    binding?.imageTitleTv?.visibility = View.GONE
                } else {
                    binding?.musicTitleTv?.visibility = View.VISIBLE
                    binding?.imageTitleTv?.visibility = View.VISIBLE
                }

                // A non-empty page replaces the accompaniment list and restarts the idle timer.
                if(!it.rows.isNullOrEmpty()) {
                    it.rows!!.forEach { item ->
                        AppLog.debugWithTag("SearchMediasDialog",  item.name+" - singer:"+item.singer+" - number:"+item.number)
                    }
                    musicAdapter?.setItems(it.rows!!)
                    startCountdown()
                } else {
                    // 第一页返回数据为空时，清空适配器
                    if (page == 1) musicAdapter?.setItems(arrayListOf())
                }
            })

            // Combined results fill each list separately; an empty or null list leaves that
            // adapter's previous items in place.
            viewModel.searchScoreResult.observe(viewLifecycleOwner, Observer {
                // 统一搜索
                if(it == null) return@Observer
                if(mediaType == 0) {
                    binding?.musicTitleTv?.visibility = View.VISIBLE
                    binding?.imageTitleTv?.visibility = View.GONE
                } else if(mediaType == 1) {
                    // Unlike the musicListResult branch, type 1 here shows the image title and
                    // hides the music title.
                    binding?.imageTitleTv?.visibility = View.VISIBLE
                    binding?.musicTitleTv?.visibility = View.GONE
                } else {
                    binding?.musicTitleTv?.visibility = View.VISIBLE
                    binding?.imageTitleTv?.visibility = View.VISIBLE
                }

                if(!it.musicList.isNullOrEmpty()) {
                    it.musicList!!.forEach { item ->
                        AppLog.debugWithTag("SearchMediasDialog",  item.name+" - singer:"+item.singer+" - number:"+item.number)
                    }
                    musicAdapter?.setItems(it.musicList!!)
                    startCountdown()
                }
                if(!it.imageList.isNullOrEmpty()) {
                    it.imageList!!.forEach { item ->
                        AppLog.debugWithTag("SearchMediasDialog",  item.name+" - singer:"+item.singer+" - number:"+item.number)
                    }
                    imageAdapter?.setItems(it.imageList!!)
                    startCountdown()
                }
            })

            // Second half of the DOWNLOAD action: the play URL for pendingTable has arrived, and
            // the item is queued for download.
            viewModel.playInfoResult.observe(viewLifecycleOwner, Observer {
                if(it == null) return@Observer
                // 使用保存的pendingTable
                val tb = pendingTable
                if (tb != null) {
                    // If the download manager labels this number as 本地, a download_local toast is
                    // shown and no task is added.
                    val statusLabel = DownloadManager.getStatusLabel(tb.number)
                    if(statusLabel == "本地") {
                        ToastManager.getInstance(BaseApplication.context).showMessage(resources.getString(AppStrings.download_local))
                        return@Observer
                    }
                    val mediaUrl = it.videoUrl
                    // Without a video URL nothing is queued and no message is shown.
                    if(mediaUrl.isNullOrEmpty()) return@Observer
                    // A mediaType of 2 uses lessonName; others build "typeName pitchName |
                    // authorName", where a null typeName becomes empty, e.g. null, "C", "Lee"
                    // gives " C | Lee".
                    val lessonName = if (tb.mediaType == 2) {
                        tb.lessonName
                    } else {
                        "${tb.typeName ?: ""} ${tb.pitchName} | ${tb.authorName}"
                    }
                    ToastManager.getInstance(requireContext()).showMessage(resources.getString(AppStrings.download_to_queue))
                    // The whole table is stored with the task as Gson JSON.
                    val tk = DownloadTask(tb.number, tb.mediaType, tb.name, lessonName, mediaUrl, json = Gson().toJson(
                        tb))
                    // Once the video task is queued, the MIDI file is requested through the view
                    // model.
                    DownloadManager.addTask(BaseApplication.context, tk)
                    // 下载MIDI文件
                    viewModel.downloadMidFile(tb.number?:"0", it.midiUrl?:"")
                }
            })

            viewModel.downloadResult.observe(viewLifecycleOwner, Observer {
                // Only a true value shows the collect_success toast; false and null are ignored.
                if(it == true) ToastManager.getInstance(requireContext()).showMessage(resources.getString(AppStrings.collect_success))
            })

        }
    }

    private fun handleItemAction(action: ItemMoreDialog.MediaItemMenuAction, position: Int, data: MusicScoreVo) {
        val cacheUser = BaseApplication.userInfo?.user
        // Same gate as playItem: no cached user and no VIP stops with (1, 0); otherwise a missing
        // benefit 2 on an item whose isSubs is not 1 stops with (2, 1).
        if (cacheUser == null && !VipChecker.isAnyVip()) {
            resultCallback?.invoke(1, 0)
            return
        } else if (!VipChecker.hasBenefit(2) && data.isSubs != 1) {
            resultCallback?.invoke(2, 1)
            return
        }

        // isCharge is 1 for any nonzero price.
        val table = MediaInfoTable(data.id, data.number ?: "", data.name, data.mediaType, data.ossId ?: "", data.isFavorites, 0, data.typeId, data.typeNumber, data.typeName, data.acronym, data.singer, pitchName = data.pitchName, timeName = data.timeName, tempo = data.tempo, isCharge = if (data.price != 0.0f) 1 else 0, memberLockTag = data.memberLockTag, isPlayScore = data.isPlayScore)

        // DOWNLOAD keeps the table for the playInfoResult observer and then requests the play URL;
        // menu actions not listed here do nothing.
        when (action) {
            ItemMoreDialog.MediaItemMenuAction.PLAY -> playItem(position, data)
            ItemMoreDialog.MediaItemMenuAction.FAVORITE -> viewModel?.loadMediaInfo(data.number)
            ItemMoreDialog.MediaItemMenuAction.DOWNLOAD -> {
                pendingTable = table
                viewModel?.loadPlayUrl(data.number)
            }
            ItemMoreDialog.MediaItemMenuAction.ADD_TO_LIST -> PlaylistManager.addToPlaylist(table)
            else -> {}
        }
    }

    private fun playItem(position: Int, data: MusicScoreVo) {
        val cacheUser = BaseApplication.userInfo?.user
        if (cacheUser == null && !VipChecker.isAnyVip()) {
            resultCallback?.invoke(1, 0)
            return
        } else if (!VipChecker.hasBenefit(2) && data.isSubs != 1) {
            resultCallback?.invoke(2, 1)
            return
        }

        // A null number or ossId becomes an empty string before the table is passed to the player.
        val table = MediaInfoTable(data.id, data.number ?: "", data.name, data.mediaType, data.ossId ?: "", data.isFavorites, 0, data.typeId, data.typeNumber, data.typeName, data.acronym, data.singer, pitchName = data.pitchName, timeName = data.timeName, tempo = data.tempo, isCharge = if (data.price != 0.0f) 1 else 0, memberLockTag = data.memberLockTag, isPlayScore = data.isPlayScore)

        // mediaType 0 opens VideoPlayerActivity; any other value, null included, opens
        // ImagePlayerActivity.
        val intent = if(data.mediaType == 0) {
            Intent(context, VideoPlayerActivity::class.java)
        } else {
            Intent(context, ImagePlayerActivity::class.java)
        }
        // For mediaType 0 the online playlist is replaced by this single item, which is then
        // marked as playing.
        if(data.mediaType == 0) {
            PlaylistManager.setOnlineMusicList(listOf(data))
            PlaylistManager.setPlayingByNumber(table.number)
        }
        intent.putExtra("intent_media_info_params", table)
        // The grade flag is true when the item's grade string is non-empty.
        intent.putExtra("intent_is_grade_score", !data.grade.isNullOrEmpty())
        startActivity(intent)
        // The dialog closes after the player activity starts.
        dismiss()
    }

    @Subscribe
    fun onMessageEvent(event: NumberSelectEvent) {
        AppLog.debugWithTag("SearchMediasDialog", "选择第几个: ${event.position}")
        // Positions are one-based, so position 1 selects index 0.
        val index = event.position - 1
        if(mediaType == null) {
            // In combined mode, positions 1 to 6 pick from musicList and 7 and up pick from
            // imageList, e.g. position 9 gives imageList[2].
            if(event.position <= 6) {
                if(index >= (viewModel?.searchScoreResult?.value?.musicList?.size?:0)) return
                if(index < 0) return
                val data = viewModel?.searchScoreResult?.value?.musicList?.get(index)
                if(data != null) playItem(index, data)
            } else {
                val index2 = event.position - 7
                if(index2 >= (viewModel?.searchScoreResult?.value?.imageList?.size?:0)) return
                val data = viewModel?.searchScoreResult?.value?.imageList?.get(index2)
                if(data != null) playItem(index2, data)
            }
        } else {
            // With a set type, position n picks rows[n - 1]; empty results, position 0 or
            // positions past the list end are ignored.
            if(viewModel?.musicListResult?.value?.rows.isNullOrEmpty()) return
            if(index >= (viewModel?.musicListResult?.value?.rows?.size?:0)) return
            if(index < 0) return
            val data = viewModel?.musicListResult?.value?.rows?.get(index)
            if(data != null) playItem(index, data)
        }
    }

    @Subscribe
    fun onMessageEvent(event: PlayEvent) {
        // The work runs in the view lifecycle scope and on the main thread, because it reads
        // LiveData and shows toasts.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                when(event.playCode) {
                    // Code 7 goes back a page unless a load is in progress; on page 1 it shows the
                    // first-page toast instead.
                    7 -> {
                        // 加载中不翻页
                        if (viewModel?.pageState?.value?.state == PageStateLayoutView.PageState.ING) return@withContext
                        // 翻上一页
                        if(page > 1) {
                            page--
                            loadPage(mediaType, name, singer, page)
                        } else {
                            ToastManager.getInstance(requireContext()).showMessage(resources.getString(AppStrings.already_first_page_hint))
                        }
                    }
                    // Code 8 goes forward unless a load is in progress; a full page of 6 or more
                    // items counts as a sign that more may follow.
                    8 -> {
                        // 加载中不翻页
                        if (viewModel?.pageState?.value?.state == PageStateLayoutView.PageState.ING) return@withContext
                        // 翻下一页
                        if(mediaType == null && ((viewModel?.searchScoreResult?.value?.musicList?.size?:0) >= 6 ||
                                    (viewModel?.searchScoreResult?.value?.imageList?.size?:0) >= 6)) {
                            // In combined mode, either list holding 6 or more items advances, e.g.
                            // 6 music and 2 image items load the next page.
                            page++
                            loadPage(null, name, singer, page)
                            return@withContext
                        }
                        // Otherwise the musicListResult row count decides; fewer than 6 rows shows
                        // the last-page toast.
                        if((viewModel?.musicListResult?.value?.rows?.size?:0) >= 6) {
                            page++
                            loadPage(mediaType, name, singer, page)
                        } else {
                            ToastManager.getInstance(requireContext()).showMessage(resources.getString(AppStrings.already_last_page_hint))
                        }
                    }
                    // Code 127 closes the dialog.
                    127 -> {
                        // 关闭弹窗
                        dismiss()
                    }
                }
            }
        }
    }
}

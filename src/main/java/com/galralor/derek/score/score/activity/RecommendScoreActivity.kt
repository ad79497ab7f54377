/*
 * Shows a paged grid of recommended scores and routes each item to playing, unlocking, playlist,
 * download or favorite flows. initView builds the adapter and grid, and initData wires the
 * view-model LiveData to them. Every query goes through setQueryParams, which feeds pagingData
 * into the adapter. A load-state listener then turns paging states into the page-state layout and
 * the refresh controls. The fields clickedPosition, pendingDownloadTable and reloadPending carry
 * state between separate callbacks, and EventBus events patch items already in the adapter
 * snapshot.
 */
package com.galralor.derek.score.score.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import app.errors.ApiException
import app.event.CollectEvent
import app.event.DownloadEvent
import app.network.PlaylistManager
import app.resources.AppStrings
import app.score.binding.ActivityRecommendBinding
import app.toast.ToastManager
import app.ui.binding.ExamScoreLevelBinding
import animation.MediaInfoMapper
import animation.ScaleTouchHelper
import animation.VipChecker
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.RecommendScoreVo
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.ScoreUnlockActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.score.ScoreIds
import com.galralor.derek.score.score.ScoreLayouts
import com.galralor.derek.score.score.adapter.RecommendScoreAdapter
import com.galralor.derek.score.score.viewmodel.ScoreViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import download.DownloadTask
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permission.PermissionHelper
import pagestate.PageState as PageStateInfo

class RecommendScoreActivity : BasePlayerActivity<ActivityRecommendBinding>(), View.OnClickListener {

    companion object {
        /**
         * Shared by all instances through the companion object; 0 sends playback to
         * VideoPlayerActivity and fills the playlist, any other value uses ImagePlayerActivity,
         * and the value is also part of every query and every built MediaInfoTable.
         */
        var displayMode = 0
        /**
         * When true the level picker is shown and the last query argument becomes 1 instead of 0.
         */
        var gradeScore = false
    }

    private lateinit var mView: ActivityRecommendBinding
    private lateinit var autoPageViewModel: ScoreViewModel

    private var scoreTypeId: String? = null
    /**
     * Set by the level picker and sent with every query, so a refresh keeps the chosen level.
     */
    private var levelIndex = 0
    private var tagFilter: String? = null
    private var categoryFilter: String? = null
    private var searchHistory: ArrayList<Any>? = null

    private var adapter: RecommendScoreAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * True while the latest load state carries an error; load-more and playlist changes then call
     * retry instead of their normal action.
     */
    private var reloadPending = false
    /**
     * Index into the adapter snapshot read by the price observer and by the unlock result handler.
     */
    private var clickedPosition = 0
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Held between the download request and the playInfo response, because the play info arrives
     * later through LiveData.
     */
    private var pendingDownloadTable: MediaInfoTable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so onCollectEvent and onDownloadEvent stop
        // receiving once the activity is gone.
        EventBus.getDefault().register(this)
        EasyFloat.show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies constraints cloned from the details layout to the root, then matches the span
        // count to orientation: 3 columns in landscape, 2 otherwise, the same rule
        // setupRecyclerView uses.
        binding?.let {
            val set = ConstraintSet().apply {
                clone(this@RecommendScoreActivity, ScoreLayouts.activity_score_details)
            }
            set.applyTo(it.root)
        }
        gridLayoutManager?.spanCount = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        // Re-issues the current query so the list reloads under the new login.
        initListener()
    }

    override fun initData() {
        super.initData()
        // May be null when the extra is absent; it is passed into the query unchanged.
        scoreTypeId = intent.getStringExtra("intent_score_type_id_params")
        autoPageViewModel = ViewModelProvider(this)[ScoreViewModel::class.java]
        autoPageViewModel.pageState.observe(this) { state -> mView.pageStateLayout.showState(state) }
        // A LOGIN state from the login view model is shown as CONTENT, so the list stays visible
        // instead of a login page.
        mLoginViewModel.pageState.observe(this) { state ->
            if (state.state == PageStateLayoutView.PageState.LOGIN) {
                mView.pageStateLayout.showState(PageStateLayoutView.PageState.CONTENT)
            } else {
                mView.pageStateLayout.showState(state)
            }
        }
        // Stores the price as JSON in MMKV, then opens the unlock screen for the item at
        // clickedPosition; getOrNull means nothing launches if that index is outside the snapshot.
        autoPageViewModel.buyScorePrice.observe(this) { price ->
            MMKV.defaultMMKV().encode("kv_buy_course_price", Gson().toJson(price))
            val intent = Intent(this, ScoreUnlockActivity::class.java)
            adapter?.snapshot()?.getOrNull(clickedPosition)?.let { item ->
                intent.putExtra("kv_buy_course_price", MediaInfoMapper.fromRecommendVo(item))
                resultLauncher?.launch(intent)
            }
        }
        autoPageViewModel.pagingData.observe(this) { data -> adapter?.submitData(lifecycle, data) }
        // Receives the result of loadPlayInfo, which only runs after storage permission is
        // granted; a null info or a missing pending table does nothing.
        autoPageViewModel.playInfo.observe(this) { info ->
            if (info == null) return@observe
            pendingDownloadTable?.let { mediaInfoTable ->
                if (DownloadManager.getStatusLabel(mediaInfoTable.number) == "本地") {
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.download_local))
                    return@observe
                }
                // A null or empty video URL queues nothing. For mediaType 2 the path is
                // lessonName; otherwise, with typeName null, pitchName "C" and authorName "A", it
                // becomes " C | A", starting with a space.
                info.videoUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    val path = if (mediaInfoTable.mediaType == 2) mediaInfoTable.lessonName else "${mediaInfoTable.typeName ?: ""} ${mediaInfoTable.pitchName} | ${mediaInfoTable.authorName}"
                    ToastManager.getInstance(this).showMessage(resources.getString(AppStrings.download_to_queue))
                    val downloadTask = DownloadTask(mediaInfoTable.number, mediaInfoTable.mediaType, mediaInfoTable.name, path, url, json = Gson().toJson(mediaInfoTable))
                    DownloadManager.addTask(BaseApplication.getInstance(), downloadTask)
                    // The MIDI file is fetched after the video task is queued, with "0" and ""
                    // standing in for a missing number or URL.
                    autoPageViewModel.downloadMidFile(mediaInfoTable.number ?: "0", info.midiUrl ?: "")
                }
            }
        }
        autoPageViewModel.downloadResult.observe(this) { success ->
            if (success == true) {
                ToastManager.getInstance(this).showMessage(resources.getString(AppStrings.collect_success))
            }
        }

        // Keeps the page state and the refresh layout in step with the paging load states
        adapter?.addLoadStateListener { state ->
            if (adapter?.isListEmpty() == true || state.source.refresh is LoadState.Loading) {
                autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.ING)
            } else {
                autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                mView.refreshLayout.finishRefresh()
            }
            if (state.source.refresh is LoadState.NotLoading) {
                if (adapter?.itemCount == 0) {
                    autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.EMPTY)
                    mView.refreshLayout.setEnableRefresh(false)
                    mView.refreshLayout.setEnableLoadMore(false)
                } else {
                    autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                    mView.refreshLayout.setEnableRefresh(true)
                    mView.refreshLayout.setEnableLoadMore(true)
                }
            }
            // Load-more is closed with a 500 ms delay whenever append is not loading, and is
            // marked as having no more data once paging reports the end.
            if (state.append !is LoadState.Loading) mView.refreshLayout.finishLoadMore(500)
            if ((state.append as? LoadState.NotLoading)?.endOfPaginationReached == true) binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
            // Takes the first error found in the order refresh, append, prepend, so a refresh
            // error hides an append error.
            val error = (state.source.refresh as? LoadState.Error)
                ?: (state.source.append as? LoadState.Error)
                ?: (state.source.prepend as? LoadState.Error)
            reloadPending = error != null
            // Only an ApiException ends playback through onPlayEnd; other errors show a toast, and
            // the error state only while the list is empty.
            error?.error?.let { throwable ->
                if (throwable is ApiException) {
                    autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, throwable.errMsg)
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage(throwable.errMsg)
                    PlaylistManager.getOnPlayEnd()?.invoke()
                } else {
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage("Error: ${throwable.message ?: "未知错误"}")
                    if (adapter?.itemCount == 0) {
                        autoPageViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, throwable.message ?: "未知错误")
                    }
                }
            }
        }

        val playlistManager = PlaylistManager
        // After a failed load a playlist change retries paging; otherwise it scrolls to the last
        // item, the end of the list, so newly appended items come into view.
        playlistManager.setOnPlaylistChangedListener { if (reloadPending) adapter?.retry() else adapter?.let { mView.recyclerView.scrollToPosition(it.itemCount - 1) } }
        // Follows the playing track in the grid only in online mode; other modes leave the scroll
        // position alone.
        playlistManager.setOnTrackChangedListener { position ->
            if (playlistManager.getMode() == PlaylistManager.MODE_ONLINE) {
                adapter?.let { mView.recyclerView.scrollToPosition(position) }
            }
        }
    }

    override fun initView() {
        // Uses the base class binding when it exists and inflates a separate one only when it is
        // null.
        mView = binding ?: ActivityRecommendBinding.inflate(layoutInflater)
        ScaleTouchHelper.attachScaleTouch(mView.backButton)

        mView.backButton.setOnClickListener(this)

        if (gradeScore) {
            mView.levelLayout.visibility = View.VISIBLE
            // The stub is inflated here once; its level view reports clicks that re-run the query
            // with the chosen level.
            val levelBinding = ExamScoreLevelBinding.bind(mView.levelStub.inflate())
            levelBinding.rootView.setupLevels(true)
            levelBinding.rootView.onLevelClickListener = { level ->
                levelIndex = level
                autoPageViewModel.setQueryParams(displayMode, scoreTypeId, tagFilter, categoryFilter, levelIndex, if (gradeScore) 1 else 0)
            }
        }

        // Both the empty and error retry buttons re-issue the same query, rebuilding the paging
        // data from scratch.
        mView.pageStateLayout.setEmptyStateRetryListener { initListener() }
        mView.pageStateLayout.setErrorStateRetryListener { initListener() }

        setupRecyclerView()
        registerResultLauncher()
    }

    override fun initListener() {
        // The query that initial load, login, retry, refresh and level clicks all send with the
        // same arguments.
        autoPageViewModel.setQueryParams(displayMode, scoreTypeId, tagFilter, categoryFilter, levelIndex, if (gradeScore) 1 else 0)
    }

    override fun onClick(v: View?) {
        if (v?.id == ScoreIds.recommendBackIv) {
            finish()
        }
    }

    /**
     * Marks every snapshot entry whose scoreNumber matches, so duplicates are all updated.
     * EventBus's default posting mode calls this on the poster's thread, and unlike
     * onDownloadEvent the notify here is not moved to the UI thread.
     */
    @Subscribe
    fun onCollectEvent(event: CollectEvent) {
        adapter?.snapshot()?.forEachIndexed { index, scoreVo ->
            if (event.number == scoreVo?.scoreNumber) {
                scoreVo?.isFavorites = event.favorites
                adapter?.notifyItemChanged(index)
            }
        }
    }

    @Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        AppLog.debug("收到下载记录事件：${event.status}")
        // Only items already loaded into the snapshot are updated; the row refresh is posted to
        // the UI thread.
        adapter?.snapshot()?.forEachIndexed { index, scoreVo ->
            if (event.number == scoreVo?.scoreNumber) {
                scoreVo?.status = event.status
                runOnUiThread { adapter?.notifyItemChanged(index) }
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter and layout manager are created only when the base binding exists. initData
        // attaches its load-state listener through adapter?, so that listener is added only if
        // this has already run.
        binding?.let {
            adapter = RecommendScoreAdapter()
            gridLayoutManager = GridLayoutManager(this, if (isPortrait()) 2 else 3)
            it.recyclerView.layoutManager = gridLayoutManager
            it.recyclerView.adapter = adapter
            adapter?.onItemClickListener = { position, item -> playItem(position, item) }
            adapter?.onMoreMenuListener = { action, position, item -> onItemAction(action, position, item) }
        }
        mView.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        mView.refreshLayout.setOnLoadMoreListener { onLoadMoreRequested() }
    }

    private fun registerResultLauncher() {
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleActivityResult(result) }
    }

    /**
     * Only RESULT_OK with flag 3 counts as a purchase. It marks the item at clickedPosition as
     * subscribed, redraws it and replays the click listener, which leads to playItem for the
     * now-unlocked item.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val flag = intent.getIntExtra("intent_buy_score_result", 0)
                if (flag == 3) {
                    adapter?.snapshot()?.get(clickedPosition)?.let {
                        it.isSubs = 1
                        adapter?.notifyItemChanged(clickedPosition)
                        adapter?.onItemClickListener?.invoke(flag, it)
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh sends the same query again, which replaces the paging data.
     */
    private fun onRefreshRequested() {
        autoPageViewModel.setQueryParams(displayMode, scoreTypeId, tagFilter, categoryFilter, levelIndex, if (gradeScore) 1 else 0)
    }

    private fun onLoadMoreRequested() {
        // Without an earlier error this does nothing, because paging loads the next page itself as
        // the list scrolls.
        if (reloadPending) adapter?.retry()
    }

    override fun onStop() {
        super.onStop()
        saveSearchHistory()
    }

    private fun saveSearchHistory() {
        // A null or empty history writes nothing, so the value stored earlier under the key stays.
        searchHistory?.let {
            if (it.isNotEmpty()) {
                MMKV.defaultMMKV().encode("kv_search_history", Gson().toJson(it))
            }
        }
    }

    /**
     * Two gates come first: no user and no VIP shows the login dialog, and without benefit 2 only
     * items with isSubs 1 may play. In video mode the playlist becomes the loaded snapshot items,
     * and the tapped number is set as playing before the player starts.
     */
    fun playItem(position: Int, item: RecommendScoreVo) {
        if (BaseApplication.userInfo?.user == null && !VipChecker.isAnyVip()) {
            showLoginTipDialog()
            return
        }
        if (!VipChecker.hasBenefit(2) && item.isSubs != 1) {
            showVipDialog(getString(AppStrings.need_vip_permission_online_play_score), 1)
            return
        }
        val table = buildTable(item)
        val intent = if (displayMode == 0) Intent(this, VideoPlayerActivity::class.java) else Intent(this, ImagePlayerActivity::class.java)
        if (displayMode == 0) {
            val playlistManager = PlaylistManager
            playlistManager.setRecommendList(adapter?.snapshot()?.items ?: emptyList())
            playlistManager.setPlayingByNumber(table.number)
        }
        intent.putExtra("intent_media_info_params", table)
        intent.putExtra("intent_is_grade_score", gradeScore)
        startActivity(intent)
    }

    /**
     * The same login and VIP gates run before any action, so PLAY is checked again inside
     * playItem. DOWNLOAD stores the table before asking for permission, because the granted
     * callback only receives the number.
     */
    fun onItemAction(action: ItemMoreDialog.MediaItemMenuAction, position: Int, item: RecommendScoreVo) {
        val userInfo: UserInfoVo? = BaseApplication.userInfo
        if (userInfo?.user == null && !VipChecker.isAnyVip()) {
            showLoginTipDialog()
            return
        }
        if (!VipChecker.hasBenefit(2) && item.isSubs != 1) {
            showVipDialog(getString(AppStrings.need_vip_permission_online_play_score), 1)
            return
        }
        val table = buildTable(item)
        when (action) {
            ItemMoreDialog.MediaItemMenuAction.PLAY -> playItem(position, item)
            ItemMoreDialog.MediaItemMenuAction.ADD_TO_LIST -> PlaylistManager.addToPlaylist(table)
            ItemMoreDialog.MediaItemMenuAction.DOWNLOAD -> {
                pendingDownloadTable = table
                downloadWithPermission(table.number ?: "")
            }
            ItemMoreDialog.MediaItemMenuAction.FAVORITE -> autoPageViewModel.loadMediaInfo(item.scoreNumber)
            else -> {}
        }
    }

    /**
     * Missing scoreNumber and ossId become "". isCharge is 0 only when the price is exactly 0f, so
     * a price of 0.5f gives 1. displayMode is passed in the fourth position.
     */
    private fun buildTable(item: RecommendScoreVo): MediaInfoTable =
        MediaInfoTable(
            item.id, item.scoreNumber ?: "", item.title, displayMode, item.ossId ?: "", item.isFavorites, 0,
            item.typeId, item.typeNumber, item.typeName, item.acronym, item.singer,
            pitchName = item.pitchName,
            timeName = item.timeName,
            tempo = item.tempo,
            isCharge = if (item.price == 0f) 0 else 1,
            memberLockTag = item.memberLockTag,
            isPlayScore = item.isPlayScore
        )

    /**
     * When permission is granted, loadPlayInfo is called and its result arrives in the playInfo
     * observer. When it is denied, only an error toast is shown, and pendingDownloadTable stays
     * set until the next download.
     */
    private fun downloadWithPermission(scoreNumber: String) {
        PermissionHelper.request(this, PermissionHelper.Permission.ACCESS_STORAGE, object : PermissionHelper.Callback {
            override fun onGranted(permissions: List<String>) {
                autoPageViewModel.loadPlayInfo(scoreNumber)
            }

            override fun onDenied(permissions: List<String>) {
                ToastManager.getInstance(this@RecommendScoreActivity).showError("下载权限被拒绝")
            }
        })
    }
}

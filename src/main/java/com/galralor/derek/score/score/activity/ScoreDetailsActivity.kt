/*
 * Shows a paged grid of music scores for one score type, filtered by search text and, for graded
 * scores, by a level picker, and sends item taps to the player screens, the download queue, the
 * playlist or favorites. Every filter change goes through MusicScoreViewModel.updateFilter, whose
 * paging data is handed to MusicScoreAdapter; a load-state listener on the adapter turns paging
 * states into page-state layouts, refresh-layout gestures and error toasts. The companion fields
 * are static and are read when the screen is built, so callers set them before starting it. A
 * download passes from a menu action that stores downloadTable, through a storage permission
 * request and loadPlayInfo, to the playInfo observer that queues a DownloadTask. EventBus collect
 * and download events patch adapter rows in place, and search history is read from MMKV when the
 * search panel first opens and written back in onStop.
 */
package com.galralor.derek.score.score.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ItemMoreDialog.MediaItemMenuAction
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.ScoreUnlockActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.score.ScoreIds
import com.galralor.derek.score.score.ScoreLayouts
import com.galralor.derek.score.score.adapter.MusicScoreAdapter
import com.galralor.derek.score.score.viewmodel.MusicScoreViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import app.score.binding.ScoreDetailsBinding
import app.phone.PhoneInfoManager
import app.resources2.DimensionIds
import download.DownloadTask
import app.event.CollectEvent
import app.event.DownloadEvent
import app.errors.ApiException
import app.ui.binding.ExamScoreLevelBinding
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pagestate.PageState
import permission.PermissionHelper
import app.network.PlaylistManager
import app.resources.AppStrings
import app.resources.DrawableRes
import app.toast.ToastManager
import animation.ScaleTouchHelper
import animation.MediaInfoMapper
import animation.VipChecker

/**
 * Also acts as the click listener for the back, search-toggle and clear buttons; onClick tells
 * them apart by view id.
 */
class ScoreDetailsActivity : BasePlayerActivity<ScoreDetailsBinding>(), View.OnClickListener {

    /**
     * Shared by every instance of the screen. initView may rewrite title, so the rewritten value
     * stays for later launches.
     */
    companion object {
        var mode = 0        //图片还是视频
        /**
         * When true, the level picker is inflated and every updateFilter call passes 1 as its last
         * argument instead of 0.
         */
        var isGradeScore = false
        var subTitle = ""
        var title = ""
    }

    /**
     * Always non-null after initView, even when the base binding is missing; the code reached from
     * initData uses it without null checks, so initView has to run first.
     */
    lateinit var mView: ScoreDetailsBinding
    lateinit var mAutoPageViewModel: MusicScoreViewModel

    private var scoreTypeId: String? = null
    private var level: Int = 0

    private var searchPitchName: String? = null
    private var searchKeyword: String? = null

    /**
     * Set once the history has been read and the custom keyboard attached, so later panel openings
     * only toggle visibility.
     */
    private var searchHistoryLoaded = false
    private var searchVisible = false
    /**
     * Newest entry first, at most 10 entries; stays null until showSearchPanel loads it.
     */
    private var searchHistory: ArrayList<String>? = null

    private var adapter: MusicScoreAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set by the load-state listener whenever refresh, prepend or append is in error; load-more
     * and playlist changes use it to choose retry.
     */
    private var loadError: Boolean = false
    /**
     * Index into the adapter snapshot that the buy-price observer and the unlock result act on.
     */
    private var clickPosition = 0

    private var launcher: ActivityResultLauncher<Intent>? = null

    private var downloadTable: MediaInfoTable? = null

    /**
     * Registers the handler for the unlock screen's result. The activity-result API only accepts
     * this before the activity is started, which is why initView calls it.
     */
    private fun registerLauncher() {
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { data ->
                    val result = data.getIntExtra("intent_buy_score_result", 0)
                    // Only a result of 3 is handled: the item is marked subscribed, its row is
                    // redrawn, and the item click is replayed, so the isSubs check in playScore
                    // now lets playback through.
                    if (result == 3) {
                        adapter?.snapshot()?.let { items ->
                            val item = items[clickPosition]
                            item?.let { it ->
                                it.isSubs = 1
                                adapter?.notifyItemChanged(clickPosition)
                                adapter?.onItemClickListener?.invoke(result, it)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        scoreTypeId = intent.getStringExtra("intent_score_type_id_params")

        // Scoped to this activity, so the view model survives configuration changes along with its
        // LiveData.
        mAutoPageViewModel = ViewModelProvider(this)[MusicScoreViewModel::class.java]

        //监听加载状态的变化
        mAutoPageViewModel.apply {
            //页面状态改变时
            pageState.observe(this@ScoreDetailsActivity) {
                mView.pageStateLayout.showState(it)
            }

            // A LOGIN state from the login view model is shown as CONTENT, so the list stays
            // visible instead of a login placeholder.
            mLoginViewModel.pageState.observe(this@ScoreDetailsActivity) {
                if (it.state == PageStateLayoutView.PageState.LOGIN) {
                    mView.pageStateLayout.showState(PageStateLayoutView.PageState.CONTENT)
                } else {
                    mView.pageStateLayout.showState(it)
                }
            }

            // The price is stored in MMKV as JSON under the same key that carries the item extra,
            // then the unlock screen is opened for the item at clickPosition; its answer arrives
            // in registerLauncher.
            buyScorePrice.observe(this@ScoreDetailsActivity) { it ->
                MMKV.defaultMMKV()
                    .encode("kv_buy_course_price", Gson().toJson(it))

                val intent = Intent(this@ScoreDetailsActivity, ScoreUnlockActivity::class.java)
                adapter?.snapshot()?.get(clickPosition)?.let { item ->
                    intent.putExtra(
                        "kv_buy_course_price",
                        MediaInfoMapper.fromScoreVo(item)
                    )
                    launcher?.launch(intent)
                }
            }

            scorePagingData.observe(this@ScoreDetailsActivity) { it ->
                adapter?.submitData(lifecycle, it)
            }

            // Acts only while downloadTable is set, which happens in the DOWNLOAD menu action; if
            // it is null the play info is ignored.
            playInfo.observe(this@ScoreDetailsActivity) {
                if (it == null) return@observe

                //本地已存在时提示
                downloadTable?.apply {
                    // An item whose status label is the local one is already on the device, so a
                    // toast is shown and nothing is queued.
                    if (DownloadManager.instance.getStatusLabel(this.number) == "本地") {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage(
                            resources.getString(
                                AppStrings.download_local
                            )
                        )
                        return@observe
                    }
                    val url = it.videoUrl
                    if (!url.isNullOrEmpty()) {
                        // Media type 2 uses lessonName; otherwise the name is built as type, pitch
                        // and author, e.g. typeName null, pitchName "C", authorName "Amy" gives "
                        // C | Amy".
                        val name = if (mediaType == 2) {
                            lessonName
                        } else {
                            "${typeName ?: ""} ${pitchName} | $authorName"
                        }

                        ToastManager.getInstance(this@ScoreDetailsActivity)
                            .showMessage(resources.getString(AppStrings.download_to_queue))
                        // The task title is the table's name and its display name is the string
                        // built above; json holds the whole MediaInfoTable serialized by Gson.
                        val downloadTask = DownloadTask(
                            number,
                            mediaType = mediaType,
                            title = this.name,
                            name,
                            url,
                            json = Gson().toJson(this@apply)
                        )

                        DownloadManager.addTask(BaseApplication.getInstance(), downloadTask)
                        // The MIDI file is fetched next to the video, with "0" standing in for a
                        // missing number and an empty string for a missing MIDI url.
                        mAutoPageViewModel.downloadMidFile(this@apply.number ?: "0", it.midiUrl ?: "")
                    }
                }
            }

            // Only true shows the collect-success toast; false and null show nothing.
            downloadStatus.observe(this@ScoreDetailsActivity) {
                if (it == true) {
                    ToastManager.getInstance(this@ScoreDetailsActivity)
                        .showMessage(resources.getString(AppStrings.collect_success))
                }
            }
        }

        // Registers nothing if the adapter does not exist yet, so setupRecyclerView in initView
        // must already have run.
        observeLoadState()
        setupSearchInput()

        //播放器操作事件监听
        PlaylistManager.instance.apply {
            // After a failed load the adapter retries; otherwise the list scrolls to its last
            // item.
            setOnPlaylistChangedListener {
                if (loadError) {
                    adapter?.retry()
                } else {
                    adapter?.let {
                        val itemCount = it.itemCount
                        mView.recyclerView.scrollToPosition(itemCount - 1)
                    }
                }
            }
            // Scrolls to the track index in online mode. This relies on the online playlist having
            // the adapter's order, which holds because playScore fills it from the adapter
            // snapshot.
            setOnTrackChangedListener {
                if (this.getMode() == PlaylistManager.MODE_ONLINE && adapter != null) {
                    adapter?.itemCount
                    mView.recyclerView.scrollToPosition(it)
                }
            }
        }
    }

    override fun initView() {
        // Methods that go through binding return early when it is null, while mView always
        // holds a binding.
        mView = binding ?: ScoreDetailsBinding.inflate(layoutInflater)
        //调整当前来源页面的标题
        ScoreDetailsActivity.title = if (ScoreDetailsActivity.title == "考级谱" && mode == 0)
            "动态考级谱"
        else if (ScoreDetailsActivity.title == "考级谱" && mode == 1) {
            "静态考级谱"
        } else ScoreDetailsActivity.title

        // For example, title "Piano" with subTitle "Level 1" shows "Piano - Level 1"; an empty
        // subTitle shows just "Piano".
        mView.titleTextView.text =
            "${ScoreDetailsActivity.title}${if (subTitle.isNotEmpty()) " - $subTitle" else ""}"

        mView.apply {
            ScaleTouchHelper.attachScaleTouch(backButton)
            ScaleTouchHelper.attachScaleTouch(showOrHideSearchButton)
            ScaleTouchHelper.attachScaleTouch(clearButton)
        }

        mView.backButton.setOnClickListener(this)
        mView.showOrHideSearchButton.setOnClickListener(this)
        mView.clearButton.setOnClickListener(this)

        //处理考级分级器
        if (isGradeScore) {
            mView.levelLayout.visibility = View.VISIBLE
            // The stub is inflated here, once per activity, only for graded scores.
            val levelBinding = ExamScoreLevelBinding.bind(mView.levelStub.inflate())
            levelBinding.rootView.setupLevels(true)
            // The picked level is kept in level, so later searches and refreshes keep filtering by
            // it.
            levelBinding.rootView.onLevelClickListener = { pos ->
                level = pos
                mAutoPageViewModel.updateFilter(
                    mode,
                    scoreTypeId,
                    searchPitchName,
                    searchKeyword,
                    level,
                    if (isGradeScore) 1 else 0
                )
            }
        }

        mView.pageStateLayout.apply {
            // Both retry buttons simply reissue the current filter through initListener.
            setEmptyStateRetryListener {
                initListener()
            }
            setErrorStateRetryListener {
                initListener()
            }
        }

        val drawable: Drawable? =
            ContextCompat.getDrawable(this@ScoreDetailsActivity, DrawableRes.ic_search_white)
        //指定Drawable图片大小
        drawable?.setBounds(
            0,
            0,
            resources.getDimensionPixelOffset(DimensionIds.y60),
            resources.getDimensionPixelOffset(DimensionIds.y60)
        )
        mView.showOrHideSearchButton.setCompoundDrawables(drawable, null, null, null)

        //初始化RecyclerView设置
        setupRecyclerView()

        registerLauncher()

        // The screen opens with the search panel shown, which also loads the history and attaches
        // the custom keyboard.
        showSearchPanel()
    }

    /**
     * Reissues the current filter. Besides the base class, the retry buttons and onLoginSuccess
     * call it to reload the list.
     */
    override fun initListener() {
        mAutoPageViewModel.updateFilter(
            mode,
            scoreTypeId,
            searchPitchName,
            searchKeyword,
            level,
            if (isGradeScore) 1 else 0
        )
    }

    private fun setupRecyclerView() {
        // The adapter is only created when binding is non-null; otherwise every adapter?. call in
        // the activity does nothing.
        binding?.run {
            adapter = MusicScoreAdapter()
            layoutManager = GridLayoutManager(
                this@ScoreDetailsActivity,
                if (isPortrait()) 2 else 3
            )
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            // Taps go straight to playScore, while the more-menu goes through handleItemAction;
            // both apply the same login and VIP checks.
            adapter?.onItemClickListener = {
                    position: Int, itemData: MusicScoreVo -> playScore(position, itemData)
            }

            adapter?.onMoreMenuListener = {
                    action: MediaItemMenuAction, position: Int, itemData: MusicScoreVo ->
                handleItemAction(action, position, itemData)
            }
        }
        // Pull-to-refresh builds a new paging stream through updateFilter instead of refreshing
        // the adapter.
        mView.refreshLayout.setOnRefreshListener {
            mAutoPageViewModel.updateFilter(
                mode,
                scoreTypeId,
                searchPitchName,
                searchKeyword,
                level,
                if (isGradeScore) 1 else 0
            )
        }
        // Normal appends come from paging itself; this gesture only retries after a failed load.
        mView.refreshLayout.setOnLoadMoreListener {
            if (loadError) {
                adapter?.retry()
            }
        }
    }

    private fun observeLoadState() {
        adapter?.apply {
            addLoadStateListener { loadStates ->
                if (adapter?.isListEmpty() == true || loadStates.source.refresh is LoadState.Loading) {
                    mAutoPageViewModel.pageState.value = PageState(PageStateLayoutView.PageState.ING)
                } else {
                    mAutoPageViewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    mView.refreshLayout.finishRefresh()
                }

                // Once the refresh settles, this overrides the choice above: no items gives EMPTY
                // and turns off both gestures, any items give CONTENT and turn them back on.
                if (loadStates.source.refresh is LoadState.NotLoading) {
                    if (adapter?.itemCount == 0) {
                        mAutoPageViewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                        mView.refreshLayout.setEnableRefresh(false)
                        mView.refreshLayout.setEnableLoadMore(false)
                    } else {
                        mAutoPageViewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                        mView.refreshLayout.setEnableRefresh(true)
                        mView.refreshLayout.setEnableLoadMore(true)
                    }
                }

                // 处理加载更多状态
                if (loadStates.append !is LoadState.Loading) {
                    // Stops the load-more animation after 500 ms whenever no append is running.
                    mView.refreshLayout.finishLoadMore(500)
                }

                val appendState = loadStates.append
                if (appendState is LoadState.NotLoading && appendState.endOfPaginationReached) {
                    binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                }

                // 错误处理
                val errorState = loadStates.source.refresh as? LoadState.Error
                    ?: loadStates.source.prepend as? LoadState.Error
                    ?: loadStates.source.append as? LoadState.Error
                loadError = errorState != null

                errorState?.let { error ->
                    when (error.error) {
                        is ApiException -> {
                            val apiException = error.error as ApiException
                            mAutoPageViewModel.pageState.value =
                                PageState(
                                    PageStateLayoutView.PageState.ERROR,
                                    apiException.errMsg
                                )
                            ToastManager.getInstance(BaseApplication.getInstance())
                                .showMessage(apiException.errMsg)
                            PlaylistManager.instance.getOnPlayEnd()?.invoke()
                        }

                        else -> {
                            // Other errors take over the page only when nothing is loaded, so a
                            // failed append keeps the rows already shown; the toast is shown in
                            // both cases.
                            if (adapter?.isListEmpty() == true) {
                                mAutoPageViewModel.pageState.value =
                                    PageState(
                                        PageStateLayoutView.PageState.ERROR,
                                        "${error.error.message ?: "未知错误"}"
                                    )
                            }
                            ToastManager.getInstance(BaseApplication.getInstance())
                                .showMessage("Error: ${error.error.message ?: "未知错误"}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Any action needs a logged-in user or VIP status, and then benefit 2 or a subscribed item;
     * otherwise the login or VIP dialog opens instead. The table copies the item with mediaType
     * set to mode.
     */
    fun handleItemAction(action: MediaItemMenuAction, position: Int, itemData: MusicScoreVo) {
        val authVo = BaseApplication.userInfo
        if (authVo?.user == null && !VipChecker.isAnyVip()) {
            showLoginTipDialog()
            return
        } else if (!VipChecker.hasBenefit(2) && itemData.isSubs != 1) {
            val msg = getString(AppStrings.need_vip_permission_online_play_score)
            showVipDialog(msg, 1)
            return
        }

        val table = MediaInfoTable(
            id = itemData.id,
            number = itemData.number ?: "",
            name = itemData.name,
            mediaType = mode,
            ossId = itemData.ossId ?: "",
            isCollect = itemData.isFavorites,
            isDownload = 0,
            typeId = itemData.typeId,
            typeNumber = itemData.typeNumber,
            typeName = itemData.typeName,
            acronym = itemData.acronym,
            pitchName = itemData.pitchName,
            timeName = itemData.timeName,
            tempo = itemData.tempo,
            authorName = itemData.singer,
            isCharge = if (itemData.price == 0f) 0 else 1,
            memberLockTag = itemData.memberLockTag,
            isPlayScore = itemData.isPlayScore
        )

        when (action) {
            MediaItemMenuAction.PLAY -> {
                playScore(position, itemData)
            }
            MediaItemMenuAction.ADD_TO_LIST -> {
                PlaylistManager.instance.addToPlaylist(table)
            }
            MediaItemMenuAction.DOWNLOAD -> {
                // Kept for the playInfo observer, which builds the download from it once
                // loadPlayInfo answers.
                this@ScoreDetailsActivity.downloadTable = table
                //下载需要读写存储权限
                requestDownloadPermission(table.number)
            }
            MediaItemMenuAction.FAVORITE -> {
                mAutoPageViewModel.fetchMedia(itemData.number)
            }
            else -> { }
        }
    }

    /**
     * The id is the table number; once permission is granted, loadPlayInfo fetches the urls, which
     * arrive in the playInfo observer.
     */
    private fun requestDownloadPermission(id: String) {
        PermissionHelper.request(
            this@ScoreDetailsActivity,
            PermissionHelper.Permission.ACCESS_STORAGE,
            object : PermissionHelper.Callback {
                override fun onGranted(permissions: MutableList<String>) {
                    mAutoPageViewModel.loadPlayInfo(id)
                }

                override fun onDenied(permissions: MutableList<String>) {
                    ToastManager.getInstance(this@ScoreDetailsActivity).showError("下载权限被拒绝")
                }
            })
    }

    @Subscribe
    fun onCollectEvent(collect: CollectEvent) {
        // Every row with a matching number is updated, by writing the new flag onto the item
        // object held by the snapshot.
        adapter?.snapshot()?.forEachIndexed { index, musicScoreVo ->
            if (collect.number == musicScoreVo?.number) {
                musicScoreVo?.isFavorites = collect.favorites
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 处理点击播放
     */
    fun playScore(position: Int, itemData: MusicScoreVo) {
        val authVo = BaseApplication.userInfo
        if (authVo?.user == null && !VipChecker.isAnyVip()) {
            showLoginTipDialog()
            return
        } else if (!VipChecker.hasBenefit(2) && itemData.isSubs != 1) {
            val msg = getString(AppStrings.need_vip_permission_online_play_score)
            showVipDialog(msg, 1)
            return
        }

        val table = MediaInfoTable(
            id = itemData.id,
            number = itemData.number ?: "",
            name = itemData.name,
            mediaType = mode,
            ossId = itemData.ossId ?: "",
            isCollect = itemData.isFavorites,
            isDownload = 0,
            typeId = itemData.typeId,
            typeNumber = itemData.typeNumber,
            typeName = itemData.typeName,
            acronym = itemData.acronym,
            pitchName = itemData.pitchName,
            timeName = itemData.timeName,
            tempo = itemData.tempo,
            authorName = itemData.singer,
            isCharge = if (itemData.price == 0f) 0 else 1,
            memberLockTag = itemData.memberLockTag,
            isPlayScore = itemData.isPlayScore
        )

        val sameModeIntent: Intent = if (mode == 0) {
            Intent(this@ScoreDetailsActivity, VideoPlayerActivity::class.java)
        } else {
            Intent(this@ScoreDetailsActivity, ImagePlayerActivity::class.java)
        }

        // Only video mode loads all currently loaded items into the online playlist and marks the
        // tapped number as playing; image mode leaves the playlist unchanged.
        if (mode == 0) {
            adapter?.snapshot()?.items.let {
                PlaylistManager.instance.setOnlineMusicList(it ?: listOf())
            }

            PlaylistManager.instance.setPlayingByNumber(table.number)
        }

        sameModeIntent.putExtra("intent_media_info_params", table)
        sameModeIntent.putExtra("intent_is_grade_score", isGradeScore)
        startActivity(sameModeIntent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ScoreIds.scoreDetailsBackIv -> {
                finish()
            }

            ScoreIds.scoreDetailsShowOrHideSearchBtn -> {
                if (!searchVisible) {
                    showSearchPanel()
                } else {
                    showSearchButton()
                }
            }

            ScoreIds.scoreDetailsClear -> {
                // The text watcher then hides the clear button, since the text is empty.
                mView.searchEditText.setText("")
            }
        }
    }

    /**
     * 设置软键盘的显示隐藏
     */
    fun setSoftInputVisible(isShow: Boolean) {
        // Called by ScoreKeyBoardListener when the search field gains or loses focus.
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        binding?.searchEditText?.apply {
            if (isShow) {
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            } else {
                inputMethodManager.hideSoftInputFromWindow(
                    this.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // History is saved each time the screen stops, not only when it is destroyed.
        saveSearchHistory()
    }

    /**
     * 离开当前页面的时候保存搜索历史
     */
    private fun saveSearchHistory() {
        // A null or empty list writes nothing, so the stored history keeps its last non-empty
        // value.
        searchHistory?.let {
            if (it.isNotEmpty()) {
                val json = Gson().toJson(it)
                MMKV.defaultMMKV().encode("kv_search_history", json)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; the collect and download handlers get events
        // only while registered.
        EventBus.getDefault().register(this)

        EasyFloat.show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupSearchInput() {
        // The clear button is visible only while the field has text.
        mView.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mView.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        mView.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true consumes the search action; all other actions are left to the
                // default handling.
                EditorInfo.IME_ACTION_SEARCH -> {
                    performSearch()
                    true
                }
                else -> false
            }
        }
    }

    fun performSearch() {
        val binding = binding
        if (binding == null) {
            return
        }

        // For example, "CDE" is searched as a pitch name with no keyword, while "C5" goes in as a
        // keyword. Empty input also fails the letters-only test, so the keyword becomes "".
        val keyword = binding.searchEditText.text.toString().trim()

        if (keyword.matches(Regex("^[a-zA-Z]+$"))) {
            searchPitchName = keyword
            searchKeyword = null
        } else {
            searchPitchName = null
            searchKeyword = keyword
        }

        //隐藏键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)

        // Empty searches still run the filter but are not added to history.
        if (keyword.isNotEmpty()) {
            addSearchHistory(keyword)
        }
        mAutoPageViewModel.updateFilter(
            mode,
            scoreTypeId,
            searchPitchName,
            searchKeyword,
            level,
            if (isGradeScore) 1 else 0
        )
    }

    fun showSearchButton() {
        val binding = binding
        if (binding == null) {
            return
        }

        searchVisible = false
        binding.searchContainer.visibility = View.GONE
        // Restores 2 columns in portrait or 3 in landscape, since the open panel forces 2.
        layoutManager?.spanCount = (if (isPortrait()) 2 else 3)
        val drawable: Drawable? = ContextCompat.getDrawable(
            this,
            DrawableRes.ic_search_white
        )
        //指定Drawable图片大小
        drawable?.setBounds(
            0,
            0,
            resources.getDimensionPixelOffset(DimensionIds.y60),
            resources.getDimensionPixelOffset(DimensionIds.y60)
        )
        binding.showOrHideSearchButton.setCompoundDrawables(drawable, null, null, null)
        binding.showOrHideSearchButton.text = resources.getText(AppStrings.search)

        if (isPortrait()) {
            val params = binding.container.layoutParams
            val areaOnScreen = IntArray(2)
            binding.container.getLocationOnScreen(areaOnScreen)
            // Fills the rest of the screen below the container's top edge, minus one margin; e.g.
            // screen 2400 px, top at 300 and margin 40 gives 2060.
            params.height = PhoneInfoManager.instance.getScreenHeightPx() - areaOnScreen[1] - resources.getDimensionPixelOffset(DimensionIds.x20)
            binding.container.layoutParams = params
        }
    }

    fun showSearchPanel() {
        val binding = binding
        if (binding == null) {
            return
        }

        searchVisible = true
        // Always 2 columns while the panel is open, in either orientation.
        layoutManager?.spanCount = (2)
        binding.showOrHideSearchButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.showOrHideSearchButton.text = resources.getText(AppStrings.hide_search)

        if (isPortrait()) {
            val params = binding.container.layoutParams
            // In portrait the grid is given a fixed height so the panel fits beside it.
            params.height = resources.getDimensionPixelOffset(DimensionIds.x950)
            binding.container.layoutParams = params
        }

        if (searchHistoryLoaded) {
            binding.searchContainer.visibility = View.VISIBLE
            return
        }

        //获取本地历史数据并赋值
        val recentHistory =
            MMKV.defaultMMKV().decodeString("kv_search_history")
        searchHistory = ArrayList()
        // If nothing is stored, fromJson returns null and the history stays an empty list; stored
        // entries are turned back into strings one by one.
        Gson().fromJson(recentHistory, ArrayList::class.java)?.forEach {
            searchHistory?.add(it.toString())
        }
        binding.searchContainer.visibility = View.VISIBLE

        binding.keyBoardView.attachActivity(this)
        // The custom keyboard is wired once, together with the first history load.
        binding.keyBoardView.setKeyBoardEvent(ScoreKeyBoardListener(binding, this@ScoreDetailsActivity))

        searchHistoryLoaded = true
    }

    private fun addSearchHistory(keyword: String) {
        // A repeated keyword is moved to the front instead of being stored twice.
        if (searchHistory?.contains(keyword) == true) {
            searchHistory?.remove(keyword)
        }
        // Keeps at most 10 entries by dropping the oldest. With 10 entries and a new keyword, one
        // is dropped and the new one is inserted; with a repeat, removal leaves 9, so nothing is
        // dropped.
        if ((searchHistory?.size ?: 0) >= 10) {
            searchHistory?.removeLast()
        }
        searchHistory?.add(0, keyword)
    }

    @Subscribe
    fun onDownloadEvent(download: DownloadEvent) {
        AppLog.debug("收到下载记录事件：${download.status}")

        // Rows are matched by number and their status is written onto the snapshot item.
        adapter?.snapshot()?.forEachIndexed { index, it ->
            if (download.number == it?.number) {
                it?.status = download.status

                //更新列表项
                this.runOnUiThread {
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //调整搜索页面的ConstraintLayout控件
        showSearchButton()

        binding?.apply {
            val constraintSet = ConstraintSet()
            // The root constraints are reloaded from the layout resource, which picks the variant
            // for the new orientation.
            constraintSet.clone(this@ScoreDetailsActivity, ScoreLayouts.activity_score_details)
            constraintSet.applyTo(root)
            val searchConstraintSet = ConstraintSet()
            // A fresh binding is inflated only to copy the search container's constraints for the
            // new orientation onto the live container.
            val innerBinding = ScoreDetailsBinding.inflate(layoutInflater)
            searchConstraintSet.clone(innerBinding.searchContainer)
            searchConstraintSet.applyTo(searchContainer)
        }

        //调整GridLayoutManager的列数
        layoutManager?.spanCount = (
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        )
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()

        // After login the list is reloaded with the current filter.
        initListener()
    }
}

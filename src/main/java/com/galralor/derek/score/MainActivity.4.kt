package com.galralor.derek.score

import adapter.CourseTypeAdapter
import android.view.View
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.dialog.DownloadListDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.viewmodel.ScoreViewModel
import app.binding.ActivityMainBinding
import app.errors.ApiException
import app.errors.ErrorCode
import pagestate.PageState
import app.phone.PhoneInfoManager
import app.toast.ToastManager

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener, View.OnFocusChangeListener {
    private var viewModel: ScoreViewModel? = null
    private var courseAdapter: CourseTypeAdapter? = null
    private var collectAdapter: CollectAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    private var currentTab = -1
    private var currentPage = 1
    private var collectTab = 0
    private var listLayoutType = 0
    private var pendingIndex = 0
    private var dialog: DownloadListDialog? = null
    private var infoDialog: AppUpdateDialog? = null

    fun loadCurrentTab() {
        val binding = binding ?: return
        // Tab codes: 0 user scores, 1 course types, 2 scores, 3 exams, 5 favourites. Any other
        // value, including the initial -1, loads nothing.
        when (currentTab) {
            // Loads page 1 of music scores when mainDynamicsRb is checked, otherwise page 1 of
            // image scores.
            2 -> {
                if (binding.mainDynamicsRb.isChecked) {
                    viewModel?.loadMusicScores(1)
                } else {
                    viewModel?.loadImageScores(1)
                }
            }
            3 -> {
                viewModel?.loadExamScores()
                viewModel?.loadExamTypes()
            }
            1 -> {
                viewModel?.loadCourseTypes()
            }
            5 -> {
                // The favourites tab passes the media type held in collectTab instead of loading a
                // list directly.
                viewModel?.setMediaType(collectTab)
            }
            0 -> {
                viewModel?.loadUserScores()
            }
        }
    }

    override fun initView() {
        binding?.apply {
            val scaleTouchHelper = ScaleTouchHelper
            scaleTouchHelper.attachScaleTouch(mainAndroidIcon)
            scaleTouchHelper.attachScaleTouch(mainSetIcon)
            scaleTouchHelper.attachScaleTouch(mainSearchIcon)
            scaleTouchHelper.attachScaleTouch(mainDownloadIcon)
            scaleTouchHelper.attachScaleTouch(mainAddIcon)
            scaleTouchHelper.attachScaleTouch(mainFeedbackIcon)
            scaleTouchHelper.attachScaleTouch(mainWifiIcon)
            scaleTouchHelper.attachScaleTouch(mainDynamicsRb)
            scaleTouchHelper.attachScaleTouch(mainStaticRb)
            scaleTouchHelper.attachScaleTouch(localDynamicsRb)
            scaleTouchHelper.attachScaleTouch(localStaticRb)
            scaleTouchHelper.attachScaleTouch(localCourseRb)
            scaleTouchHelper.attachScaleTouch(mainCollectDynamicsRb)
            scaleTouchHelper.attachScaleTouch(mainCollectStaticRb)
            scaleTouchHelper.attachScaleTouch(mainCollectCourseRb)
            mainAndroidIcon.setOnClickListener(this@MainActivity)
            mainSetIcon.setOnClickListener(this@MainActivity)
            mainSearchIcon.setOnClickListener(this@MainActivity)
            mainDownloadIcon.setOnClickListener(this@MainActivity)
            mainAddIcon.setOnClickListener(this@MainActivity)
            mainFeedbackIcon.setOnClickListener(this@MainActivity)
            mainWifiIcon.setOnClickListener(this@MainActivity)

            mainDynamicsRb.setOnClickListener(this@MainActivity)
            mainStaticRb.setOnClickListener(this@MainActivity)
            localDynamicsRb.setOnClickListener(this@MainActivity)
            localStaticRb.setOnClickListener(this@MainActivity)
            localCourseRb.setOnClickListener(this@MainActivity)
            mainCollectDynamicsRb.setOnClickListener(this@MainActivity)
            mainCollectStaticRb.setOnClickListener(this@MainActivity)
            mainCollectCourseRb.setOnClickListener(this@MainActivity)
            mainAndroidIcon.onFocusChangeListener = this@MainActivity
            mainSetIcon.onFocusChangeListener = this@MainActivity
            mainDownloadIcon.onFocusChangeListener = this@MainActivity
            mainWifiIcon.onFocusChangeListener = this@MainActivity

            // INVISIBLE hides the user center but keeps its layout space.
            mainUserCenterView.visibility = View.INVISIBLE
            mainUserCenterView.setActivity(this@MainActivity)
            mainPageStateView.setErrorStateRetryListener { onRefreshLayout(this@MainActivity) }
            // Retrying from the login state calls onLoadMore, while retrying from the error state
            // calls onRefreshLayout.
            mainPageStateView.setLoginStateRetryListener { onLoadMore(this@MainActivity) }

            // The orientation layout update only runs when codeThree equals 1.
            if (BaseApplication.codeThree!=null && BaseApplication.codeThree==1){
                binding?.mainUserCenterView?.updateLayoutForOrientation()
            }

            // 设置刷新监听器
            mainCollectRefreshLayout.setOnRefreshFinishedListener { event -> onRefreshFinished(this@MainActivity, event) }
            mainCollectRefreshLayout.setOnIgnoreRefreshListener { ignoreRefreshEvent(it) }
            // 设置跳转收藏监听器
            mainUserCenterView.setOnToCollectListener(ToCollectListener(this))
            // 设置退出登录监听器
            mainUserCenterView.setOnLoginOUtListener {
                // The list is cleared on logout only when it still holds items, by submitting
                // empty PagingData.
                if (getUserAdapter(this@MainActivity)?.itemCount != 0) getUserAdapter(this@MainActivity)?.submitData(
                    lifecycle,
                    PagingData.empty()
                )
            }

            // 版本号个位为奇数时显示该图标
            if (PhoneInfoManager.getAppVersionCode(this@MainActivity) % 10 % 2 != 0L) mainDebugIcon.visibility = View.VISIBLE

            scaleTouchHelper.attachScale(musicScoreTab, 0.98f)
            scaleTouchHelper.attachScale(courseTab, 0.98f)
            scaleTouchHelper.attachScale(recommendTab, 0.98f)
            scaleTouchHelper.attachScale(myFavoriteTab, 0.98f)
            scaleTouchHelper.attachScale(imageScoreTab, 0.98f)
            scaleTouchHelper.attachScale(gradeScoreTab, 0.98f)
            scaleTouchHelper.attachScale(localTab, 0.98f)
            scaleTouchHelper.attachScale(userCenterTab, 0.98f)
            musicScoreTab.setOnClickListener(this@MainActivity)
            courseTab.setOnClickListener(this@MainActivity)
            recommendTab.setOnClickListener(this@MainActivity)
            myFavoriteTab.setOnClickListener(this@MainActivity)
            imageScoreTab.setOnClickListener(this@MainActivity)
            gradeScoreTab.setOnClickListener(this@MainActivity)
            localTab.setOnClickListener(this@MainActivity)
            userCenterTab.setOnClickListener(this@MainActivity)
        }
        // These two calls run even when binding is null and the block above was skipped.
        setupRecyclerViews()
        bindFocusListeners()
    }

    /**
     * Attaches nothing when binding is null or collectAdapter has not been created yet.
     */
    fun observeLoadStates() {
        val binding = binding ?: return
        
        // 使用 addLoadStateListener 监听 Paging 的加载状态
        collectAdapter?.addLoadStateListener { combinedLoadStates ->
            val adapter = getUserAdapter(this)

            // Shows the loading state while the list is empty or a refresh is running. The
            // NotLoading block below runs afterwards, so an empty finished refresh ends in EMPTY,
            // not ING.
            if ((adapter != null && adapter.itemCount == 0)
                || combinedLoadStates.source.refresh is LoadState.Loading) {
                // 初次加载状态
                getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.ING)
            } else {
                getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                binding.mainCollectRefreshLayout.stopLoadingState()
            }

            if (combinedLoadStates.source.refresh is LoadState.NotLoading) {
                // 显示加载完成状态
                if (adapter != null && adapter.itemCount == 0) {
                    getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    // An empty result turns off both pull-to-refresh and load-more. The non-empty
                    // branch below turns them back on.
                    binding.mainCollectRefreshLayout.setRefreshEnabled(false)
                    binding.mainCollectRefreshLayout.setLoadMoreEnabled(false)
                } else {
                    getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    binding.mainCollectRefreshLayout.setRefreshEnabled(true)
                    binding.mainCollectRefreshLayout.setLoadMoreEnabled(true)
                    // The collect container is only made visible when the selected type is 5.
                    if (getSelectedType(this) == 5) binding.mainCollectContainer.visibility = View.VISIBLE
                }
            }

            // 更新刷新布局的刷新状态
            if (combinedLoadStates.append !is LoadState.Loading) {
                binding.mainCollectRefreshLayout.stopRefreshing()
            }
            
            // 检查是否已到达数据末尾
            val appendState = combinedLoadStates.append
            // Marks no more data only after an append has finished and the source reported the end
            // of pagination.
            if (appendState is LoadState.NotLoading && appendState.endOfPaginationReached) {
                binding.mainCollectRefreshLayout.setNoMoreData()
            }

            // 错误处理
            val errors = listOf(
                combinedLoadStates.source.refresh as? LoadState.Error,
                combinedLoadStates.source.append as? LoadState.Error,
                combinedLoadStates.source.prepend as? LoadState.Error
            )
            
            // Picks the first error in the order refresh, append, prepend, so a refresh error
            // takes priority over the others.
            val firstError = errors.firstOrNull { it != null }

            // pendingIndex is reset to -1 only on a pass with no error of any kind; on a failed
            // pass it keeps its value.
            if (firstError == null) setPendingIndex(this, -1)
            firstError?.let {
                // 更新刷新布局的刷新状态
                binding.mainCollectRefreshLayout.stopRefreshing()
                
                // 显示错误信息
                if (it.error is ApiException) {
                    val errCode = (it.error as ApiException).errCode
                    // UNLOGIN and UNAUTHORIZED show the login state. Any other ApiException shows
                    // the error state with its message. A non-ApiException only shows a toast and
                    // leaves the page state as set above.
                    if ((errCode != null
                                && (errCode.toInt() == ErrorCode.UNLOGIN.code || errCode.toInt() == ErrorCode.UNAUTHORIZED.code))){
                        getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.LOGIN, (it.error as ApiException).errMsg)
                    } else getViewModel(this)?.state?.value = PageState(PageStateLayoutView.PageState.ERROR, (it.error as ApiException).errMsg)
                } else ToastManager.getInstance(BaseApplication.context).showMessage("Error: ${it.error.message ?: "未知错误"}")
            }
        }
    }

}

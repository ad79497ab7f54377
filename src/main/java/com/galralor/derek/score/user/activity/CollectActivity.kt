/*
 * Shows the signed-in user's saved items in a paged grid, with three tabs that pick media type 0,
 * 1 or 2 and pass it to MediaDetailViewModel.setMediaType. The adapter is created in initView
 * before initData registers the load-state listener, and that listener turns paging load states
 * into page states and pull-to-refresh and load-more feedback. A long press asks for confirmation,
 * then calls viewModel.loadDetail; a true detail result reloads the current tab. A tap opens a
 * video player, image player or course page for a result, and a RESULT_OK return reloads the list.
 */
package com.galralor.derek.score.user.activity

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import app.errors.ApiException
import pagestate.PageState
import app.res2.IdRes
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources.DrawableRes
import app.toast.ToastManager
import animation.ScaleTouchHelper
import animation.VipChecker
import binding.CollectActivityBinding
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.network.activity.BaseLoginActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.user.adapter.CollectAdapter
import com.galralor.derek.score.user.viewmodel.MediaDetailViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayoutEvent

/**
 * CollectActivity（收藏页）
 *
 * 主要职责：
 * - 管理用户“收藏”列表，支持动态曲谱、静态图谱与课程的分类展示；
 * - 提供下拉刷新与上拉加载，使用 `MediaDetailViewModel` 提供的 paging 数据；
 * - 支持取消收藏以及点击打开对应播放页或课程页。
 */
class CollectActivity : BaseLoginActivity<CollectActivityBinding>(), View.OnClickListener {
    /**
     * Set once in initView; every later handler reads it, so no view code may run before initView.
     */
    private lateinit var viewBinding: CollectActivityBinding

    // ViewModel: 管理收藏列表
    private lateinit var viewModel: MediaDetailViewModel

    // 当前可见 tab 索引：0=动态，1=静态，2=课程
    private var currentType: Int = 0

    // RecyclerView 适配器与布局管理器
    private var adapter: CollectAdapter? = null
    /**
     * Kept as a field so onConfigurationChanged can change the span count on the same manager
     * instead of building a new one.
     */
    private var layoutManager: GridLayoutManager? = null

    // 记录取消收藏的条目位置
    private var pendingPosition = -1

    // 启动播放/课程页的请求码，返回成功时会重新加载列表
    private val requestCode = 12000

    override fun initView() {
    // Uses the base class binding when there is one and otherwise inflates a new one, so the
    // lateinit field is always set after this line.
    viewBinding = binding ?: CollectActivityBinding.inflate(layoutInflater)

        // 为交互元素增加触摸动画（缩放反馈）
        val scaleTouchHelper = ScaleTouchHelper
        // Scale feedback goes on the back button and the three tab buttons; the list items do not
        // get it here.
        scaleTouchHelper.attachScaleTouch(viewBinding.collectBackIv)
        scaleTouchHelper.attachScaleTouch(viewBinding.collectDynamicsRb)
        scaleTouchHelper.attachScaleTouch(viewBinding.collectStaticRb)
        scaleTouchHelper.attachScaleTouch(viewBinding.collectCourseRb)

        // All four views share this activity as listener, and onClick tells them apart by view id.
        viewBinding.collectBackIv.setOnClickListener(this)
        viewBinding.collectDynamicsRb.setOnClickListener(this)
        viewBinding.collectStaticRb.setOnClickListener(this)
        viewBinding.collectCourseRb.setOnClickListener(this)

        // 刷新与加载更多监听
        viewBinding.refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        // onLoadMore is empty, so loading further pages is left to the paging adapter; the footer
        // is closed only from the load-state listener.
        viewBinding.refreshLayout.setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }

        // 绑定焦点效果，然后初始化列表
        bindFocusListeners()
        // Must run before observePagingState, because that method's adapter?. call skips
        // registering the listener while the adapter is still null.
        setupRecyclerView()
    }

    /**
     * 绑定 tab 元素的焦点监听，根据焦点与选中状态切换背景。
     */
    private fun bindFocusListeners() {
        // 动态 Tab(左)
        viewBinding.collectDynamicsRb.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onLeftFocusChanged(v, hasFocus) }

        // 静态 Tab
        viewBinding.collectStaticRb.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onStaticFocusChanged(v, hasFocus) }

        // 课程 Tab
        viewBinding.collectCourseRb.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onCourseFocusChanged(v, hasFocus) }
    }

    /**
     * 动态 tab 焦点变化处理（设置相应背景 drawable）。
     */
    private fun onLeftFocusChanged(v: View, hasFocus: Boolean) {
        // The four cases map to drawables as follows: focused and checked gives the focus
        // drawable, focused and unchecked gives uncheck_focus, unfocused and checked gives the
        // plain drawable, and unfocused and unchecked clears the background with 0; selectTab
        // picks from the same set and must stay in step with this.
        if (hasFocus) {
            // 获取焦点
            if (viewBinding.collectDynamicsRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_left_rb_focus)
            } else {
                v.setBackgroundResource(DrawableRes.bg_left_rb_uncheck_focus)
            }
        } else {
            // 失去焦点
            if (viewBinding.collectDynamicsRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_left_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    /**
     * 静态 tab 的焦点变化处理。
     */
    private fun onStaticFocusChanged(v: View, hasFocus: Boolean) {
        // Same four-case mapping as the left tab, using the middle drawables.
        if (hasFocus) {
            // 获取焦点
            if (viewBinding.collectStaticRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
            } else {
                v.setBackgroundResource(DrawableRes.bg_middle_rb_uncheck_focus)
            }
        } else {
            // 失去焦点
            if (viewBinding.collectStaticRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_middle_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    /**
     * 课程 tab 的焦点变化处理。
     */
    private fun onCourseFocusChanged(v: View, hasFocus: Boolean) {
        // Same four-case mapping as the left tab, using the right drawables.
        if (hasFocus) {
            // 获取焦点
            if (viewBinding.collectCourseRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_right_rb_focus)
            } else {
                v.setBackgroundResource(DrawableRes.bg_right_rb_uncheck_focus)
            }
        } else {
            // 失去焦点
            if (viewBinding.collectCourseRb.isChecked) {
                v.setBackgroundResource(DrawableRes.bg_right_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    /**
     * 按当前类型重新加载收藏列表。
     */
    override fun initListener() {
        // Reads viewModel, so it only works after initData has set it; it serves as the single
        // reload entry for tab clicks, retries, a true detail result and RESULT_OK returns.
        viewModel.setMediaType(currentType)
    }

    /**
     * 初始化 ViewModel，并订阅页面状态、分页数据与操作结果。
     */
    override fun initData() {
        // Scoped to this activity, so the ViewModel and its LiveData outlive a recreation of the
        // activity.
        viewModel = ViewModelProvider(this)[MediaDetailViewModel::class.java]

        // observePagingState writes this LiveData directly, so page states from the ViewModel and
        // from paging load states both reach the same view.
        viewModel.state.observe(this) {
            viewBinding.pageStateView.showState(it)
        }

        // Each new PagingData replaces the previous one in the adapter; submitData with the
        // lifecycle stops collecting when the activity is destroyed.
        viewModel.paging.observe(this) { pagingData ->
            // 每次页面数据变化时提交到 adapter（paging 库负责分页）
            adapter?.submitData(lifecycle, pagingData)
        }

        // Only a true value reloads; false or null leaves the list as it is.
        viewModel.detail.observe(this) {
            // 操作成功后重新加载当前类型的列表
            if (it == true) {
                viewModel.setMediaType(currentType)
            }
        }

        // Both retry buttons simply run initListener again for the tab stored in currentType.
        viewBinding.pageStateView.setErrorStateRetryListener { reloadOnError() }

        viewBinding.pageStateView.setEmptyStateRetryListener { reloadOnEmpty() }

        observePagingState()
    }

    /**
     * 错误重试：当加载错误时允许用户重新加载列表。
     */
    private fun reloadOnError() {
        initListener()
    }

    /**
     * 空状态重试：提供手动刷新按钮调用。
     */
    private fun reloadOnEmpty() {
        initListener()
    }

    /**
     * 初始化 RecyclerView 与适配器，并注册取消收藏/点击回调。
     */
    private fun setupRecyclerView() {
        // 使用 RecyclerView 的 GridLayoutManager(2|3) | 横竖屏
        val col = if (isPortrait()) 2 else 3
        // For example, portrait gives 2 columns, so 5 items fill 3 rows; landscape gives 3
        // columns, so they fill 2 rows.
        layoutManager = GridLayoutManager(this, col)
        adapter = CollectAdapter()

        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter

        // 取消收藏：弹出确认框，确认后记录 position 并发起取消收藏
        adapter?.setOnItemLongClickListener { position, itemData ->
            val confirmDialog = ConfirmDialog(this)
            confirmDialog.setContent("确定要取消收藏吗？")
            // Only the confirm path calls loadDetail and dismisses; the list is refreshed later
            // through the detail observer, not here.
            confirmDialog.setConfirmCallback {
                // 记录位置
                pendingPosition = position
                // Passes the item's own type and number, so the request does not depend on which
                // tab is showing.
                viewModel.loadDetail(itemData.mediaType, itemData.mediaNumber)
                confirmDialog.dismiss()
            }
            confirmDialog.show()
        }

        // 点击：根据媒体类型构建 MediaInfoTable 或课程信息，并启动相应播放/课程页面
        adapter?.setOnItemClickListener { _, itemData ->
            when (itemData.mediaType) {
                // mediaType 0 opens the video player, 1 opens the image player, and any other
                // value, such as 2 or 7, falls through to the course branch.
                0 -> {
                    // 曲谱：进入视频播放页面
                    val musicScoreListVo = itemData.musicScoreListVo
                    if (musicScoreListVo != null) {
                        // The fourth argument is 0 here and 1 in the image branch, matching the
                        // branch. A null isPurchase becomes 0. The price flag is 1 for any
                        // non-zero price, e.g. 9.9f gives 1 and 0f gives 0.
                        val mediaInfo: MediaInfoTable = MediaInfoTable(
                            "",
                            musicScoreListVo.number,
                            musicScoreListVo.title,
                            0, musicScoreListVo.ossId, 1, 0,
                            musicScoreListVo.typeId, musicScoreListVo.typeNumber, musicScoreListVo.typeName,
                            "", musicScoreListVo.singer, "",
                            musicScoreListVo.pitchName, musicScoreListVo.timeName, musicScoreListVo.tempo,
                            "", "", "", musicScoreListVo.isPurchase ?: 0,
                            if (musicScoreListVo.price != 0f) 1 else 0, musicScoreListVo.memberLockTag, null, null
                        )
                        // 检查会员权限：有权限直接播放，否则提示开通 VIP
                        if (VipChecker.hasBenefit(2)) {
                            // Started for a result with this activity's request code, so only a
                            // RESULT_OK return from the player reloads the list.
                            val intent = Intent(this@CollectActivity, VideoPlayerActivity::class.java)
                            intent.putExtra("intent_media_info_params", mediaInfo)
                            startActivityForResult(intent, requestCode)
                        } else {
                            val tips = getString(AppStrings.need_vip_permission_online_play_score)
                            // Without the benefit, nothing is launched and only the VIP dialog is
                            // shown.
                            showVipDialog(tips, 1)
                        }
                    } else {
                        // A type-0 item with no musicScoreListVo only shows a toast and opens
                        // nothing.
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("无效曲谱")
                    }
                }

                1 -> {
                    // 图谱：类似处理，进入图片播放页面
                    val imageScoreListVo = itemData.imageScoreListVo
                    if (imageScoreListVo != null) {
                        // Built the same way as the type-0 case, except the fourth argument is 1.
                        val mediaInfo: MediaInfoTable = MediaInfoTable(
                            "",
                            imageScoreListVo.number,
                            imageScoreListVo.title,
                            1, imageScoreListVo.ossId, 1, 0,
                            imageScoreListVo.typeId, imageScoreListVo.typeNumber, imageScoreListVo.typeName,
                            "", imageScoreListVo.singer, "",
                            imageScoreListVo.pitchName, imageScoreListVo.timeName, imageScoreListVo.tempo,
                            "", "", "", imageScoreListVo.isPurchase ?: 0,
                            if (imageScoreListVo.price != 0f) 1 else 0, imageScoreListVo.memberLockTag, null, null
                        )
                        // 与曲谱一致，检查 VIP 后播放或提示
                        if (VipChecker.hasBenefit(2)) {
                            val intent = Intent(this@CollectActivity, ImagePlayerActivity::class.java)
                            intent.putExtra("intent_media_info_params", mediaInfo)
                            startActivityForResult(intent, requestCode)
                        } else {
                            val tips = getString(AppStrings.need_vip_permission_online_play_score)
                            showVipDialog(tips, 1)
                        }
                    } else {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("无效曲谱")
                    }
                }

                else -> {
                    // 课程：构造 CourseInfo 并进入课程详情页
                    val courseListVo = itemData.courseListVo
                    if (courseListVo != null) {
                        // The course page gets ossId, number and author from the list item, plus a
                        // fixed 1.
                        val courseInfo = CourseInfo(
                            courseListVo.ossId,
                            courseListVo.number,
                            courseListVo.author,
                            1
                        )
                        // Uses the same request code as the players, so returning from a course
                        // with RESULT_OK also reloads.
                        val intent = Intent(this@CollectActivity, CourseDetailsActivity::class.java)
                        intent.putExtra("intent_course_info_params", courseInfo)
                        startActivityForResult(intent, requestCode)
                    } else {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("无效教程")
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新回调：重新提交 paging 数据（刷新）。
     */
    private fun onRefresh(refreshEvent: RefreshLayoutEvent) {
        // Runs the paging source again; the refresh spinner is closed from the load-state
        // listener, either when content arrives or on error.
        adapter?.refresh()
    }

    /**
     * 上拉加载更多回调（无操作）。
     */
    private fun onLoadMore(refreshEvent: RefreshLayoutEvent) {
    }

    /**
     * 监听 paging 的加载状态并更新页面状态、刷新/加载完成动画与结束标记。
     */
    private fun observePagingState() {
        // The checks run in order and later writes to state overwrite earlier ones. For example, a
        // finished refresh with 0 items first sets ING, then EMPTY, and turns off pull-to-refresh
        // and load-more, so only the empty-state retry can reload. A finished refresh with items
        // sets CONTENT and turns both back on.
        adapter?.addLoadStateListener { state ->
            if (adapter?.itemCount == 0 || state.source.refresh is LoadState.Loading) {
                // While the list is empty or a refresh is running, the loading state is shown and
                // the refresh spinner is left open.
                viewModel.state.value = PageState(PageStateLayoutView.PageState.ING)
            } else {
                viewModel.state.value = PageState(PageStateLayoutView.PageState.CONTENT)
                viewBinding.refreshLayout.finishRefresh()
            }

            // Handle empty state
            if (state.source.refresh is LoadState.NotLoading) {
                // A 0-item result switches off both gestures; a non-empty result switches them
                // back on.
                if (adapter?.itemCount == 0) {
                    viewModel.state.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    viewBinding.refreshLayout.setEnableRefresh(false)
                    viewBinding.refreshLayout.setEnableLoadMore(false)
                } else {
                    viewModel.state.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    viewBinding.refreshLayout.setEnableRefresh(true)
                    viewBinding.refreshLayout.setEnableLoadMore(true)
                }
            }

            // Handle load completion
            if (state.append !is LoadState.Loading) {
                // Called for both NotLoading and Error appends, so the footer never stays in its
                // loading state.
                viewBinding.refreshLayout.finishLoadMore()
            }

            // Handle no more data
            if (state.append is LoadState.NotLoading && (state.append as LoadState.NotLoading).endOfPaginationReached) {
                // Once the source reports the end of its pages, the footer switches to its
                // no-more-data state.
                viewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }

            // Handle errors
            val errorState = state.source.refresh as? LoadState.Error
                ?: state.source.prepend as? LoadState.Error
                ?: state.source.append as? LoadState.Error

            // If several are errors, the first of refresh, prepend, append in that order is used,
            // and both spinners are closed.
            errorState?.let {
                val error = it.error
                viewBinding.refreshLayout.finishLoadMore()
                viewBinding.refreshLayout.finishRefresh()
                // An ApiException always switches to the error page with its errMsg, even when
                // items are already shown.
                if (error is ApiException) {
                    // 展示服务返回的友好错误信息
                    viewModel.state.value = PageState(PageStateLayoutView.PageState.ERROR, error.errMsg)
                } else {
                    // 其他错误以 toast 形式展示
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage("Error: ${it.error.message ?: "未知错误"}")
                    // Any other error always shows a toast, but only replaces the list with the
                    // error page when it holds no items. For example, a failed append on a 20-item
                    // list keeps the items.
                    if (adapter?.itemCount == 0) {
                        viewModel.state.value = PageState(PageStateLayoutView.PageState.ERROR, it.error.message ?: "未知错误")
                    }
                }
            }
        }
    }

    /**
     * 根据类型设置对应 RadioButton 的选中状态与背景，便于视觉区分当前选项。
     */
    private fun selectTab(type: Int) {
        // Tapping the tab that is already current skips restyling, but onClick still calls
        // initListener, so the list reloads anyway.
        if (type == currentType) return

        // The selected tab gets white text and a focus-aware drawable; the other two get black
        // text and no background. A value outside 0 to 2 restyles nothing but is still stored
        // below.
        when (type) {
            0 -> {
                // 选中状态，改变背景与文字颜色
                viewBinding.collectDynamicsRb.isChecked = true
                // Chooses the same drawable that onLeftFocusChanged would pick for a checked tab.
                if (viewBinding.collectDynamicsRb.isFocused) {
                    viewBinding.collectDynamicsRb.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    viewBinding.collectDynamicsRb.setBackgroundResource(DrawableRes.bg_left_rb)
                }
                viewBinding.collectDynamicsRb.setTextColor(resources.getColor(ColorIds.white_90))
                // 未选中状态，恢复默认
                viewBinding.collectStaticRb.setBackgroundResource(0)
                viewBinding.collectStaticRb.setTextColor(resources.getColor(ColorIds.black_90))
                viewBinding.collectCourseRb.setBackgroundResource(0)
                viewBinding.collectCourseRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
            1 -> {
                // 选中状态
                viewBinding.collectStaticRb.isChecked = true
                if (viewBinding.collectStaticRb.isFocused) {
                    viewBinding.collectStaticRb.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                } else {
                    viewBinding.collectStaticRb.setBackgroundResource(DrawableRes.bg_middle_rb)
                }
                viewBinding.collectStaticRb.setTextColor(resources.getColor(ColorIds.white_90))
                // 未选中状态
                viewBinding.collectDynamicsRb.setBackgroundResource(0)
                viewBinding.collectDynamicsRb.setTextColor(resources.getColor(ColorIds.black_90))
                viewBinding.collectCourseRb.setBackgroundResource(0)
                viewBinding.collectCourseRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
            2 -> {
                // 选中状态
                viewBinding.collectCourseRb.isChecked = true
                if (viewBinding.collectCourseRb.isFocused) {
                    viewBinding.collectCourseRb.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    viewBinding.collectCourseRb.setBackgroundResource(DrawableRes.bg_right_rb)
                }
                viewBinding.collectCourseRb.setTextColor(resources.getColor(ColorIds.white_90))
                // 未选中状态
                viewBinding.collectDynamicsRb.setBackgroundResource(0)
                viewBinding.collectDynamicsRb.setTextColor(resources.getColor(ColorIds.black_90))
                viewBinding.collectStaticRb.setBackgroundResource(0)
                viewBinding.collectStaticRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
        }

        // Updated only after restyling, and before onClick's initListener call reads it.
        currentType = type
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The back button just closes the activity; it sets no result.
            IdRes.collectBackIv ->                 // back
                finish()

            // selectTab has to run first so that currentType holds the new tab when initListener
            // reads it.
            IdRes.collectDynamicsRb -> {
                // 动态 Tab
                selectTab(0)
                initListener() // trigger reload for newly selected tab
            }

            IdRes.collectStaticRb -> {
                // 静态 Tab
                selectTab(1)
                initListener() // trigger reload for newly selected tab
            }

            IdRes.collectCourseRb -> {
                // 课程 Tab
                selectTab(2)
                initListener() // trigger reload for newly selected tab
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter hides the field, so this.requestCode is needed. Cancelled returns or other
        // request codes leave the list unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            initListener() // reload list on result OK
        }
    }

    /**
     * 配置变化时（横竖屏切换）调整列数。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs only when the activity handles orientation changes itself; otherwise the activity
        // is recreated and setupRecyclerView picks the column count again.
        super.onConfigurationChanged(newConfig)
        // 根据新方向重新设置 RecyclerView 列数
        val col = if (isPortrait()) 2 else 3
        // Changing the span count on the existing manager re-lays out the current items without
        // reloading any data.
        layoutManager?.spanCount = col
    }
}

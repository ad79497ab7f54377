/*
 * Shows a paged list of score requests in a grid with pull-to-refresh and load-more, and lets a
 * logged-in user submit a new request through a dialog. initView wires the clicks and page-state
 * retries, then initViews creates the adapter and grid. initData relies on that adapter, because
 * its observers and the load state listener all use it. The view model supplies paging data, page
 * state and submit results. The load state listener turns Paging load states into page states and
 * refresh-layout settings, and sets hasLoadError, which load-more reads.
 */
package com.galralor.derek.score.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import adapter.FeedbackAdapter
import animation.ScaleTouchHelper
import app.binding.RequireCenterBinding
import app.errors.ApiException
import app.errors.ErrorCode
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.dialog.ScoreRequestDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.viewmodel.FeedbackViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import pagestate.PageState

class RequireCenterActivity : BasePlayerActivity<RequireCenterBinding>() {

    private val TAG = "RequireCenterActivity"

    private lateinit var viewBinding: RequireCenterBinding

    private lateinit var viewModel: FeedbackViewModel

    private lateinit var adapter: FeedbackAdapter

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Holds the most recent dialog so the submitResult observer can dismiss it after a successful
     * submit; each score click replaces it with a new dialog.
     */
    private var scoreDialog: ScoreRequestDialog? = null

    private fun initViews() {
        //course items
        binding?.also {
            // The adapter and layoutManager are only created when binding is non-null, and every
            // later use of them depends on this.
            adapter = FeedbackAdapter()
            //init layoutManager
            layoutManager = GridLayoutManager(this, if (isPortrait()) 1 else 2)
            it.recyclerView.layoutManager = layoutManager
            it.recyclerView.adapter = adapter
        }
        // A pull restarts paging from the first page, and the load state listener closes the
        // refresh indicator once loading settles.
        viewBinding.refreshLayout.setOnRefreshListener {
            refreshAdapter(it)
        }
        viewBinding.refreshLayout.setOnLoadMoreListener {
            loadMoreAdapter(it)
        }

    }

    private fun refreshAdapter(event: RefreshLayout) {
        adapter.refresh()
    }

    private fun loadMoreAdapter(event: RefreshLayout) {
        // Paging loads further pages by itself as the list scrolls, so the load-more gesture only
        // acts after a failed load, retrying it; otherwise the listener's finishLoadMore(500)
        // closes the indicator.
        if (hasLoadError) {
            adapter.retry()
        }
    }

    private fun onBackClick(view: View) { //返回
        finish()
    }

    private fun onScoreClick(view: View) {
        // Submitting requires a logged-in user; without one only a toast is shown and no dialog
        // opens.
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(this).showToast("请先登录")
            return
        }
        // The dialog hands back six fields to submitFeedback, and the outcome arrives later
        // through the submitResult observer in initData.
        scoreDialog = ScoreRequestDialog(this)
        //设置求谱内容监听
        scoreDialog?.setOnSubmit { content ->
            //提交求谱信息
            viewModel.submitFeedback(
                content.type,
                content.name,
                content.singer,
                content.instrument,
                content.melody,
                content.contact
            )
        }
        scoreDialog?.show()

    }

    override fun initView() {


        // From here on viewBinding is non-null, so later code uses it instead of the nullable
        // binding.
        viewBinding = binding ?: RequireCenterBinding.inflate(layoutInflater)

        //set layout scale touch
        ScaleTouchHelper.attachScaleTouch(viewBinding.backIv)
        ScaleTouchHelper.attachScaleTouch(viewBinding.scoreBtn)

        viewBinding.backIv.setOnClickListener(this::onBackClick)
        viewBinding.scoreBtn.setOnClickListener { onScoreClick(it) }

        // The error state's retry reloads the whole list from the first page rather than retrying
        // one failed page.
        viewBinding.pageState.setErrorStateRetryListener { onErrorRetry() }
        viewBinding.pageState.setLoginStateRetryListener { onLoginRetry() }


        initViews()
    }

    private fun onErrorRetry() {
        adapter.refresh()
    }

    private fun onLoginRetry() {
        performLogin()
    }

    override fun initData() {
        super.initData()
        // The view model is scoped to this activity, so its LiveData values are owned by the view
        // model rather than by the views.
        viewModel = ViewModelProvider(this).get(
            FeedbackViewModel::class.java
        )
        viewModel.pageState.observe(this) {
            viewBinding.pageState.showState(it!!)
        }
        viewModel.pagingData.observe(this) {
            // submitData is tied to the activity lifecycle, so each new PagingData replaces the
            // previous one in the adapter.
            adapter.submitData(this.lifecycle, it!!)
        }
        viewModel.submitResult.observe(this) {
            // On success the dialog closes and the list reloads from the start; on failure only a
            // toast is shown and the dialog stays open, so the user can submit again.
            if (it!!) {
                ToastManager.getInstance(this).showToast("求谱成功")
                if (scoreDialog != null) {
                    scoreDialog?.dismiss()
                }
                adapter.refresh()
            } else {
                ToastManager.getInstance(this).showToast("求谱失败，请检测网络是否正常")
            }
        }
        searchCourseType.observe(this) {
            if (it != null) {
                val typeId = it.id
                val courseShapeName = it.name
                // Opens ScoreCourseActivity with a fixed media id of 2 plus the chosen type's id
                // and name; a null value opens nothing.
                val intent = Intent(this, ScoreCourseActivity::class.java)
                intent.putExtra("intent_media_id_params", 2)
                intent.putExtra("intent_type_id_params", typeId)
                intent.putExtra("intent_type_name_params", courseShapeName)
                startActivity(intent)
            }
        }


        observeLoadState()
    }

    // set by the load state listener, lets load-more retry after a failed load
    private var hasLoadError = false

    fun observeLoadState() {
        adapter.addLoadStateListener {
            // For example, an empty list or a refresh still in progress shows the loading state;
            // otherwise content is shown and the pull-to-refresh indicator closes.
            val isListEmpty = adapter.isListEmpty()
            if (isListEmpty || it.source.refresh is LoadState.Loading) {
                viewModel.pageState.value = PageState(PageStateLayoutView.PageState.ING)
            } else {
                viewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                viewBinding.refreshLayout.finishRefresh()
            }
            // Once the refresh settles, zero items shows EMPTY and disables both gestures. A later
            // settled refresh that has items switches them back on.
            if (it.source.refresh is LoadState.NotLoading) {
                if (adapter.itemCount == 0) {
                    //显示空布局
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    //刷新，加载更多都不让再触发
                    viewBinding.refreshLayout.setEnableRefresh(false)
                    viewBinding.refreshLayout.setEnableLoadMore(false)
                } else {
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    //刷新，加载更多都设置回true
                    viewBinding.refreshLayout.setEnableRefresh(true)
                    viewBinding.refreshLayout.setEnableLoadMore(true)
                }
            }
            //刷新结束
            if (it.append !is LoadState.Loading) {
                //加载内容完成 延时一段结束
                viewBinding.refreshLayout.finishLoadMore(500)
            }
            //noMoreData
            val loadState = it.append
            // This reads the combined append state, not the source state. When the last page has
            // been reached, the footer switches to its no-more-data form.
            if (loadState is LoadState.NotLoading && loadState.endOfPaginationReached) {
                binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            //error state @{
            val loadError = (if (it.source.refresh is LoadState.Error) {
                // The first Error found wins, checked in the order refresh, prepend, append, so only one
                // error is shown per pass.
                it.source.refresh as LoadState.Error
            } else {
                if (it.source.prepend is LoadState.Error)
                    it.source.prepend as LoadState.Error
                else {
                    if (it.source.append is LoadState.Error)
                        it.source.append as LoadState.Error
                    else
                        null
                }
            })
            // True whenever any of the three checked states is an Error; loadMoreAdapter reads it
            // to decide whether to call adapter.retry().
            hasLoadError = loadError != null
            loadError?.also { errorState ->
                val throwable = errorState.error
                // An error ends any load-more in progress so its indicator does not stay open.
                binding?.refreshLayout?.finishLoadMore()
                // Errors that are not ApiException show a toast, and show the error state when the
                // list is still empty.
                when (throwable) {
                    is ApiException -> {
                        // Any other error code shows the ERROR state with the server message, and
                        // the ERROR state's retry calls adapter.refresh().
                        when (throwable.errCode) {
                            // Both codes lead to the LOGIN state, whose retry calls performLogin,
                            // and onLoginSuccess then reloads through adapter.refresh().
                            ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> {
                                viewModel.pageState.value =
                                    PageState(
                                        PageStateLayoutView.PageState.LOGIN,
                                        throwable.errMsg
                                    )
                            }
                            else -> {
                                viewModel.pageState.value =
                                    PageState(
                                        PageStateLayoutView.PageState.ERROR,
                                        throwable.errMsg
                                    )
                            }
                        }
                    }
                    else -> {
                        // Uses the application context for the toast, falling back to a fixed
                        // message when the throwable has none.
                        ToastManager.getInstance(BaseApplication.appContext).showToast(
                            "Error: " + (errorState.error.message
                                ?: "未知错误")
                        )
                        // When items are already shown, the list is kept and only the toast
                        // reports the error.
                        if (isListEmpty) {
                            viewModel.pageState.value =
                                PageState(
                                    PageStateLayoutView.PageState.ERROR,
                                    errorState.error.message ?: "未知错误"
                                )
                            viewBinding.refreshLayout.finishRefresh()
                        }
                    }
                }
            }
            //error state @}
        }
    }

    override fun initListener() {
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means EventBus events reach this
        // activity only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun onLoginSuccess() {
        super.onLoginSuccess()
        // Reloads the list from the first page after a login, including one started from the LOGIN
        // state's retry.
        adapter.refresh()
    }

}

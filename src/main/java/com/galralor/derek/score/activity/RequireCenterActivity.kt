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
import refresh.RefreshLayoutEvent
import org.greenrobot.eventbus.EventBus
import pagestate.PageState

class RequireCenterActivity : BasePlayerActivity<RequireCenterBinding>() {

    private val TAG = "RequireCenterActivity"

    private lateinit var binding3: RequireCenterBinding

    private lateinit var viewModel: FeedbackViewModel

    private lateinit var adapter: FeedbackAdapter

    private lateinit var layoutManager: GridLayoutManager

    private var scoreDialog: ScoreRequestDialog? = null

    private fun initViews() {
        //course items
        binding?.also {
            adapter = FeedbackAdapter()
            //init layoutManager
            layoutManager = GridLayoutManager(this, if (isPortrait) 1 else 2)
            it.recyclerView.layoutManager = layoutManager
            it.recyclerView.adapter = adapter
        }
        binding3.refreshLayout.J {
            refreshAdapter(it)
        }
        binding3.refreshLayout.I {
            loadMoreAdapter(it)
        }

    }

    private fun refreshAdapter(event: RefreshLayoutEvent) {
        adapter.e()
    }

    private fun loadMoreAdapter(event: RefreshLayoutEvent) {
        // Load-more only does something after the last load failed.
        if (hasLoadError) {
            adapter.g()
        }
    }

    private fun onBackClick(view: View) { //返回
        finish()
    }

    private fun onScoreClick(view: View) {
        // Posting a request needs a logged-in user.
        if (BaseApplication.userInfo == null) {
            ToastManager.getInstance(this).showToast("请先登录")
            return
        }
        // Each click builds a new dialog and replaces the reference, so only the latest one is
        // dismissed on success.
        scoreDialog = ScoreRequestDialog(this)
        //设置求谱内容监听
        scoreDialog?.setOnSubmit { content ->
            //提交求谱信息
            viewModel.submitFeedback(
                content.scoreName,
                content.singer,
                content.scoreType,
                content.instrument,
                content.contact,
                content.remark
            )
        }
        scoreDialog?.show()

    }

    override fun initView() {


        // From here on binding3 is non-null, so later code uses it instead of the nullable
        // binding.
        binding3 = binding ?: RequireCenterBinding.inflate(layoutInflater)

        //set layout scale touch
        ScaleTouchHelper.attachScaleTouch(binding3.requireCenterBackIv)
        ScaleTouchHelper.attachScaleTouch(binding3.requireScoreBtn)

        binding3.requireCenterBackIv.setOnClickListener(this::onBackClick)
        binding3.requireScoreBtn.setOnClickListener { onScoreClick(it) }

        binding3.pageState.setErrorStateRetryListener { onErrorRetry() }
        binding3.pageState.setLoginStateRetryListener { onLoginRetry() }


        initViews()
    }

    private fun onErrorRetry() {
        adapter.e()
    }

    private fun onLoginRetry() {
        performLogin()
    }

    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(
            FeedbackViewModel::class.java
        )
        viewModel.pageState.observe(this) {
            // A null value posted here throws.
            binding3.pageState.showState(it!!)
        }
        viewModel.pagingData.observe(this) {
            adapter.submitData(this.lifecycle, it!!)
        }
        viewModel.submitResult.observe(this) {
            // A null result throws; on false the dialog stays open so the user can submit again.
            if (it!!) {
                ToastManager.getInstance(this).showToast("求谱成功")
                if (scoreDialog != null) {
                    scoreDialog?.dismiss()
                }
                adapter.e()
            } else {
                ToastManager.getInstance(this).showToast("求谱失败，请检测网络是否正常")
            }
        }
        // Null values are ignored; every non-null value opens a new ScoreCourseActivity.
        searchCourseType.observe(this) {
            if (it != null) {
                val typeId = it.id
                val courseShapeName = it.name
                val intent = Intent(this, ScoreCourseActivity::class.java)
                intent.putExtra("intent_media_id_params", 2)
                intent.putExtra("intent_type_id_params", typeId)
                intent.putExtra("intent_type_name_params", courseShapeName)
                startActivity(intent)
            }
        }


        // Must come after viewModel is assigned, because the listener writes to
        // viewModel.pageState.
        observeLoadState()
    }

    // set by the load state listener, lets load-more retry after a failed load
    private var hasLoadError = false

    fun observeLoadState() {
        adapter.c {
            val isListEmpty = adapter.isListEmpty()
            // The page state is written several times in one pass and the last write wins: loading
            // or an empty list gives ING, the NotLoading check below may replace it with EMPTY or
            // CONTENT, and an error replaces both.
            if (isListEmpty || it.e().f() is LoadState.Loading) {
                viewModel.pageState.o(PageState(PageStateLayoutView.PageState.ING))
            } else {
                viewModel.pageState.o(PageState(PageStateLayoutView.PageState.CONTENT))
                binding3.refreshLayout.u()
            }
            if (it.e().f() is LoadState.NotLoading) {
                // The refresh layout stays disabled until a later NotLoading pass finds items.
                if (adapter.itemCount == 0) {
                    //显示空布局
                    viewModel.pageState.o(PageState(PageStateLayoutView.PageState.EMPTY))
                    //刷新，加载更多都不让再触发
                    binding3.refreshLayout.G(false)
                    binding3.refreshLayout.F(false)
                } else {
                    viewModel.pageState.o(PageState(PageStateLayoutView.PageState.CONTENT))
                    //刷新，加载更多都设置回true
                    binding3.refreshLayout.G(true)
                    binding3.refreshLayout.F(true)
                }
            }
            //刷新结束
            if (it.a() !is LoadState.Loading) {
                //加载内容完成 延时一段结束
                binding3.refreshLayout.q(500)
            }
            //noMoreData
            val loadState = it.a()
            // Runs only when the end of the data has been reached.
            if (loadState is LoadState.NotLoading && loadState.endOfPaginationReached) {
                binding?.refreshLayout?.t()
            }
            //error state @{
            val loadError = (if (it.e().f() is LoadState.Error) {
                // The first Error found wins, checked in the order f(), d(), e(), so only one
                // error is shown per pass.
                it.e().f() as LoadState.Error
            } else {
                if (it.e().d() is LoadState.Error)
                    it.e().d() as LoadState.Error
                else {
                    if (it.e().e() is LoadState.Error)
                        it.e().e() as LoadState.Error
                    else
                        null
                }
            })
            // True whenever any of the three checked states is an Error; loadMoreAdapter reads it
            // to decide whether to call adapter.g().
            hasLoadError = loadError != null
            loadError?.also { errorState ->
                val throwable = errorState.error
                binding?.refreshLayout?.p()
                // Errors that are not ApiException only show a toast and leave the page state as
                // set above.
                when (throwable) {
                    is ApiException -> {
                        when (throwable.errCode) {
                            // Both codes lead to the LOGIN state, whose retry calls performLogin,
                            // and onLoginSuccess then reloads through adapter.e().
                            ErrorCode.UNLOGIN.code, ErrorCode.UNAUTHORIZED.code -> {
                                viewModel.pageState.o(
                                    PageState(
                                        PageStateLayoutView.PageState.LOGIN,
                                        throwable.errMsg
                                    )
                                )
                            }
                            else -> {
                                viewModel.pageState.o(
                                    PageState(
                                        PageStateLayoutView.PageState.ERROR,
                                        throwable.errMsg
                                    )
                                )
                            }
                        }
                    }
                    else -> ToastManager.getInstance(BaseApplication.appContext).showToast(
                        "Error: " + (errorState.error.message
                            ?: "未知错误")
                    )
                }
            }
            //error state @}
        }
    }

    override fun initListener() {
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, because EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun onLoginSuccess() {
        super.onLoginSuccess()
        adapter.e()
    }

}

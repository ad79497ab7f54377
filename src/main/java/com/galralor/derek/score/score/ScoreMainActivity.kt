/*
 * Shows a paged list of music scores with pull-to-refresh. initView wires the adapter and the
 * swipe gesture. initData creates the ViewModel, feeds each PagingData it emits into the adapter,
 * and maps the adapter's load states to the spinner, a loading or content page state, and an error
 * toast. initListener starts loading by setting filters, and it reads mViewModel, so it needs
 * initData to have run first.
 */
package com.galralor.derek.score.score

import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.errors.ApiException
import app.score.binding.ScoreMainBinding
import app.toast.ToastManager
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.score.adapter.MusicScoreAdapter

class ScoreMainActivity : BaseActivity<ScoreMainBinding>() {

    lateinit var mView: ScoreMainBinding
    lateinit var mViewModel: ScoreViewModel
    lateinit var pagingAdapter: MusicScoreAdapter


    override fun initView() {
        // Uses the binding from BaseActivity when it is non-null, and otherwise inflates a new
        // one.
        mView = (binding ?: ScoreMainBinding.inflate(layoutInflater))
        pagingAdapter = MusicScoreAdapter()
        mView.recyclerView.adapter = pagingAdapter
        mView.recyclerView.layoutManager = LinearLayoutManager(this)
        mView.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // Reloads from the first page; the load state listener then updates the spinner and page
        // state.
        pagingAdapter.refresh()
    }

    override fun initData() {
        mViewModel = ViewModelProvider(this).get(ScoreViewModel::class.java)
        mViewModel.pagingData.observe(this) {
            // Passing the lifecycle ties collection to this activity; each new PagingData replaces
            // the previous one.
            pagingAdapter.submitData(lifecycle, it)
        }

        //添加监听
        pagingAdapter.addLoadStateListener { loadStates ->
            mView.swipeRefreshLayout.isRefreshing =
                loadStates.source.refresh is LoadState.Loading

            // The combined refresh state is checked here, while the spinner above uses only the
            // source refresh state.
            if (loadStates.refresh is LoadState.Loading) {
                mView.pageState.showState(PageStateLayoutView.PageState.ING)
            }else{
                mView.pageState.showState(PageStateLayoutView.PageState.CONTENT)
            }

            // Only source refresh errors raise a toast; append and prepend errors are ignored.
            val error = when {
                loadStates.source.refresh is LoadState.Error -> loadStates.source.refresh as LoadState.Error
                else -> null
            }
            error?.let { errorState ->
                val throwable = errorState.error
                when (throwable) {
                    is ApiException -> {
                        ToastManager.getInstance(BaseApplication.appContext).showMessage(throwable.errMsg+".....")
                    }

                    else -> {
                        ToastManager.getInstance(BaseApplication.appContext).showMessage("Error: ${throwable.message}")
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Setting filters triggers the first load; the argument values are passed through to the
        // ViewModel unchanged.
        mViewModel.updateFilters(1, null, null, null, 0)
    }

}

/*
 * Shows a paged grid of orders and lets three tab buttons pick which media type
 * MediaPagingViewModel loads. initView wires the clicks, focus handling and the RecyclerView.
 * initData sends the view model's paging stream to OrderAdapter and its page-state stream to
 * PageStateLayoutView, and the adapter's load states are mapped back into that page-state stream.
 * A tab click restyles the buttons through updateTabSelection and then calls initListener, which
 * passes tabType to the view model; the error-page retry does the same. tabType is the state
 * shared by the click, retry and styling paths.
 */
package com.galralor.derek.score.user.activity

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import binding.BuyOrderActivityBinding
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.user.adapter.OrderAdapter
import com.galralor.derek.score.user.viewmodel.MediaPagingViewModel
import app.errors.ApiException
import pagestate.PageState
import app.resources.ColorIds
import resources.DrawableIds
import app.toast.ToastManager
import userresources.ViewIds

class BuyOrderActivity : BaseActivity<BuyOrderActivityBinding>(), View.OnClickListener {

    /**
     * Set in initView and lateinit, so it must be assigned before any focus, click or load-state
     * callback reads it.
     */
    private lateinit var mView: BuyOrderActivityBinding

    private lateinit var mViewModel: MediaPagingViewModel

    private var adapter: OrderAdapter? = null

    private var layoutManager: GridLayoutManager? = null

    /**
     * Index of the selected tab, matching onClick: 0 is dynamicsRb, 1 is staticRb and 2 is
     * courseRb. Because it starts at 2, updateTabSelection(2) returns early until another tab has
     * been chosen.
     */
    private var tabType = 2

    /**
     * Each tab repaints only its own background when its focus changes, so focus and checked state
     * together pick one of four looks.
     */
    private fun setFocusListeners() {
        mView.dynamicsRb.setOnFocusChangeListener { v, hasFocus -> onLeftTabFocusChange(v, hasFocus) }
        mView.staticRb.setOnFocusChangeListener { v, hasFocus -> onMiddleTabFocusChange(v, hasFocus) }
        mView.courseRb.setOnFocusChangeListener { v, hasFocus -> onRightTabFocusChange(v, hasFocus) }
    }

    /**
     * Checked and focused gives the focus drawable, unchecked and focused gives the uncheck-focus
     * drawable, and checked and unfocused gives the plain drawable. Unchecked and unfocused gives
     * resource 0, which clears the background. The middle and right handlers follow the same
     * table.
     */
    private fun onLeftTabFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (mView.dynamicsRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_left_rb_focus)
            } else {
                v.setBackgroundResource(DrawableIds.bg_left_rb_uncheck_focus)
            }
        } else {
            if (mView.dynamicsRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_left_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    private fun onMiddleTabFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (mView.staticRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_middle_rb_focus)
            } else {
                v.setBackgroundResource(DrawableIds.bg_middle_rb_uncheck_focus)
            }
        } else {
            if (mView.staticRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_middle_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    private fun onRightTabFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (mView.courseRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_right_rb_focus)
            } else {
                v.setBackgroundResource(DrawableIds.bg_right_rb_uncheck_focus)
            }
        } else {
            if (mView.courseRb.isChecked) {
                v.setBackgroundResource(DrawableIds.bg_right_rb)
            } else {
                v.setBackgroundResource(0)
            }
        }
    }

    /**
     * The adapter and layout manager are created only when binding is non-null; otherwise adapter
     * stays null and the adapter?. calls in observeLoadState and initData do nothing. The layout
     * manager is kept in a field so onConfigurationChanged can change its span count.
     */
    private fun initRecyclerView() {
        binding?.let {
            adapter = OrderAdapter()
            // One column when isPortrait() returns true, two otherwise.
            val layoutManager = GridLayoutManager(this, if (isPortrait()) 1 else 2)
            this.layoutManager = layoutManager
            it.recyclerView.layoutManager = layoutManager
            it.recyclerView.adapter = adapter
        }
    }

    /**
     * Sends the current tabType to the view model again; the selected tab does not change.
     */
    private fun retryLoad() {
        initListener()
    }

    /**
     * Runs on every load-state change and rewrites the page state several times in turn, so the
     * last matching rule wins. For example, with 0 items and a source refresh of NotLoading, the
     * first branch sets CONTENT and finishes load-more, and the next check then overwrites it with
     * EMPTY.
     */
    private fun observeLoadState() {
        adapter?.addLoadStateListener { states ->
            if (adapter?.itemCount == 0 && states.source.refresh is LoadState.Loading) {
                mViewModel.data.value = PageState(PageStateLayoutView.PageState.ING)
            } else {
                mViewModel.data.value = PageState(PageStateLayoutView.PageState.CONTENT)
                mView.refreshLayout.finishLoadMore()
            }
            if (states.source.refresh is LoadState.NotLoading) {
                if (adapter?.itemCount == 0) {
                    mViewModel.data.value = PageState(PageStateLayoutView.PageState.EMPTY)
                } else {
                    mViewModel.data.value = PageState(PageStateLayoutView.PageState.CONTENT)
                }
            }
            // The refresh indicator stops once the top-level refresh state is NotLoading or Error.
            if (states.refresh !is LoadState.Loading) {
                mView.refreshLayout.finishRefresh()
            }
            // When the refresh state reports the end of pagination, the footer switches to its
            // no-more-data state.
            if (states.refresh is LoadState.NotLoading &&
                (states.refresh as LoadState.NotLoading).endOfPaginationReached) {
                binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            // First error among refresh, prepend and append
            val errorState = states.source.refresh as? LoadState.Error
                ?: states.source.prepend as? LoadState.Error
                ?: states.source.append as? LoadState.Error
            // The error block runs last, so an ApiException's ERROR state wins over any state set
            // above. Other errors raise a toast, and show the ERROR state while the list is empty.
            errorState?.let {
                val exception = it.error
                mView.refreshLayout.finishRefresh()
                if (exception is ApiException) {
                    mViewModel.data.value = PageState(PageStateLayoutView.PageState.ERROR, exception.errMsg)
                } else {
                    ToastManager.getInstance(BaseApplication.getInstance()).showMessage("Error: ${it.error.message}")
                    if (adapter?.itemCount == 0) {
                        // Items already loaded therefore stay visible when a later page fails, and
                        // a null message falls back to a fixed text.
                        mViewModel.data.value = PageState(PageStateLayoutView.PageState.ERROR, it.error.message ?: "未知错误")
                    }
                }
            }
        }
    }

    /**
     * Registers observers on both view model streams, tied to this activity's lifecycle, and then
     * the load-state listener. The adapter must already exist from initRecyclerView, or paging
     * data and load states are ignored.
     */
    override fun initData() {
        val vm = ViewModelProvider(this).get(MediaPagingViewModel::class.java)
        mViewModel = vm
        vm.data.observe(this, { pageState ->
            mView.pageStateView.showState(pageState!!)
        })
        // Each new PagingData replaces what the adapter currently shows, and submitData runs
        // within the activity's lifecycle.
        mViewModel.paging.observe(this, { pagingData ->
            adapter?.submitData(lifecycle, pagingData!!)
        })
        observeLoadState()
    }

    override fun initView() {
        val view = binding ?: BuyOrderActivityBinding.inflate(layoutInflater)
        mView = view
        view.dynamicsRb.setOnClickListener(this)
        view.staticRb.setOnClickListener(this)
        view.courseRb.setOnClickListener(this)
        ScaleTouchHelper.attachScaleTouch(view.backIv)
        view.backIv.setOnClickListener(this)
        // Retrying from the error page reloads the current tab.
        view.pageStateView.setErrorStateRetryListener { retryLoad() }

        setFocusListeners()
        initRecyclerView()
    }

    /**
     * Passes tabType to the view model. The click handlers and retryLoad call it after any tab
     * change.
     */
    override fun initListener() {
        mViewModel.setMediaType(tabType)
    }

    /**
     * Tab ids map to 0, 1 and 2. initListener runs even when updateTabSelection returned early, so
     * clicking the tab that is already selected sends the same type again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.buyOrderBackIv -> finish()
            ViewIds.collectDynamicsRb -> {
                updateTabSelection(0)
                initListener()
            }
            ViewIds.collectStaticRb -> {
                updateTabSelection(1)
                initListener()
            }
            ViewIds.collectCourseRb -> {
                updateTabSelection(2)
                initListener()
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the span count is updated here, which happens when the activity handles the change
        // itself instead of being recreated.
        layoutManager?.spanCount = if (isPortrait()) 1 else 2
    }

    /**
     * Checks the chosen tab, gives it white text and a focus-aware background, then clears the
     * backgrounds of the other two and darkens their text. tabType is set last, after the early
     * return for an unchanged type. A type outside 0 to 2 matches no branch but still becomes
     * tabType.
     */
    fun updateTabSelection(type: Int) {
        if (type == tabType) return
        when (type) {
            0 -> {
                val binding = mView
                binding.dynamicsRb.isChecked = true
                // The drawable matches what onLeftTabFocusChange would set for a checked tab, so
                // the look stays the same when focus later moves.
                if (binding.dynamicsRb.isFocused) {
                    binding.dynamicsRb.setBackgroundResource(DrawableIds.bg_left_rb_focus)
                } else {
                    binding.dynamicsRb.setBackgroundResource(DrawableIds.bg_left_rb)
                }
                binding.dynamicsRb.setTextColor(resources.getColor(ColorIds.white_90))

                binding.staticRb.setBackgroundResource(0)
                binding.staticRb.setTextColor(resources.getColor(ColorIds.black_90))

                binding.courseRb.setBackgroundResource(0)
                binding.courseRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
            1 -> {
                val binding = mView
                binding.staticRb.isChecked = true
                if (binding.staticRb.isFocused) {
                    binding.staticRb.setBackgroundResource(DrawableIds.bg_middle_rb_focus)
                } else {
                    binding.staticRb.setBackgroundResource(DrawableIds.bg_middle_rb)
                }
                binding.staticRb.setTextColor(resources.getColor(ColorIds.white_90))

                binding.dynamicsRb.setBackgroundResource(0)
                binding.dynamicsRb.setTextColor(resources.getColor(ColorIds.black_90))

                binding.courseRb.setBackgroundResource(0)
                binding.courseRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
            2 -> {
                val binding = mView
                binding.courseRb.isChecked = true
                if (binding.courseRb.isFocused) {
                    binding.courseRb.setBackgroundResource(DrawableIds.bg_right_rb_focus)
                } else {
                    binding.courseRb.setBackgroundResource(DrawableIds.bg_right_rb)
                }
                binding.courseRb.setTextColor(resources.getColor(ColorIds.white_90))

                binding.dynamicsRb.setBackgroundResource(0)
                binding.dynamicsRb.setTextColor(resources.getColor(ColorIds.black_90))

                binding.staticRb.setBackgroundResource(0)
                binding.staticRb.setTextColor(resources.getColor(ColorIds.black_90))
            }
        }
        tabType = type
    }

}

/*
 * Shows a paged grid of course entries filtered by a type id taken from the launching intent.
 * initView reads the intent extras, sets the title and builds the grid adapter. initData connects
 * CourseViewModel's LiveData to that adapter and to the page-state view, and applies the filter
 * once syncDone reports true. Tapping an entry opens LocalChapterActivity; long-pressing asks for
 * confirmation before passing its number to the view model and the download manager.
 */
package com.galralor.derek.score.course.activity

import course.adapter.CourseTableAdapter
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.viewmodel.CourseViewModel
import com.galralor.lib_downloader.downloader.DownloadManager
import course.binding.CourseLocalBinding
import app.resources.AppStrings
import pagestate.PageState

class CourseLocalActivity : BaseActivity<CourseLocalBinding>() {
    private lateinit var mView: CourseLocalBinding

    private lateinit var mViewModel: CourseViewModel

    /**
     * Both stay null until initRecyclerView runs with a non-null binding; every use goes through
     * ?., so calls made before then do nothing.
     */
    private var adapter: CourseTableAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Kept unless the intent carries intent_type_id_params; it is passed to setFilter when
     * syncDone fires.
     */
    private var typeId: String = "999999999999999999"

    override fun initData() {
        mViewModel = ViewModelProvider(this).get(CourseViewModel::class.java)

        mViewModel.pageState.observe(this, Observer {
            mView.pageState.showState(it)
            // An EMPTY state gets the no-local-course text and a hidden refresh button, so the
            // empty page offers no retry.
            if (it.state == PageStateLayoutView.PageState.EMPTY) {
                mView.pageState.emptyView?.setContentText(resources.getString(AppStrings.no_local_course))
                mView.pageState.emptyView?.setRefreshVisible(false)
            }
        })

        mViewModel.courseList.observe(this, Observer { pagingData ->
            adapter?.submitData(lifecycle, pagingData)
        })

        // Filtering waits for this signal; each true emission calls initListener again and
        // re-applies the same filter.
        mViewModel.syncDone.observe(this, Observer { done ->
            if (done) {
                initListener()
            }
        })
        // Switch between empty and content state once a refresh has finished loading
        adapter?.addLoadStateListener {
            // Only a finished refresh decides the page state. With itemCount 0 the page shows
            // EMPTY and disables pull-to-refresh and load-more; otherwise it shows CONTENT with
            // both enabled. Setting pageState also triggers the observer above.
            if (it.source.refresh is LoadState.NotLoading) {
                if (adapter?.itemCount == 0) {
                    mViewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    mView.smartRefreshLayout.setEnableRefresh(false)
                    mView.smartRefreshLayout.setEnableLoadMore(false)
                } else {
                    mViewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    mView.smartRefreshLayout.setEnableRefresh(true)
                    mView.smartRefreshLayout.setEnableLoadMore(true)
                }
            }
            val pagination = it.append
            if (pagination is LoadState.NotLoading) {
                // Once the append side reports the last page, the footer switches to its
                // no-more-data state.
                if (pagination.endOfPaginationReached) {
                    binding?.smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun initView() {
        mView = binding ?: CourseLocalBinding.inflate(layoutInflater)

        // If an extra is missing, the default typeId and default type name are used.
        typeId = intent.getStringExtra("intent_type_id_params") ?: typeId
        val typeName = intent.getStringExtra("intent_type_name_params") ?: "全部"
        var titleStr = "本地教程"
        titleStr += " - $typeName"
        mView.titleTv.text = titleStr

        ScaleTouchHelper.attachScaleTouch(mView.backIv)
        mView.backIv.setOnClickListener { finish() }

        initRecyclerView()
    }

    override fun initListener() {
        mViewModel.setFilter(typeId, 2)
    }

    private fun initRecyclerView() {
        // Without a binding, no adapter or layout manager is created, so the list stays empty and
        // the load-state listener is never attached.
        val binding = binding ?: return
        adapter = CourseTableAdapter()
        // Two columns in portrait and three otherwise; onConfigurationChanged applies the same
        // rule.
        layoutManager = GridLayoutManager(this, if (isPortrait()) 2 else 3).apply {
            orientation = RecyclerView.VERTICAL
        }

        binding.recyclerView.apply {
            layoutManager = this@CourseLocalActivity.layoutManager
            adapter = this@CourseLocalActivity.adapter
        }
        // Passes media id 2 (the same value given to setFilter) and the course number, which is
        // null when courseInfo is null.
        adapter?.onItemClickListener = { _, courseInfo ->
            val intent = Intent(this@CourseLocalActivity, LocalChapterActivity::class.java)
            intent.putExtra(
                "intent_media_id_params",
                2
            )
            intent.putExtra("intent_course_number_params", courseInfo?.number)
            startActivity(intent)
        }
        adapter?.onItemLongClickListener = { _, data ->
            data?.apply {
                val dialog = ConfirmDialog(this@CourseLocalActivity)
                dialog.setContent("确认删除吗？")
                dialog.setConfirmText("删除")
                dialog.setConfirmCallback {
                    mViewModel.loadMediaList(number)
                    DownloadManager.removeTask(number)
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only when the activity handles the change itself rather than being
        // recreated; only the span count changes, and the adapter and its data stay.
        layoutManager?.spanCount = if (isPortrait()) 2 else 3
    }

}

/*
 * Shows a paged, three-column grid of download records and opens the right player when a record is
 * tapped. initData observes the view model's page state and record list, initView binds the views,
 * listeners and grid, and initListener starts the first load. Both observers reach the views
 * through mView, which initView assigns. A tapped row is turned into a MediaInfoTable by media
 * type, and playRecord checks VIP benefit and purchase flags before starting a player. Refresh,
 * retry and the sync button all call viewModel.refresh, and load-more calls loadMore.
 */
package com.galralor.derek.score.user.activity

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.user.adapter.ScoreHistoryAdapter
import com.galralor.derek.score.user.viewmodel.DownloadHistoryViewModel
import binding.DownloadRecordBinding
import org.greenrobot.eventbus.EventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resources.AppStrings
import app.toast.ToastManager
import animation.ScaleTouchHelper
import animation.VipChecker

class DownloadRecordActivity : BasePlayerActivity<DownloadRecordBinding>() {

    /**
     * Created in setupRecyclerView; the span lookup there uses it with !!, which holds because the
     * adapter is set before the layout manager.
     */
    private var adapter: ScoreHistoryAdapter? = null

    private lateinit var viewModel: DownloadHistoryViewModel

    private lateinit var mView: DownloadRecordBinding

    override fun initData() {
        viewModel = ViewModelProvider(this)[DownloadHistoryViewModel::class.java]

        // 观察页面状态
        viewModel.pageStateData.observe(this) { state ->
            if (state.state == PageStateLayoutView.PageState.ERROR) {
                // With no records yet (null or empty), the error replaces the page so the retry
                // listener can reload. With records shown, the list stays and only a toast
                // appears.
                val currentList = viewModel.recordsLiveData.value
                if (currentList.isNullOrEmpty()) {
                    mView.pageState.showState(state)
                } else {
                    ToastManager.getInstance(this).showMessage(state.message)
                    // No new list arrives after a failed request, so both spinners must be ended
                    // here or they keep spinning.
                    mView.smartRefreshLayout.finishRefresh()
                    mView.smartRefreshLayout.finishLoadMore() // 确保加载状态也正确结束
                }
            } else {
                // Every non-error state goes straight to the page-state view.
                mView.pageState.showState(state)
            }
        }

        // 观察历史记录列表
        viewModel.recordsLiveData.observe(this) { records ->
            adapter?.submitList(records)
            // 无论有无更多数据，都需要结束刷新/加载状态
            mView.smartRefreshLayout.finishRefresh()
            // Ending both spinners on each emission covers refresh and load-more alike, since the
            // observer cannot tell which call produced the list.
            mView.smartRefreshLayout.finishLoadMore()
        }

        // Only a non-null value opens ScoreCourseActivity, passing the fixed media id 2 with the
        // value's id and name.
        searchCourseType.observe(this){
            it?.let {vo->
                val intent = Intent(this, ScoreCourseActivity::class.java)
                intent.putExtra("intent_media_id_params", 2)
                intent.putExtra("intent_type_id_params", vo.id)
                intent.putExtra("intent_type_name_params", vo.name)
                startActivity(intent)
            }
        }
    }

    override fun initView() {
        // Falls back to a fresh binding when the base binding is null, so mView is always set for
        // the observers and listeners.
        mView = binding ?: DownloadRecordBinding.inflate(layoutInflater)

        ScaleTouchHelper.attachScaleTouch(mView.backIv)
        mView.backIv.setOnClickListener { onBackClick(it) }

        // Retry on the full-page error reruns the same refresh as pull-to-refresh.
        mView.pageState.setErrorStateRetryListener { retryLoad() }

        ScaleTouchHelper.attachScaleTouch(mView.synLocal)
        mView.synLocal.setOnClickListener { onSyncLocalClick(it) }

        mView.smartRefreshLayout.setOnRefreshListener { onRefresh(it) }
        mView.smartRefreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        setupRecyclerView()
    }

    override fun initListener() {
        // 初始加载数据
        viewModel.refresh()
    }

    private fun setupRecyclerView() {
        adapter = ScoreHistoryAdapter()
        mView.recordRv.adapter = adapter

        // Items of view type 0 span all three columns and take a row alone. Any other item takes
        // one column, e.g. a type-0 item followed by three others fills two rows.
        val gridLayoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter!!.getItemViewType(position) == 0) 3 else 1
                }
            }
        }
        mView.recordRv.layoutManager = gridLayoutManager

        // Chooses the source object by mediaType: 0 reads musicScoreListVo, 1 reads
        // imageScoreListVo, any other value reads lessonListVo. The object matching the type must
        // be non-null, or the !! throws.
        adapter?.onItemClick = { item ->
            val mediaInfo = when (item.mediaType) {
                0 -> {
                    val vo = item.musicScoreListVo!!
                    // A null isPurchase becomes 0. isCharge is 0 only for a price of exactly 0.0f;
                    // any other price, e.g. 9.9f, gives 1. isPlayScore also defaults to 0 when
                    // null.
                    MediaInfoTable(
                        "",
                        vo.number,
                        vo.title,
                        0,
                        vo.ossId,
                        0,
                        0,
                        vo.typeId,
                        vo.typeNumber,
                        vo.typeName,
                        "",
                        vo.singer,
                        "",
                        vo.pitchName,
                        vo.timeName,
                        vo.tempo,
                        isPurchase = vo.isPurchase ?: 0,
                        isCharge = if ((vo.price != 0.0f)) 1 else 0,
                        memberLockTag = vo.memberLockTag,
                        isPlayScore = vo.isPlayScore ?: 0
                    )
                }

                1 -> {
                    val vo = item.imageScoreListVo!!
                    // Same mapping as type 0 with mediaType 1, but isPlayScore is left unset.
                    MediaInfoTable(
                        "",
                        vo.number,
                        vo.title,
                        1,
                        vo.ossId,
                        0,
                        0,
                        vo.typeId,
                        vo.typeNumber,
                        vo.typeName,
                        "",
                        vo.singer,
                        "",
                        vo.pitchName,
                        vo.timeName,
                        vo.tempo,
                        isPurchase = vo.isPurchase ?: 0,
                        isCharge = if ((vo.price != 0.0f)) 1 else 0,
                        memberLockTag = vo.memberLockTag
                    )
                }

                else -> {
                    val vo = item.lessonListVo!!
                    // Lessons have no type data, so those fields are null, pitch and time names
                    // are empty and tempo is 0. The author goes where the scores pass the singer,
                    // and sequenceNumber fills sortNumber.
                    MediaInfoTable(
                        "",
                        vo.number,
                        vo.title,
                        2,
                        vo.ossId,
                        0,
                        0,
                        null,
                        null,
                        null,
                        "",
                        vo.author,
                        "",
                        "",
                        "",
                        0,
                        isPurchase = vo.isPurchase ?: 0,
                        isCharge = if ((vo.price != 0.0f)) 1 else 0,
                        sortNumber = vo.sequenceNumber
                    )
                }
            }

            playRecord(mediaInfo)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every visible row so items pick up resources for the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the registration balanced, so events
        // reach this screen only between start and stop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // --- 事件处理 ---
    private fun onBackClick(view: View) {
        finish()
    }

    private fun retryLoad() {
        viewModel.refresh()
    }

    private fun onSyncLocalClick(view: View) {
        // Sync does not differ from pull-to-refresh; both reload from the first page through the
        // view model.
        viewModel.refresh()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more spinner is ended either by the list observer or by the error branch.
        viewModel.loadMore()
    }

    // --- 播放逻辑 ---
    private fun playRecord(mediaInfo: MediaInfoTable) {
        when (mediaInfo.mediaType) {
            0 -> {
                // A score is blocked only when all three hold: no benefit 2, charged, and not
                // purchased. For example, isCharge 1 and isPurchase 0 without the benefit shows
                // the dialog, while isPurchase 1 plays.
                if (!VipChecker.hasBenefit(2)
                    && mediaInfo.isCharge != 0
                    && mediaInfo.isPurchase != 1
                ) {
                    val segments = getString(AppStrings.need_vip_permission_online_play_score)
                    showVipDialog(segments, 1)
                    return
                }
                Intent(this, VideoPlayerActivity::class.java).apply {
                    putExtra("intent_media_info_params", mediaInfo)
                    // The video and course players get this download-record flag, but the image
                    // player below does not.
                    putExtra("intent_is_download_record_in_params", true)
                    startActivity(this)
                }
            }

            1 -> {
                if (!VipChecker.hasBenefit(2)
                    && mediaInfo.isCharge != 0
                    && mediaInfo.isPurchase != 1
                ) {
                    val segments = getString(AppStrings.need_vip_permission_online_play_score)
                    showVipDialog(segments, 1)
                    return
                }

                Intent(this, ImagePlayerActivity::class.java).apply {
                    putExtra("intent_media_info_params", mediaInfo)
                    startActivity(this)
                }
            }

            else -> {
                // Lessons need benefit 6 instead of 2 and show dialog mode 2 with the course
                // message. Purchase or a zero price still lets them play.
                if (!VipChecker.hasBenefit(6)
                    && mediaInfo.isPurchase != 1
                    && mediaInfo.isCharge != 0
                ) {
                    val segments = getString(AppStrings.need_svip_permission_online_play_course)
                    showVipDialog(segments, 2)
                    return
                }

                Intent(this, CoursePlayerActivity::class.java).apply {
                    putExtra("intent_media_info_params", mediaInfo)
                    putExtra("intent_is_download_record_in_params", true)
                    startActivity(this)
                }
            }
        }
    }
}

/*
 * Shows a play list as a side panel in landscape or as a bottom sheet in portrait, in one of two
 * modes chosen by courseList at construction. Course mode keeps its own item list, fed by setItems
 * and selectItem, and forwards taps to the listener set by setOnItemSelected. Performance mode
 * mirrors PlaylistManager's current list: reposition, delete and clear go through the manager and
 * then reload the adapter from it. In that mode extra rows arrive through the manager's
 * list-loaded callback. Those callbacks are bound in show and replaced with empty ones in dismiss.
 * Both layouts are inflated, but only the one for the chosen mode becomes the content view.
 */
package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.galralor.derek.score.player.adapter.PlayListAdapter
import com.galralor.derek.score.player.entity.PlayItemInfo
import app.ui.binding2.DialogCoursePlayListBinding
import app.resources2.DimensionIds
import app.phone.PhoneInfoManager
import app.resources.AppStyles
import app.resources.DrawableRes
import app.res.StyleRes
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.player.adapter.PerformancePlayListAdapter
import com.galralor.derek.score.player.adapter.PlayListTouchCallback
import org.greenrobot.eventbus.EventBus
import app.event.PlaybackChangedEvent
import app.resources.AppStrings
import app.network.PlaylistManager
import app.ui.binding2.DialogPerformanceListBinding

class PlayListDialog(context: Context, private val courseList: Boolean = false) : Dialog(context, AppStyles.CustomDialogTheme) {

    /**
     * Inflated in both modes; only course mode makes it the content view.
     */
    private val courseBinding: DialogCoursePlayListBinding = DialogCoursePlayListBinding.inflate(layoutInflater)
    /**
     * Assigned only in the course-mode branch of init. setItems must therefore be called only when
     * courseList is true; otherwise reading this property throws.
     */
    private lateinit var items: ArrayList<PlayItemInfo>
    private var playListAdapter: PlayListAdapter? = null
    /**
     * Shared by both modes; updateSpanCount changes whichever grid was built.
     */
    private var layoutManager: GridLayoutManager? = null
    private var currentIndex = 0
    /**
     * Reads currentIndex when it runs, so it scrolls to the latest selection made before the
     * delayed run.
     */
    private val scrollRunnable: Runnable = Runnable { courseBinding.playListRecyclerView.scrollToPosition(currentIndex) }
    private var onItemSelected: ((Int, PlayItemInfo) -> Unit)? = null

    fun getOnItemSelected(): ((Int, PlayItemInfo) -> Unit)? {
        return onItemSelected
    }

    private fun setupRecyclerView() {
        playListAdapter = PlayListAdapter().also {
            // One column in landscape, two in portrait.
            val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
            layoutManager = GridLayoutManager(context, spanCount)
            courseBinding.playListRecyclerView.layoutManager = layoutManager
            courseBinding.playListRecyclerView.adapter = it
            // The listener is looked up on each tap, so setOnItemSelected may be called after
            // setup.
            it.itemClickListener = { position, item ->
                getOnItemSelected()?.invoke(position, item) 
            }
        }
        // Disable item animations
        courseBinding.playListRecyclerView.itemAnimator = null
    }

    private fun setup() {
        setupRecyclerView()
    }


    /**
     * Takes the orientation from the context's current resources; newConfig itself is not read.
     */
    fun updateSpanCount(newConfig: Configuration) {
        val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
        layoutManager?.spanCount = spanCount
    }

    fun setOnItemSelected(listener: (Int, PlayItemInfo) -> Unit) {
        onItemSelected = listener
    }

    /**
     * currentIndex ends on the last item whose isPlaying is 1, or 0 if none is. For example, flags
     * [0,1,0,1] give 3.
     */
    fun setItems(list: List<PlayItemInfo>) {
        items.clear()
        items.addAll(list)
        playListAdapter?.setItems(items)
        currentIndex = 0
        items.forEachIndexed { index, item ->
            if (item.isPlaying == 1) {
                currentIndex = index
            }
        }
        courseBinding.playListRecyclerView.postDelayed(scrollRunnable, 100)
    }

    /**
     * Selects the item at [index] in the list and scrolls to it.
     */
    fun selectItem(index: Int, lazy: Boolean = false) {
        // lazy picks updatePlayingState over setCurrentPlaying on the adapter. Either way,
        // currentIndex and the delayed scroll follow.
        if (lazy) {
            playListAdapter?.updatePlayingState(index)
        } else {
            playListAdapter?.setCurrentPlaying(index)
        }
        currentIndex = index
        // Auto-scroll to show the selected item
        courseBinding.playListRecyclerView.postDelayed(scrollRunnable, 100)
    }


    /**
     * Declared above init, so its initializer has run by the time init uses it. Kotlin runs
     * initializers and init blocks in declaration order.
     */
    private val binding = DialogPerformanceListBinding.inflate(layoutInflater)
    private var itemTouchHelper: ItemTouchHelper? = null

    private var adapter: PerformancePlayListAdapter? = null

    var itemClickListener: ((Int, DemandScoreTable) -> Unit)? = null
    /**
     * Row of the playing item, set by updatePlayingIndex. It keeps its earlier value when no row
     * is playing.
     */
    private var playingIndex = 0
    private val scrollToPlayingTask = Runnable { scrollToPlaying() }

    /**
     * Created on the first clear tap and reused after that.
     */
    private var clearDialog: ConfirmDialog? = null

    /**
     * Runs after every property initializer above, so both bindings exist here; only the chosen
     * one becomes the content view.
     */
    init {
        if (courseList) {
            setContentView(courseBinding.root)
            setup()
            items = ArrayList()
        } else {
            setContentView(binding.root)
            setupViews()
        }
    }

    /**
     * Drops scrolls still pending from either mode. In performance mode with MODE_PLAYLIST it
     * posts PlaybackChangedEvent. In performance mode it also swaps the manager callbacks for
     * empty ones, so the closed dialog stops receiving loads until show binds them again.
     */
    override fun dismiss() {
        courseBinding.playListRecyclerView.removeCallbacks(scrollRunnable)
        binding.playListRecyclerView.removeCallbacks(scrollToPlayingTask)
        if (!courseList && PlaylistManager.instance.getMode() == PlaylistManager.MODE_PLAYLIST) {
            EventBus.getDefault().post(PlaybackChangedEvent())
        }
        if (!courseList) {
            PlaylistManager.instance.setOnListLoadedListener { }
            PlaylistManager.instance.setOnPlayEndListener { }
        }
        super.dismiss()
    }

    private fun setupList() {
        // The drag-start lambda reads itemTouchHelper only when it is invoked, so assigning it on
        // the next line is in time.
        adapter = PerformancePlayListAdapter {
            itemTouchHelper?.startDrag(it)
        }
        itemTouchHelper = ItemTouchHelper(PlayListTouchCallback(adapter!!))
        itemTouchHelper?.attachToRecyclerView(binding.playListRecyclerView)
        val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            1
        } else {
            2
        }
        layoutManager = GridLayoutManager(context, spanCount)
        binding.playListRecyclerView.layoutManager = layoutManager
        binding.playListRecyclerView.adapter = adapter
        adapter?.setItemClickListener { position: Int, score: DemandScoreTable ->
            itemClickListener?.invoke(position, score)
        }
        // After a move or a delete, the adapter is refilled from the manager's list rather than
        // kept in its own order.
        adapter?.setItemSelectedListener { position, item ->
            PlaylistManager.instance.reposition(position, item)
            adapter?.replaceItems(PlaylistManager.instance.getCurrentList())
        }
        adapter?.setDeleteListener { _, item ->
            PlaylistManager.instance.removeItem(item)
            adapter?.replaceItems(PlaylistManager.instance.getCurrentList())
        }
        binding.playListRecyclerView.itemAnimator = null
        bindManagerListeners()
    }

    private fun bindManagerListeners() {
        // Rows arrive in pages of 20. A shorter page, such as 13 rows, ends loading with no more
        // data; a full page of 20 leaves load-more enabled.
        PlaylistManager.instance.setOnListLoadedListener { list ->
            adapter?.appendItems(list)
            if (list.size < 20) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
        // When playback ends, the pending load-more is stopped without marking the list complete.
        PlaylistManager.instance.setOnPlayEndListener {
            binding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Pull-to-refresh is always off. In MODE_PLAYLIST load-more is off too. Otherwise load-more
     * asks the manager for more rows, which arrive through the list-loaded callback.
     */
    private fun setupViews() {
        binding.clearButton.setOnClickListener(::onClearClick)
        binding.refreshLayout.setEnableRefresh(false)
        if (PlaylistManager.instance.getMode() == PlaylistManager.MODE_PLAYLIST) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            binding.refreshLayout.setOnLoadMoreListener { onTouchAction() }
        }
        setupList()
        adapter?.replaceItems(PlaylistManager.instance.getCurrentList())
        // The same 20-row rule as in bindManagerListeners applies to the first list.
        if (PlaylistManager.instance.getCurrentList().size < 20) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun onTouchAction() {
        PlaylistManager.instance.notifyPlaylistChanged()
    }

    private fun onClearClick(view: View) {
        showClearConfirm()
    }

    fun finishLoading() {
        binding.refreshLayout.finishLoadMoreWithNoMoreData()
    }

    private fun scrollToPlaying() {
        binding.playListRecyclerView.scrollToPosition(playingIndex)
    }

    /**
     * Picks the last row with isPlaying set and scrolls there 500 ms later. The task reads
     * playingIndex when it runs.
     */
    private fun updatePlayingIndex() {
        adapter?.getItems()?.forEachIndexed { index, item ->
            if (item.isPlaying) {
                playingIndex = index
            }
        }
        binding.playListRecyclerView.postDelayed(scrollToPlayingTask, 500)
    }

    /**
     * Course mode stops after super.show. Listeners are bound again on every show because dismiss
     * replaced them with empty ones. Outside MODE_PLAYLIST the clear button and the tip are
     * hidden.
     */
    override fun show() {
        super.show()
        if (courseList) return
        bindManagerListeners()
        if (PlaylistManager.instance.getMode() == PlaylistManager.MODE_PLAYLIST) {
            binding.titleTv.text = context.getString(AppStrings.performance_list)
        } else {
            binding.titleTv.text = context.getString(AppStrings.play_list)
            binding.clearButton.visibility = View.GONE
            binding.tipTv.visibility = View.GONE
        }
        updatePlayingIndex()
    }

    override fun onStart() {
        super.onStart()
        // The background drawables set below go on whichever layout is the content view.
        val root = if (courseList) courseBinding.root else binding.root
        // 设置窗口背景透明，显示整个Window
        window?.run {
            this.setBackgroundDrawableResource(android.R.color.transparent)
            // Landscape is a side panel, full height, sliding in from the right: x600 wide for the
            // course list, x1000 for the performance list. Portrait is a bottom sheet of half the
            // screen height, e.g. 2400 px gives 1200 px.
            if (this.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val width = if (courseList) DimensionIds.x600 else DimensionIds.x1000
                this.setLayout(this.context.resources.getDimensionPixelOffset(width), WindowManager.LayoutParams.MATCH_PARENT)
                this.setGravity(Gravity.END)
                this.setWindowAnimations(StyleRes.SlideFromRight)
                root.setBackgroundResource(DrawableRes.shape_play_list_dialog_bg)
            } else {
                this.setLayout(WindowManager.LayoutParams.MATCH_PARENT, PhoneInfoManager.getScreenHeightPx() / 2)
                this.setGravity(Gravity.BOTTOM)
                this.setWindowAnimations(StyleRes.SlideFromBottom)
                root.setBackgroundResource(DrawableRes.shape_play_list_dialog_bottom_bg)
            }
        }
    }

    /**
     * Confirming clears the manager's list, refreshes the adapter and then closes both dialogs.
     * Closing this one runs the dismiss override, including its event post in MODE_PLAYLIST.
     */
    private fun showClearConfirm() {
        if (clearDialog == null) {
            clearDialog = ConfirmDialog(context).apply {
                setContent(this@PlayListDialog.context.getString(AppStrings.confirm_clear_play_list))
                setConfirmCallback {
                    PlaylistManager.instance.clearPlaylist()
                    adapter?.replaceItems(PlaylistManager.instance.getCurrentList())
                    clearDialog?.dismiss()
                    this@PlayListDialog.dismiss()
                }
            }
        }
        clearDialog?.show()
    }

    fun refreshItem(score: DemandScoreTable) {
        adapter?.updatePlayingItem(score)
    }
}

package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.player.adapter.PerformancePlayListAdapter
import com.galralor.derek.score.player.adapter.PlayListTouchCallback
import org.greenrobot.eventbus.EventBus
import app.res.StyleRes
import app.event.PlaybackChangedEvent
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.network.PlaylistManager
import app.phone.PhoneInfoManager
import app.ui.binding2.DialogPerformanceListBinding

class PlayListDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private val binding = DialogPerformanceListBinding.inflate(layoutInflater)
    private var itemTouchHelper: ItemTouchHelper? = null

    private var adapter: PerformancePlayListAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    var itemClickListener: ((Int, DemandScoreTable) -> Unit)? = null
    private var playingIndex = 0
    private val scrollToPlayingTask = Runnable { scrollToPlaying() }

    private var clearDialog: ConfirmDialog? = null

    init {
        setContentView(binding.root)
        setupViews()
    }

    override fun dismiss() {
        // Cancel the pending delayed scroll so it never runs against a dismissed dialog.
        binding.playListRecyclerView.removeCallbacks(scrollToPlayingTask)
        // Only playlist mode announces a playback change on close, so listeners can pick up any
        // reordering, deletion or clearing done here.
        if (PlaylistManager.instance.mode == PlaylistManager.instance.modePlaylist) {
            EventBus.getDefault().post(PlaybackChangedEvent())
        }
        super.dismiss()
    }

    private fun setupList() {
        adapter = PerformancePlayListAdapter {
            itemTouchHelper?.startDrag(it)
        }
        // The drag lambda above reads itemTouchHelper when a drag starts, so creating the helper
        // after the adapter is fine; adapter is non-null because it was just assigned.
        itemTouchHelper = ItemTouchHelper(PlayListTouchCallback(adapter!!))
        itemTouchHelper?.attachToRecyclerView(binding.playListRecyclerView)
        // One column in landscape, where the dialog is a narrow side panel; two columns in
        // portrait, where it spans the full width.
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
        // After a reorder or delete, the adapter is reloaded from the manager's list so both keep
        // the same order and contents.
        adapter?.setItemSelectedListener { position, item ->
            PlaylistManager.instance.reposition(position, item)
            adapter?.replaceItems(PlaylistManager.instance.currentList)
        }
        adapter?.setDeleteListener { _, item ->
            PlaylistManager.instance.removeItem(item)
            adapter?.replaceItems(PlaylistManager.instance.currentList)
        }
        binding.playListRecyclerView.itemAnimator = null
        PlaylistManager.instance.setOnListLoadedListener { list ->
            adapter?.appendItems(list)
            // The 20-item threshold also appears in setupViews; keep both values the same.
            if (list.size < 20) {
                binding.refreshLayout.t()
            } else {
                binding.refreshLayout.p()
            }
        }
        PlaylistManager.instance.setOnPlayEndListener {
            binding.refreshLayout.p()
        }
    }

    private fun setupViews() {
        binding.dialogPlaylistClear.setOnClickListener(::onClearClick)
        binding.refreshLayout.G(false)
        if (PlaylistManager.instance.mode == PlaylistManager.instance.modePlaylist) {
            binding.refreshLayout.F(false)
        } else {
            binding.refreshLayout.I { onTouchAction() }
        }
        // setupList must run first because it creates the adapter; before that,
        // adapter?.replaceItems would silently do nothing.
        setupList()
        adapter?.replaceItems(PlaylistManager.instance.currentList)
        if (PlaylistManager.instance.currentList.size < 20) {
            binding.refreshLayout.t()
        }
    }

    private fun onTouchAction() {
        PlaylistManager.instance.notifyPlaylistChanged()
    }

    private fun onClearClick(view: View) {
        showClearConfirm()
    }

    fun finishLoading() {
        binding.refreshLayout.t()
    }

    private fun scrollToPlaying() {
        binding.playListRecyclerView.scrollToPosition(playingIndex)
    }

    /**
     * If several items report playing, the last one wins; if none do, the previous index stays (0
     * at first).
     */
    private fun updatePlayingIndex() {
        adapter?.items?.forEachIndexed { index, item ->
            if (item.isPlaying()) {
                playingIndex = index
            }
        }
        // Scrolls after 500 ms. dismiss cancels the task, and each show posts it again.
        binding.playListRecyclerView.postDelayed(scrollToPlayingTask, 500)
    }

    override fun show() {
        super.show()
        if (PlaylistManager.instance.mode == PlaylistManager.instance.modePlaylist) {
            binding.titleTv.text = context.getString(AppStrings.performance_list)
        } else {
            binding.titleTv.text = context.getString(AppStrings.play_list)
            // The clear button and its tip are only available in playlist mode.
            binding.dialogPlaylistClear.visibility = View.GONE
            binding.dialogPlayListTip.visibility = View.GONE
        }
        updatePlayingIndex()
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口背景透明，显示整个Window
        window?.run {
            this.setBackgroundDrawableResource(android.R.color.transparent)
            // Landscape is a side panel x1000 wide, full height, sliding in from the right.
            // Portrait is a bottom sheet of half the screen height, e.g. 2400 px gives 1200 px.
            if (this.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setLayout(this.context.resources.getDimensionPixelOffset(DimensionIds.x1000), WindowManager.LayoutParams.MATCH_PARENT)
                this.setGravity(Gravity.END)
                this.setWindowAnimations(StyleRes.SlideFromRight)
                binding.root.backgroundResource = DrawableRes.shape_play_list_dialog_bg
            } else {
                this.setLayout(WindowManager.LayoutParams.MATCH_PARENT, PhoneInfoManager.instance.getScreenHeightPx() / 2)
                this.setGravity(Gravity.BOTTOM)
                this.setWindowAnimations(StyleRes.SlideFromBottom)
                binding.root.backgroundResource = DrawableRes.shape_play_list_dialog_bottom_bg
            }
        }
    }

    private fun showClearConfirm() {
        // Created on first use and then reused for every later clear.
        if (clearDialog == null) {
            clearDialog = ConfirmDialog(context).apply {
                setContent(this@PlayListDialog.context.getString(AppStrings.confirm_clear_play_list))
                setConfirmCallback {
                    PlaylistManager.instance.clearPlaylist()
                    adapter?.replaceItems(PlaylistManager.instance.currentList)
                    clearDialog?.dismiss()
                    // Closing the outer dialog goes through dismiss(), which also posts the
                    // playback event.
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

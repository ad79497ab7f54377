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

/**
 * Shows a list panel on the right in landscape and across the bottom half in portrait.
 */
class PlayListDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private val binding: DialogCoursePlayListBinding = DialogCoursePlayListBinding.inflate(layoutInflater)
    private lateinit var items: ArrayList<PlayItemInfo>
    private var playListAdapter: PlayListAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var currentIndex = 0
    /**
     * currentIndex is read when the runnable runs, so every pending post scrolls to the latest
     * index.
     */
    private val scrollRunnable: Runnable = Runnable { binding.playListRecyclerView.A1(currentIndex) }
    private var onItemSelected: ((Int, PlayItemInfo) -> Unit)? = null

    init {
        setContentView(binding.root)
        setup()
        // setup does not read items, so assigning it afterwards still comes before any setItems
        // call.
        items = ArrayList()
    }

    fun getOnItemSelected(): ((Int, PlayItemInfo) -> Unit)? {
        return onItemSelected
    }

    private fun setupRecyclerView() {
        playListAdapter = PlayListAdapter().also {
            // One column in landscape and two in portrait. updateSpanCount uses the same rule.
            val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
            layoutManager = GridLayoutManager(context, spanCount)
            binding.playListRecyclerView.layoutManager = layoutManager
            binding.playListRecyclerView.adapter = it
            it.setOnItemClickListener { position, item ->
                getOnItemSelected()?.invoke(position, item) 
            }
        }
        // Disable item animations
        binding.playListRecyclerView.itemAnimator = null
    }

    private fun setup() {
        setupRecyclerView()
    }

    override fun dismiss() {
        // Removes pending scroll posts so they do not run after the dialog closes.
        binding.playListRecyclerView.removeCallbacks(scrollRunnable)
        super.dismiss()
    }

    fun updateSpanCount(newConfig: Configuration) {
        // The span count comes from the context's current configuration, not from newConfig.
        val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
        layoutManager?.j3(spanCount)
    }

    fun setOnItemSelected(listener: (Int, PlayItemInfo) -> Unit) {
        onItemSelected = listener
    }

    fun setItems(list: List<PlayItemInfo>) {
        items.clear()
        items.addAll(list)
        playListAdapter?.setItems(items)
        // If no item has isPlaying == 1, the list scrolls to 0. If several do, the last one wins.
        currentIndex = 0
        items.forEachIndexed { index, item ->
            if (item.isPlaying == 1) {
                currentIndex = index
            }
        }
        // Earlier posts are not removed, so repeated calls can scroll several times, each to the
        // same current index.
        binding.playListRecyclerView.postDelayed(scrollRunnable, 100)
    }

    /**
     * Selects the item at [index] in the list and scrolls to it.
     */
    fun selectItem(index: Int, lazy: Boolean = false) {
        if (lazy) {
            playListAdapter?.updatePlayingState(index)
        } else {
            playListAdapter?.setCurrentPlaying(index)
        }
        currentIndex = index
        // Auto-scroll to show the selected item
        binding.playListRecyclerView.postDelayed(scrollRunnable, 100)
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            if (window.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Width comes from DimensionIds.x600, height is full, and the panel is anchored to
                // the end edge.
                window.setLayout(window.context.resources.getDimensionPixelOffset(DimensionIds.x600), WindowManager.LayoutParams.MATCH_PARENT)
                window.setGravity(Gravity.END)
                window.setWindowAnimations(StyleRes.SlideFromRight)
                binding.root.setBackgroundResource(DrawableRes.shape_play_list_dialog_bg)
            } else {
                // Half of the screen height.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, PhoneInfoManager.getScreenHeightPx() / 2)
                window.setGravity(Gravity.BOTTOM)
                window.setWindowAnimations(StyleRes.SlideFromBottom)
                binding.root.setBackgroundResource(DrawableRes.shape_play_list_dialog_bottom_bg)
            }
        }
    }
}

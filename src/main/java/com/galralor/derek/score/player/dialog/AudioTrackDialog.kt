/*
 * Shows a list of named options, such as audio tracks, and lets the user pick one by tapping or
 * through a number sent as an EventBus event. The owner calls setTracks, and optionally the title,
 * remarks and disable-button setters, after construction. Calling show then registers the dialog
 * for NumberSelectEvent, and dismiss and cancel unregister it. Every tap reports its index at once
 * through enableListener, while the confirm button reports the last tapped index to
 * confirmListener.
 */
package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import animation.ScaleTouchHelper
import app.event.NumberSelectEvent
import app.resources.AppStyles
import app.resources2.DimensionIds
import app.ui.binding2.DialogAudioTrackBinding
import com.galralor.derek.score.player.adapter.SelectionListAdapter
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 轨道、调式等选项的名称 */
typealias SelectionItem = CharSequence

class AudioTrackDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: DialogAudioTrackBinding? = null
    private var adapter: SelectionListAdapter? = null
    /**
     * Called on every selection, whether by tap, number event or Disable. confirmListener, by
     * contrast, only fires on confirm.
     */
    var enableListener: ((position: Int) -> Unit)? = null
    private var confirmListener: ((index: Int) -> Unit)? = null
    /**
     * Last tapped index. It stays 0 if the user confirms without tapping, even when setTracks
     * preselected another row.
     */
    private var selectedIndex = 0

    init {
        initViews()
    }

    override fun cancel() {
        // Unregistering on both cancel and dismiss keeps a closed dialog from reacting to number
        // events.
        EventBus.getDefault().unregister(this)
        super.cancel()
    }

    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    private fun initViews() {
        setupWindow()
        binding = DialogAudioTrackBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        ScaleTouchHelper.attachScaleTouch(binding!!.closeIv)
        binding!!.closeIv.setOnClickListener(::onCloseClick)
        ScaleTouchHelper.attachScaleTouch(binding!!.enableTv)
        binding!!.enableTv.setOnClickListener(::onConfirmClick)
        ScaleTouchHelper.attachScaleTouch(binding!!.disableTv)
        binding!!.disableTv.setOnClickListener(::onDisableClick)
        setupList()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirmListener?.invoke(selectedIndex)
        dismiss()
    }

    private fun onDisableClick(view: View) {
        // Disable picks the second entry when there are at least two, otherwise the first. That
        // index goes to enableListener, not confirmListener.
        val index = if ((adapter?.itemCount ?: 0) >= 2) 1 else 0
        adapter?.selectedPosition = index
        enableListener?.invoke(index)
        dismiss()
    }

    private fun setupWindow() {
        window?.apply {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes.dimAmount = 0f
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun setupList() {
        binding?.let {
            // This linear layout only holds until setTracks runs, because setTracks swaps in a
            // grid manager sized to the item count.
            val manager = LinearLayoutManager(context)
            adapter = SelectionListAdapter()
            it.trackRecyclerView.layoutManager = manager
            it.trackRecyclerView.adapter = adapter
            adapter?.selectionListener = { index ->
                selectedIndex = index
                enableListener?.invoke(index)
            }
        }
    }

    fun setConfirmListener(listener: ((index: Int) -> Unit)?) {
        confirmListener = listener
    }

    fun setTrackTitle(title: String) {
        binding?.titleTv?.text = title
    }

    fun setDisableButtonVisible(isShow: Boolean) {
        binding?.let {
            if (isShow) {
                it.disableTv.visibility = View.VISIBLE
            } else {
                it.disableTv.visibility = View.GONE
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NumberSelectEvent) {
        AppLog.debug("onMessageEvent ${event.position}")
        // Only numbered lists respond. Event positions are 1-based, so number 3 selects index 2; a
        // number past the last item is ignored and leaves the dialog open.
        if (adapter?.numbered == true) {
            val index = event.position - 1
            if (index < (adapter?.itemCount ?: 0)) {
                // Going through selectionListener updates selectedIndex and notifies
                // enableListener just as a tap would.
                adapter?.selectionListener?.invoke(index)
                adapter?.selectedPosition = index
                dismiss()
            }
        }
    }

    fun setTracks(list: List<SelectionItem>, isNumbered: Boolean? = false, defaultIndex: Int = -1) {
        adapter?.numbered = isNumbered ?: false
        // The default of -1 passes this check for any list, so the adapter's selection is set to
        // -1 unless a valid index is given. An index at or beyond the list size leaves the
        // previous selection in place.
        if (list.size > defaultIndex) {
            adapter?.selectedPosition = defaultIndex
        }
        // Items are stored as plain strings, so any styling on the CharSequence names is dropped.
        adapter?.setItems(list.map { it.toString() })
        binding?.let {
            // More than 15 items get five columns and a wider container, 6 to 15 items get two
            // columns, and up to 5 get one. For example, 20 tracks fill four rows of five.
            if (list.size > 15) {
                val param = it.trackContainer.layoutParams
                param.width = context.resources.getDimensionPixelSize(DimensionIds.x1400)
                it.trackContainer.layoutParams = param
                val manager = GridLayoutManager(context, 5)
                it.trackRecyclerView.layoutManager = manager
            } else if (list.size > 5) {
                val manager = GridLayoutManager(context, 2)
                it.trackRecyclerView.layoutManager = manager
            } else {
                val manager = GridLayoutManager(context, 1)
                it.trackRecyclerView.layoutManager = manager
            }
        }
    }

    fun setRemarks(remarks: String) {
        binding?.remarksTv?.text = remarks
    }

    override fun show() {
        EventBus.getDefault().register(this)
        super.show()
    }
}

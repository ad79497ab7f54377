/*
 * Shows a full-screen, four-column grid of sixteen playback speeds, with the row at index 5
 * selected at start. A tap goes straight to applySpeed, which parses the multiplier from the row
 * label. It then reports the position and speed to the listener set by setOnSpeedChangedListener
 * and shows a toast with the label. updateSelection moves the highlight from code and applies the
 * speed only when it changes. The reset icon uses it to return to row 5.
 */
package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import com.galralor.derek.score.player.adapter.PlayerDialogAdapter
import app.ui.binding2.DialogSpeedBinding
import app.resources.AppStyles
import app.toast.ToastManager

class SpeedDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    companion object {
    }

    private var binding: DialogSpeedBinding? = null
    private var speedAdapter: PlayerDialogAdapter? = null
    private var onSpeedChanged: ((Int, Float) -> Unit)? = null
    private var speedItems: ArrayList<PlayerDialogAdapter.PlayerDialogData> = ArrayList()
    /**
     * Row whose speed was last applied. updateSelection compares against it so it does not apply
     * the same speed twice.
     */
    private var selectedSpeedIndex: Int = -1

    init {
        initialize()
    }

    private fun initialize() {
        // The window is set up before the content view: transparent and full screen, with the dim
        // flag on but a dim amount of 0.
        setupWindow()
        binding = DialogSpeedBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            ScaleTouchHelper.attachScaleTouch(it.resetIv)
            it.resetIv.setOnClickListener { updateSelection(5) }
            ScaleTouchHelper.attachScaleTouch(it.closeIv)
            it.closeIv.setOnClickListener { dismiss() }
        }
        populateSpeeds()
    }

    private fun populateSpeeds() {
        val binding = binding ?: return
        // Row 5 is the only label without the multiplier suffix and the only one preselected. The
        // reset button and the fallback in applySpeed both depend on it staying at index 5.
        val items = arrayOf(
            PlayerDialogAdapter.PlayerDialogData("0.5倍", false),
            PlayerDialogAdapter.PlayerDialogData("0.6倍", false),
            PlayerDialogAdapter.PlayerDialogData("0.7倍", false),
            PlayerDialogAdapter.PlayerDialogData("0.8倍", false),
            PlayerDialogAdapter.PlayerDialogData("0.9倍", false),
            PlayerDialogAdapter.PlayerDialogData("原速", true),
            PlayerDialogAdapter.PlayerDialogData("1.1倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.2倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.3倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.4倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.5倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.6倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.7倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.8倍", false),
            PlayerDialogAdapter.PlayerDialogData("1.9倍", false),
            PlayerDialogAdapter.PlayerDialogData("2.0倍", false)
        )
        speedItems.addAll(items)
        selectedSpeedIndex = 5
        binding.speedRv.layoutManager = GridLayoutManager(context, 4)
        speedAdapter = PlayerDialogAdapter()
        binding.speedRv.adapter = speedAdapter
        speedAdapter?.setOnSelectListener { position ->
            applySpeed(position)
        }
        speedAdapter?.replaceItems(speedItems)
        binding.speedRv.itemAnimator = null
    }

    /**
     * Takes the text before the suffix character as the speed. For example, "1.5倍" has the suffix
     * at index 3, giving "1.5" and 1.5f. A label without the suffix, or with it first, reports (5,
     * 1f) whatever the position, while selectedSpeedIndex still takes the tapped position.
     */
    private fun applySpeed(position: Int) {
        var speed = 1f
        val str = speedItems[position].name
        val pos = str.indexOf("倍")
        if (pos > 0) {
            val rates = str.substring(0, pos)
            speed = rates.toFloat()
            onSpeedChanged?.invoke(position, speed)
        } else {
            onSpeedChanged?.invoke(5, 1f)
        }
        selectedSpeedIndex = position
        context?.let { ToastManager.getInstance(it).showMessage("已将速度调整为$str") }
    }

    // Marks the item at the given position as selected and applies its speed if it changed
    fun updateSelection(position: Int) {
        // Starts at -1, so no extra row is redrawn when nothing was highlighted.
        var lastSelectedIndex = -1
        var index = 0
        speedItems.forEach {
            if (it.isSelect) {
                lastSelectedIndex = index
            }
            it.isSelect = index == position
            index += 1
        }
        if (lastSelectedIndex != -1) {
            speedAdapter?.notifyItemChanged(lastSelectedIndex)
        }
        speedAdapter?.notifyItemChanged(position)
        // Only a real change calls the listener and shows the toast. For example, reset from row
        // 10 applies row 5, while reset on row 5 only redraws the row.
        if (selectedSpeedIndex != position) {
            applySpeed(position)
        }
    }

    private fun setupWindow() {
        window?.let { window ->
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0f
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    fun setOnSpeedChangedListener(listener: (Int, Float) -> Unit) {
        onSpeedChanged = listener
    }
}

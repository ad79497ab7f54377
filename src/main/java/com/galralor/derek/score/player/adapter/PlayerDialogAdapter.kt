/*
 * Lists named options for a dialog and keeps a single choice in each item's isSelect flag.
 * selectItem moves that flag, refreshes the old and new rows and reports the new index; row clicks
 * go through it unless read-only mode is on, which draws unselected rows in a separate style and
 * ignores taps. replaceItems and setReadOnly change state without notifying RecyclerView, so rows
 * only reflect them after a later notify or rebind.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.res.LayoutRes
import app.resources.ColorIds
import app.resources.DrawableRes
import app.ui.binding2.PlayerDialogItemBinding

class PlayerDialogAdapter : RecyclerView.Adapter<PlayerDialogAdapter.PlayerDialogViewHolder>() {

    private val items = mutableListOf<PlayerDialogData>()
    private var onSelectListener: ((Int) -> Unit)? = null
    private var readOnly = false

    // ==================== 公共方法 ====================

    fun replaceItems(newItems: List<PlayerDialogData>) {
        items.clear()
        items.addAll(newItems)
    }

    fun setOnSelectListener(listener: ((Int) -> Unit)?) {
        onSelectListener = listener
    }

    fun selectItem(position: Int) {
        // Stays -1 when no item was selected before.
        var prevSelectPos = -1
        items.forEachIndexed { index, data ->
            if (data.isSelect) {
                prevSelectPos = index
            }
            data.isSelect = index == position
        }
        // Selecting the already selected row changes nothing and does not call the listener; e.g.
        // with row 1 selected, choosing 3 refreshes rows 1 and 3 and reports 3.
        if (position != prevSelectPos) {
            notifyItemChanged(prevSelectPos)
            notifyItemChanged(position)
            onSelectListener?.invoke(position)
        }
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    // ==================== RecyclerView.Adapter 实现 ====================

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerDialogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_player_dialog, parent, false)
        return PlayerDialogViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayerDialogViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // ==================== ViewHolder ====================

    class PlayerDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PlayerDialogItemBinding.bind(itemView)
    }

    // ==================== Private 方法 ====================

    private fun bindItem(holder: PlayerDialogViewHolder, position: Int) {
        with(items[position]) {
            holder.binding.playerDialogItemTv.text = name
            // The selected style takes precedence over the read-only style.
            if (isSelect) {
                holder.itemView.setBackgroundResource(DrawableRes.shape_player_dialog_item_select_bg)
                holder.binding.playerDialogItemTv.setTextColor(holder.itemView.context.resources.getColor(ColorIds.white_90))
            } else if (readOnly) {
                holder.itemView.setBackgroundResource(DrawableRes.shape_player_dialog_item_unselect_bg)
                holder.binding.playerDialogItemTv.setTextColor(holder.itemView.context.resources.getColor(ColorIds.black_90))
            } else {
                holder.itemView.setBackgroundResource(DrawableRes.shape_player_dialog_item_bg)
                holder.binding.playerDialogItemTv.setTextColor(holder.itemView.context.resources.getColor(ColorIds.black_90))
            }
            if (!readOnly) {
                ScaleTouchHelper.attachScaleTouch(holder.itemView)
                // The click handler captures the position from bind time.
                holder.itemView.setOnClickListener { handleItemClick(position, it) }
            } else {
                // Clearing the listener keeps a recycled view from keeping a handler from an
                // earlier editable bind.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    private fun handleItemClick(position: Int, view: View) {
        selectItem(position)
    }

    // ==================== Data Class ====================

    data class PlayerDialogData(
        val name: String,
        var isSelect: Boolean
    )
}

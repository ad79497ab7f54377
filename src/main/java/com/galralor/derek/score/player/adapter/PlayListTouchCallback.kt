/*
 * Lets the playlist be reordered by dragging in any direction, with swiping turned off. Each step
 * of a drag moves the item in the adapter. onSelectedChanged remembers where the drag began, and
 * clearView, which runs on drop, reports that start position with the item now under the dropped
 * holder.
 */
package com.galralor.derek.score.player.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 演奏列表的拖动排序：拖动时移动条目，放下后把条目和它拖动前的位置交给 onItemSelectedListener
 * （PlaylistManager.reposition 从该位置取出条目，排到第二位）。
 */
class PlayListTouchCallback(private val adapter: PerformancePlayListAdapter) : ItemTouchHelper.Callback() {

    private var dragFrom = RecyclerView.NO_POSITION

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Allows all four directions and sets no swipe flags, so onSwiped is never reached.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    // 长按才开始拖动（由适配器调用 startDrag）
    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) dragFrom = viewHolder.bindingAdapterPosition
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.setBackgroundResource(0)
        val position = viewHolder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION && dragFrom != RecyclerView.NO_POSITION) {
            // Example: an item dragged from position 3 to 1 reports 3 with the item at position 1,
            // which after the moves is the dragged one.
            adapter.onItemSelectedListener?.invoke(dragFrom, adapter.getItems()[position])
        }
    }
}

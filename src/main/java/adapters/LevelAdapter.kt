/*
 * Draws level choices as a segmented control. The first, middle and last items get left, middle
 * and right segment backgrounds in selected or unselected form, and a selected item has white
 * text. Gaining focus switches to a focus background, and losing focus restores the segment style.
 * A click goes through handleLevelClick to selectLevel, which keeps one level selected, redraws
 * the rows that changed and calls onLevelSelectedListener. setLevels sets the width mode and
 * replaces all items.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.resources2.DimensionIds
import app.ui.binding.LevelViewItemBinding

class LevelAdapter : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {

    /**
     * selected is a var because selectLevel rewrites it on every entry.
     */
    data class LevelData(val name: String, var selected: Boolean)

    private val levels = ArrayList<LevelData>()
    var onLevelSelectedListener: ((Int) -> Unit)? = null
    /**
     * Chooses each item's width: the x180 dimension when true and the x280 dimension when false.
     * It is applied only when a row is bound.
     */
    var narrow = true
    companion object {
        /**
         * With focus, a selected item gets bg_level_item_focus and any other item gets
         * select_item_focus_bg. Without focus, a selected item gets bg_level_item, and any other
         * item has its background cleared by resource 0.
         */
        private fun applyFocusStyle(
            item: LevelData,
            holder: LevelViewHolder,
            v: View,
            hasFocus: Boolean
        ) {
            // 根据焦点和选中状态设置背景
            if (hasFocus) {
                if (item.selected) {
                    holder.binding.root.setBackgroundResource(DrawableRes.bg_level_item_focus)
                } else {
                    holder.binding.root.setBackgroundResource(DrawableRes.select_item_focus_bg)
                }
            } else if (item.selected) {
                holder.binding.root.setBackgroundResource(DrawableRes.bg_level_item)
            } else {
                holder.binding.root.setBackgroundResource(0)
            }
        }

        fun handleLevelClick(
            adapter: LevelAdapter,
            position: Int,
            view: View
        ) {
            adapter.selectLevel(position)
        }
    }

    class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = LevelViewItemBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_level_view, parent, false)
        return LevelViewHolder(view)
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        val item = levels[position]

        // The width is written on every bind because a recycled view keeps the layout params of
        // its previous row.
        val params = holder.itemView.layoutParams
        if (narrow) {
            params.width = holder.itemView.context.resources.getDimensionPixelOffset(DimensionIds.x180)
        } else {
            params.width = holder.itemView.context.resources.getDimensionPixelOffset(DimensionIds.x280)
        }
        holder.itemView.layoutParams = params
        holder.binding.rootView.text = item.name
        
        // 根据选中状态设置背景
        applySegmentStyle(item, holder, position)
        holder.binding.rootView.setTextColor(if (item.selected) Color.WHITE else Color.BLACK)

        // The listener captures the item and position of this bind, so it restyles whatever that
        // row held when it was last bound.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                applyFocusStyle(item, holder, v, hasFocus)
            } else {
                applySegmentStyle(item, holder, position)
            }
        }
        ScaleTouchHelper.attachScaleTouch(holder.binding.root)
        holder.binding.root.setOnClickListener {
            handleLevelClick(this@LevelAdapter, position, it)
        }
    }

    private fun applySegmentStyle(item: LevelData, holder: LevelViewHolder, position: Int) {
        // For three levels, position 0 takes the left style, 1 the middle and 2 the right. With a
        // single level, position 0 is checked first and takes the left style.
        val last = position == levels.size - 1
        holder.binding.root.setBackgroundResource(
            if (item.selected) {
                if (position == 0) DrawableRes.bg_left_rb else if (last) DrawableRes.bg_right_rb else DrawableRes.bg_middle_rb
            } else {
                if (position == 0) DrawableRes.bg_left_rb_unselect else if (last) DrawableRes.bg_right_rb_unselect else DrawableRes.bg_middle_rb_unselect
            }
        )
    }

    override fun getItemCount(): Int = levels.size

    /**
     * narrow is stored before notifyDataSetChanged, so the rebind already uses the new width.
     */
    fun setLevels(list: List<LevelData>, narrow: Boolean) {
        this.narrow = narrow
        levels.clear()
        levels.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Marks only position as selected. The old and new rows are redrawn and the listener fires
     * only when the index changed. With nothing selected before, the old index is -1.
     */
    fun selectLevel(position: Int) {
        var oldPosition: Int = -1
        levels.forEachIndexed { index, level ->
            if (level.selected) {
                oldPosition = index
            }
            level.selected = (index == position)
        }
        
        if (oldPosition != position) {
            // When no level was selected before, only the new row is redrawn.
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(position)
            onLevelSelectedListener?.invoke(position)
        }
    }
}

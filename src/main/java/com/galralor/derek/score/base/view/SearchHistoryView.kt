/*
 * Shows search-history strings as wrapping items in a RecyclerView, styled by a display mode.
 * showHistory must be called first: it installs an AutoWrapLayoutManager and a new adapter, and
 * sends item clicks to selectListener. updateHistory only replaces that adapter's items. The mode
 * is stored on the outer view and read by the inner adapter on every bind. Mode 2 gives focusable,
 * clickable items, and any other mode gives plain items that cannot take focus.
 */
package com.galralor.derek.score.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.ColorIds
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.resources2.DimensionIds
import app.ui.binding.SearchHistoryItemBinding

class SearchHistoryView : RecyclerView {

    companion object {
    }

    /**
     * Receives the adapter position of a clicked item; click handlers are set when items are bound
     * in mode 2.
     */
    var selectListener: ((selectPostion: Int) -> Unit)? = null

    private var adapter: HistoryAdapter? = null

    /**
     * Read by HistoryAdapter on every bind, with 2 as the default.
     */
    private var showMode = 2

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 按指定的展示样式初始化历史记录列表
     */
    fun showHistory(history: ArrayList<String>?, showMode: Int = 2) {
        // The mode is set before the adapter is created, so the first bind already uses it.
        this.showMode = showMode
        val layoutManager = AutoWrapLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        setLayoutManager(layoutManager)
        // Each call builds a new layout manager and a new adapter, replacing any earlier ones;
        // setAdapter here installs this new adapter on the list.
        adapter = HistoryAdapter().apply {
            setAdapter(this)
            setItems(history)
            setItemClickListener {
                selectListener?.invoke(it)
            }
        }
    }

    fun updateHistory(historyList: ArrayList<String>?) {
        // Before showHistory the adapter is null, and the list is ignored.
        adapter?.setItems(historyList)
    }

    inner class HistoryAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: ArrayList<String> = ArrayList()
        private var itemClickListener: ((Int) -> Unit)? = null

        inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding = SearchHistoryItemBinding.bind(itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_search_history_view, parent, false)
            return HistoryViewHolder(view)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(list: ArrayList<String>?) {
            // A null list becomes an empty one, and the given list itself is kept as the backing
            // data; the whole list is then redrawn.
            items = list ?: arrayListOf()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        fun setItemClickListener(listener: ((Int) -> Unit)?) {
            this@HistoryAdapter.itemClickListener = listener
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val curItem = items[position]
            // The cast holds because onCreateViewHolder only creates HistoryViewHolder.
            val holder1 = holder as HistoryViewHolder
            holder1.binding.itemTextTv.text = curItem
            if (showMode == 2) {
                holder1.binding.itemTextTv.setBackgroundResource(DrawableRes.bg_default_grey)
                holder1.binding.itemTextTv.setTextColor(resources.getColor(ColorIds.black_90))
                holder1.binding.itemTextTv
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimensionIds.x38))
                holder1.binding.itemTextTv.setFocusable(true)
                ScaleTouchHelper.attachScaleTouch(holder1.binding.itemTextTv)
                holder1.binding.itemTextTv.setOnClickListener {
                    // The listener receives the position captured at bind time.
                    itemClickListener?.invoke(position)
                }
                // 设置item在获取焦点时或者失去焦点时的样式
                holder1.binding.itemTextTv.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        view.setBackgroundResource(DrawableRes.shape_search_history_focus_bg)
                    } else {
                        view.setBackgroundResource(DrawableRes.shape_search_history_bg)
                    }
                }
            } else {
                // This branch sets style and colour, makes the item unable to take focus, and sets
                // no click handler.
                holder1.binding.itemTextTv.setBackgroundResource(DrawableRes.shape_search_history_bg)
                holder1.binding.itemTextTv.setTextColor(resources.getColor(ColorIds.vip_equity_color))
                holder1.binding.itemTextTv.setFocusable(false)
            }
        }
    }
}

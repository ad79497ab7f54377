/*
 * Shows a list of strings with one selected row, which is tracked by selectedPosition. A click on
 * a row records the new index, rebinds both the old and the new row so the highlight moves, and
 * reports the position to selectionListener. Binding draws the selected or plain style and, when
 * numbered is set, puts a 1-based index in front of the text.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ItemAudioTrackBinding
import app.resources.ColorIds
import app.resources.DrawableRes

class SelectionListAdapter : RecyclerView.Adapter<SelectionListAdapter.TextItemViewHolder>() {


    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    var selectedPosition = 0
    // RecyclerView Adapter 中的焦点背景调整
    private fun applyGreyFocusBackground(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.setBackgroundResource(DrawableRes.bg_default_grey_focus)
        } else {
            v.setBackgroundResource(DrawableRes.bg_default_grey)
        }
    }
    inner class TextItemViewHolder(val binding: ItemAudioTrackBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set once per holder, so the click reads the holder's position at click time rather than
         * at bind time.
         */
        init {
            binding.root.setOnClickListener {
                onItemClick(this@SelectionListAdapter, this, it)
            }
        }

        /**
         * Example: with row 2 selected, clicking row 5 rebinds rows 2 and 5 and passes 5 to the
         * listener. Clicking the selected row notifies that row twice.
         */
        private fun onItemClick(adapter: SelectionListAdapter, holder: TextItemViewHolder, view: View) {
            val last = adapter.selectedPosition
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyItemChanged(last)
            adapter.notifyItemChanged(adapter.selectedPosition)
            adapter.selectionListener?.invoke(holder.position)
        }


        /**
         * Example: numbered is true, layoutPosition is 0 and the text is "A", so the row shows
         * "1.A". Both branches set the background and text color, so a recycled view keeps no
         * stale style.
         */
        fun bindText(text: String, selected: Boolean) {
            binding.textView.isSelected = selected
            if (numbered) binding.textView.text = "${layoutPosition + 1}.$text"
            else binding.textView.text = text
            if (selected) {
                binding.textView.setBackgroundResource(DrawableRes.shape_player_dialog_item_select_bg)
                binding.textView.setTextColor(binding.textView.context.resources.getColor(ColorIds.white_90))
            } else {
                binding.textView.setBackgroundResource(DrawableRes.shape_player_dialog_item_bg)
                binding.textView.setTextColor(binding.textView.context.resources.getColor(ColorIds.black_90))
            }
        }
    }

    /**
     * setItems copies the contents in, so later changes to the caller's list do not show here.
     */
    private val list = ArrayList<String>()
    var selectionListener: ((position: Int) -> Unit)? = null
    /**
     * Read only while binding, so changing it shows up only after the rows are rebound.
     */
    var numbered = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextItemViewHolder {
        val holder = TextItemViewHolder(
            ItemAudioTrackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return holder
    }

    override fun getItemCount(): Int = list.size

    fun setItems(items: List<String>) {
        list.clear(); list.addAll(items); notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TextItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * The focus listener is installed again on every bind, on the item view rather than on the
     * text view.
     */
    fun bindItem(holder: TextItemViewHolder, position: Int) {
        val item = list[position]
        holder.bindText(item, position == selectedPosition)
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            applyGreyFocusBackground(v, hasFocus)
        }

    }
}

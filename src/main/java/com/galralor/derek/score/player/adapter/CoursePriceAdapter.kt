/*
 * Displays course price packages as selectable rows. Each bind sets the name, a struck-through
 * original price, the present price with a shrunken currency suffix or a red free label, an
 * optional VIP icon loaded by Glide, and a selected or default background. setItems replaces the
 * data and redraws every row, while updateSelection flips isSelect on the stored items and redraws
 * only the rows that changed. Clicks forward the bound position and item to onItemClickListener.
 */
package com.galralor.derek.score.player.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import resources.LayoutRes
import app.ui.binding.CoursePriceItemBinding
import com.bumptech.glide.Glide

class CoursePriceAdapter : RecyclerView.Adapter<CoursePriceAdapter.CoursePriceViewHolder>() {

    private val items = mutableListOf<CoursePriceData>()
    /**
     * Gets the position captured when the row was last bound and the same data object held in
     * items; while this is null, clicks do nothing.
     */
    var onItemClickListener: ((position: Int, item: CoursePriceData) -> Unit)? = null

    companion object {
        // 点击事件处理方法
        private fun handleItemClick(adapter: CoursePriceAdapter, position: Int, item: CoursePriceData, view: View) {
            adapter.onItemClickListener?.invoke(position, item)
        }
    }

    class CoursePriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: CoursePriceItemBinding = CoursePriceItemBinding.bind(itemView)
        /**
         * Captured from the layout when the holder is created, so a recycled holder that was
         * turned red for a free item can get its original colors back.
         */
        val defaultPresentPriceColors = binding.coursePriceItemPresentPriceTv.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoursePriceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_course_price, parent, false)
        return CoursePriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: CoursePriceViewHolder, position: Int) {
        bindPrice(holder, position)
    }
    
    private fun bindPrice(holder: CoursePriceViewHolder, position: Int) {
        val itemData = items[position]
        
        // 设置名称
        holder.binding.coursePriceItemNameTv.text = itemData.name
        
        // 设置原价（删除线）
        if (itemData.originPrice.isNotEmpty()) {
            // Example: originPrice "99" gives "99元", struck through from index 0 to 3, which is
            // its whole length.
            val originPriceText = "${itemData.originPrice}元"
            val spannableString = SpannableString(originPriceText)
            spannableString.setSpan(StrikethroughSpan(), 0, originPriceText.length, 0)
            holder.binding.coursePriceItemOriginalPriceTv.text = spannableString
        } else {
            holder.binding.coursePriceItemOriginalPriceTv.text = ""
        }
        
        // 设置现价和相关内容
        if (itemData.presentPrice == "0.00" || itemData.presentPrice == "0") {
            // Only the exact strings "0.00" and "0" count as free; any other text, such as "0.0",
            // goes to the else branch.
            holder.binding.coursePriceItemPresentPriceTv.text = "免费"
            holder.binding.coursePriceItemPresentPriceTv.setTextColor(Color.RED)
        } else {
            // 价格后面的“元”缩小50%
            val priceText = "${itemData.presentPrice}元"
            val spannableString = SpannableString(priceText)
            // The span starts where the price text ends and covers one character, the suffix: for
            // "19.9" the text is "19.9元" and the span is [4, 5).
            spannableString.setSpan(
                RelativeSizeSpan(0.5f),
                itemData.presentPrice.length,
                itemData.presentPrice.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            holder.binding.coursePriceItemPresentPriceTv.text = spannableString
            // Restores the captured default colors so the red free color does not carry over into
            // a reused holder.
            holder.binding.coursePriceItemPresentPriceTv.setTextColor(holder.defaultPresentPriceColors)
        }
        
        // buyType 3 hides both price views; every other value shows them.
        holder.binding.coursePriceItemPresentPriceTv.visibility = if (itemData.buyType != 3) View.VISIBLE else View.GONE
        holder.binding.coursePriceItemOriginalPriceTv.visibility = if (itemData.buyType != 3) View.VISIBLE else View.GONE
        
        // 设置VIP图标
        if (itemData.vipIconUrl?.isEmpty() != false) {
            // Null and empty URLs both reach here, because null?.isEmpty() yields null and null !=
            // false is true.
            holder.binding.coursePriceItemVipIcon.visibility = View.GONE
        } else {
            holder.binding.coursePriceItemVipIcon.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(itemData.vipIconUrl)
                .into(holder.binding.coursePriceItemVipIcon)
        }
        
        // 设置选中状态
        if (itemData.isSelect) {
            // Both branches set a background so a recycled row never keeps another row's selection
            // state.
            holder.binding.root.setBackgroundResource(DrawableRes.bg_item_selected)
        } else {
            holder.binding.root.setBackgroundResource(DrawableRes.bg_default_grey)
        }
        
        // 添加缩放效果
        ScaleTouchHelper.attachScaleTouch(holder.binding.root)
        
        // 点击事件监听
        holder.binding.root.setOnClickListener { view ->
            handleItemClick(this, position, itemData, view)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(newItems: List<CoursePriceData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    data class CoursePriceData(
        var name: String = "",              // 套餐名称
        var originPrice: String = "",            // 课程原价
        var presentPrice: String = "",          // 课程现价
        var buyType: Int = 0,               // 购买类型
        var vipLevel: Int = -1,              // vip等级
        var vipIconUrl: String? = "",
        var memberBenefitsVos: ArrayList<String>? = null, // 会员权益
        var buyGide: String = "",
        var isSelect: Boolean = false
    )

    fun updateSelection(position: Int) {
        /**
         * Starts at -1 when no item is selected, so only the new row is then redrawn.
         */
        var currentSelectedPosition = -1
        /**
         * Remembers the last row that was selected and, in the same pass, leaves only position
         * selected.
         */
        items.forEachIndexed { index, item ->
            if (item.isSelect) {
                currentSelectedPosition = index
            }
            item.isSelect = (index == position)
        }
        /**
         * Reselecting the current row redraws nothing; moving from row 2 to row 5 redraws rows 2
         * and 5.
         */
        if (currentSelectedPosition != position) {
            if (currentSelectedPosition >= 0) notifyItemChanged(currentSelectedPosition)
            notifyItemChanged(position)
        }
    }
}

/*
 * Shows purchase options as rows with a name, a struck-through original price, a present price
 * with a smaller unit suffix, an optional VIP icon and a selected background. Selection lives in
 * each item's isSelect flag; selectItem moves it and refreshes only the two affected rows.
 * Clicking a row only reports position and data to the listener, so the highlight changes only
 * when selectItem is called. A buyType of 4 hides both price texts.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.res.LayoutRes
import app.resources.DrawableRes
import app.ui.binding.CoursePriceItemBinding
import com.bumptech.glide.Glide

class ScorePriceAdapter : RecyclerView.Adapter<ScorePriceAdapter.ScorePriceViewHolder>() {

    private val items = mutableListOf<ScorePriceData>()
    private var onItemClickListener: ((Int, ScorePriceData) -> Unit)? = null

    // ==================== 公共方法 ====================

    fun replaceItems(newItems: List<ScorePriceData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((Int, ScorePriceData) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * Returns whatever listener is currently set, possibly null.
     */
    fun getOnItemClickListener(): ((Int, ScorePriceData) -> Unit)? = onItemClickListener

    fun selectItem(position: Int) {
        // Defaults to -1, so with nothing selected only the newly selected row is refreshed.
        var prevSelectPos = -1
        items.forEachIndexed { index, data ->
            if (data.isSelect) {
                prevSelectPos = index
            }
            data.isSelect = index == position
        }
        // Reselecting the same row does nothing; e.g. with row 2 selected, choosing 0 refreshes
        // rows 2 and 0.
        if (prevSelectPos != position) {
            if (prevSelectPos >= 0) notifyItemChanged(prevSelectPos)
            notifyItemChanged(position)
        }
    }

    // ==================== RecyclerView.Adapter 实现 ====================

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScorePriceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_score_price, parent, false)
        return ScorePriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScorePriceViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // ==================== ViewHolder ====================

    class ScorePriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = CoursePriceItemBinding.bind(itemView)
        /**
         * Captured once from the inflated layout, before any bind recolours the view, so a
         * recycled row can leave the red free-price colour.
         */
        val defaultPresentPriceColors = binding.coursePriceItemPresentPriceTv.textColors
    }

    // ==================== Private 方法 ====================

    private fun bindItem(holder: ScorePriceViewHolder, position: Int) {
        with(items[position]) {
            holder.binding.coursePriceItemNameTv.text = name

            // 设置原价（带删除线）
            if (originPrice.isNotEmpty()) {
                // e.g. "30" becomes "30元", and the whole string is struck through.
                val orgPrice = "${originPrice}元"
                val strikethroughSpan = android.text.SpannableString(orgPrice)
                strikethroughSpan.setSpan(
                    android.text.style.StrikethroughSpan(),
                    0,
                    orgPrice.length,
                    0
                )
                holder.binding.coursePriceItemOriginalPriceTv.text = strikethroughSpan
            } else {
                // Cleared so a recycled row does not keep an earlier item's original price.
                holder.binding.coursePriceItemOriginalPriceTv.text = ""
            }

            // 设置现价（部分文本缩小）
            if (presentPrice != "0.00" && presentPrice != "0") {
                val cuPrice = "${presentPrice}元"
                val sizeSpan = android.text.style.RelativeSizeSpan(0.5f)
                val sizeSpanText = android.text.SpannableString(cuPrice)
                // The span covers only the single character after the price, the 元 suffix, at half
                // size; e.g. "19.9" gives "19.9元" with span 4 to 5, and 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE.
                sizeSpanText.setSpan(sizeSpan, presentPrice.length, presentPrice.length + 1, 33)
                holder.binding.coursePriceItemPresentPriceTv.text = sizeSpanText
                holder.binding.coursePriceItemPresentPriceTv.setTextColor(holder.defaultPresentPriceColors)
            } else {
                holder.binding.coursePriceItemPresentPriceTv.text = "免费"
                // Opaque red as an ARGB int.
                holder.binding.coursePriceItemPresentPriceTv.setTextColor(0xFFFF0000.toInt())
            }
            // buyType 4 hides the present price, and the next statement hides the original price
            // in the same way.
            holder.binding.coursePriceItemPresentPriceTv.visibility =
                if (buyType != 4) View.VISIBLE else View.GONE

            holder.binding.coursePriceItemOriginalPriceTv.visibility =
                if (buyType != 4) View.VISIBLE else View.GONE

            // 显示会员等级图标
            if (!vipIconUrl.isNullOrEmpty()) {
                holder.binding.coursePriceItemVipIcon.visibility = View.VISIBLE
                Glide.with(holder.itemView.context)
                    .load(vipIconUrl)
                    .into(holder.binding.coursePriceItemVipIcon)
            } else {
                holder.binding.coursePriceItemVipIcon.visibility = View.GONE
            }

            // 设置选中状态
            if (isSelect) {
                holder.binding.root.setBackgroundResource(DrawableRes.bg_item_selected)
            } else {
                holder.binding.root.setBackgroundResource(DrawableRes.bg_default_grey)
            }

            // 设置点击事件
            ScaleTouchHelper.attachScaleTouch(holder.binding.root)
            // The handler captures the bind-time position and this row's ScorePriceData instance.
            holder.binding.root.setOnClickListener { handleItemClick(position, this, it) }
        }
    }

    private fun handleItemClick(position: Int, data: ScorePriceData, view: View) {
        onItemClickListener?.invoke(position, data)
    }

    // ==================== Data Class ====================

    data class ScorePriceData(
        var name: String = "",
        var originPrice: String = "",
        var presentPrice: String = "",
        var buyType: Int = 0,
        var vipLevel: Int = -1,
        var vipIconUrl: String? = "",
        var memberBenefitsVos: ArrayList<String>? = null,
        var buyGide: String = "",
        var isSelect: Boolean = false
    )
}

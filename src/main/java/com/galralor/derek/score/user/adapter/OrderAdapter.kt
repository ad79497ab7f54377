/*
 * Displays paged purchase orders. PagingDataAdapter supplies the items and uses DIFF_CALLBACK to
 * match orders by number and compare them by equality, while onBindViewHolder hands each row to
 * bindOrder. bindOrder picks between a score layout for mediaType 0 or 1, whose image comes from
 * MusicTypeRegistry with a per-type default, and a tutorial layout for other types that loads
 * ossUrl. It then fills price, status and time, attaches a press-scale effect and sets a click
 * listener.
 */
package com.galralor.derek.score.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import binding.ItemBuyOrderBinding
import common.R as CommonR
import user.R

import com.bumptech.glide.Glide
import com.galralor.derek.score.network.vo.OrderInfoVo

class OrderAdapter : PagingDataAdapter<OrderInfoVo, OrderAdapter.OrderViewHolder>(DIFF_CALLBACK) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_buy_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        bindOrder(holder, position)
    }

    private fun bindOrder(holder: OrderViewHolder, position: Int) {
        // getItem returns null for placeholders not yet loaded, and such rows are left untouched.
        val order = getItem(position) ?: return
        val context = holder.itemView.context
        // 设置订单号
        holder.binding.noTv.text = "订单号：${order.number}"
        // mediaType 0 and 1 are treated as scores, and any other value is treated as a tutorial.
        if (order.mediaType == 0 || order.mediaType == 1) {
            // 获取默认图片
            val defaultImage = when (order.mediaType) {
                0 -> CommonR.drawable.ic_item_music_score_def
                else -> CommonR.drawable.ic_item_image_score_def
            }
            // 获取曲谱图片URL
            val scoreImage = MusicTypeRegistry.findImageUrl(
                order.mediaType, order.typeNumber ?: 0
            )
            if (scoreImage.isNullOrEmpty()) {
                // Clearing cancels any pending Glide load on this recycled view, so it cannot
                // overwrite the default image set next.
                Glide.with(context).clear(holder.binding.iv)
                holder.binding.iv.setImageResource(defaultImage)
            } else {
                // The default image doubles as the error image, so a failed load still shows a
                // picture that fits the type.
                Glide.with(context).load(scoreImage).placeholder(CommonR.drawable.pic_loading)
                    .error(defaultImage).into(holder.binding.iv)
            }
            holder.binding.nameTv.text = "曲谱名称：${order.title}"
            holder.binding.episodeTv.text = "曲谱类型：${order.typeName}"
        } else {
            Glide.with(context).load(order.ossUrl).into(holder.binding.iv)
            holder.binding.nameTv.text = "教程名称：${order.title}"
            holder.binding.episodeTv.text = "教程集数：${order.typeName}"
            Glide.with(context).load(order.ossUrl).into(holder.binding.iv)
        }

        // 设置金额
        holder.binding.amountTv.text = "订单金额：${order.price}元"
        // 设置状态
        when (order.status) {
            0 -> holder.binding.stateTv.text = "订单状态：已下单"
            1 -> holder.binding.stateTv.text = "订单状态：交易成功"
            2 -> holder.binding.stateTv.text = "订单状态：交易取消"
            3 -> holder.binding.stateTv.text = "订单状态：交易失败"
            4 -> holder.binding.stateTv.text = "订单状态：退款成功"
        }
        // 设置时间
        holder.binding.timeTv.text = "交易时间：${order.startTime}"

        // 按下缩放效果
        ScaleTouchHelper.attachScaleTouch(holder.binding.root, 0.99f)

        // 设置点击事件
         holder.binding.root.setOnClickListener {
            onItemClick(it)
         }
    }

    private fun onItemClick(itemView:View){
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemBuyOrderBinding.bind(itemView)
    }

    companion object {
        /**
         * Two items count as the same order when their numbers match, and as unchanged when
         * OrderInfoVo equality holds.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OrderInfoVo>() {
            override fun areItemsTheSame(oldItem: OrderInfoVo, newItem: OrderInfoVo) = oldItem.number == newItem.number
            override fun areContentsTheSame(oldItem: OrderInfoVo, newItem: OrderInfoVo) = oldItem == newItem
        }
    }
}

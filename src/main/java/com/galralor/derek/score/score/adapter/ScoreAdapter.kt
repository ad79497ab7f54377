/*
 * Binds paged MediaInfoTable rows to score list items. Each item shows an icon, which is a network
 * image or a fallback drawable, plus a title, a singer line and three tags. Click and long-click
 * events go to the two optional listener properties. Items may be null, so every field read falls
 * back to a default.
 */
package com.galralor.derek.score.score.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import app.score.binding.ItemScoreLocalBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.score.ScoreLayouts
import app.resources.DrawableRes

/**
 * ScoreAdapter 适配器，用于在列表中显示乐谱信息。
 * 
 * 主要功能：
 * - 使用 DiffUtil 避免全局刷新，提高性能。
 * - 支持item的动态更新和高效复用。
 */
class ScoreAdapter : PagingDataAdapter<MediaInfoTable, ScoreAdapter.ScoreViewHolder>(DIFF_CALLBACK) {
  
  companion object {
    
    /**
     * 用于比较两个Item是否相同，避免不必要的UI刷新。
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaInfoTable>() {
      // Rows count as the same item when their number matches. Content changes are detected
      // through MediaInfoTable equality, so only edited rows rebind.
      override fun areItemsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable) = oldItem.number == newItem.number
      override fun areContentsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable) = oldItem == newItem
    }
  }
  
  // 点击和长按回调
  var onItemClickListener: ((Int, MediaInfoTable?) -> Unit)? = null
  var onItemLongClickListener: ((Int, MediaInfoTable?) -> Unit)? = null
  
  // 类内部：ViewHolder，用于缓存View绑定
  class ScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding =  ItemScoreLocalBinding.bind(itemView)
  }
  
  // onCreateViewHolder：用于创建ViewHolder，通常使用LayoutInflater加载视图。
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(ScoreLayouts.item_score_local, parent, false)
    return ScoreViewHolder(view)
  }
  
  // onBindViewHolder：用于绑定数据到ViewHolder，通常包含视图操作和回调逻辑。
  override fun onBindViewHolder(holder: ScoreViewHolder, position: Int) {
    // 获取当前的Item数据
    val score = getItem(position)
    
    // 设置图标：有图片地址时加载网络图片，否则使用默认图标
    holder.binding.itemScoreIv.setImageResource(MusicTypeRegistry.getInstrumentName(score?.typeNumber ?: 0))
    // A null score or any mediaType other than 0 selects 1, and a missing typeNumber becomes 0;
    // for example, mediaType 2 gives findImageUrl(1, typeNumber).
    val imageUrl = MusicTypeRegistry.findImageUrl(if (score?.mediaType == 0) 0 else 1, score?.typeNumber ?: 0)
    if (!imageUrl.isNullOrEmpty()) {
      Glide.with(holder.itemView.context).load(imageUrl).into(holder.binding.itemScoreIv)
    } else {
      // Clearing cancels any Glide load still pending from a previous binding of this recycled
      // view, so it cannot overwrite the fallback icon.
      Glide.with(holder.itemView.context).clear(holder.binding.itemScoreIv)
      holder.binding.itemScoreIv.setImageResource(DrawableRes.instrument_other)
    }
    
    // 设置标题
    holder.binding.itemScoreNameTv.text = score?.name
    // 设置作者
    holder.binding.itemScoreAuthorTv.text = "演唱者：${score?.authorName ?: "未知"}"
    
    // 设置标签
    if (score?.pitchName.isNullOrEmpty()) {
      // Visibility is set on both branches because a recycled holder may keep GONE from an earlier
      // row.
      holder.binding.scoreTag1.setVisibility(View.GONE)
    } else {
      holder.binding.scoreTag1.setVisibility(View.VISIBLE)
      holder.binding.scoreTag1.text = score?.pitchName
    }
    holder.binding.scoreTag2.text = score?.timeName
    holder.binding.scoreTag3.text = score?.tempo.toString()

    // 动画
    ScaleTouchHelper.attachScaleTouch(holder.binding.root, 0.98f)
    
    // 设置点击和长按回调
    holder.binding.root.setOnClickListener {
      // The position is read when the click happens, not captured at bind time, because rows can
      // shift after binding. NO_POSITION means the item is being removed or its layout is pending.
      // The score passed on is still the one captured at bind time.
      val pos = holder.bindingAdapterPosition
      if (pos != RecyclerView.NO_POSITION) onItemClickListener?.invoke(pos, score)
    }
    holder.binding.root.setOnLongClickListener {
      val pos = holder.bindingAdapterPosition
      if (pos != RecyclerView.NO_POSITION) onItemLongClickListener?.invoke(pos, score)
      // Returning true consumes the long press, so no normal click follows it.
      true
    }
  }
}

/*
 * Shows a playlist of DemandScoreTable rows with name, performer, an info line, a cover image, a
 * playing animation and a download-state label, plus a delete button and long-press drag in
 * playlist mode. The adapter owns one mutable list that callers replace or extend, and the playing
 * state lives on each item's isPlaying flag, which setPlayingPosition rewrites for every row
 * before a full redraw. Clicks read the holder's position at click time, pass it and the item to
 * externally set callbacks, and then move the playing highlight. moveItem reorders the list by
 * adjacent swaps to follow drags started through dragStartListener.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import app.network.PlaylistManager
import app.res.LayoutRes
import app.resources.DrawableRes
import app.ui.binding2.PerformancePlayListItemBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.lib_downloader.downloader.DownloadManager
import java.util.Collections

/**
 * dragStartListener receives the row's holder when a long press starts a drag in playlist mode.
 */
class PerformancePlayListAdapter(
    private val dragStartListener: (PlayListViewHolder) -> Unit
) : RecyclerView.Adapter<PerformancePlayListAdapter.PlayListViewHolder>() {

    /**
     * getItems hands out this same list, so callers see later reorders and flag changes.
     */
    private val items = mutableListOf<DemandScoreTable>()

    /**
     * These callbacks can be set either directly or through the setters below; both write the same
     * field.
     */
    var onItemClickListener: ((Int, DemandScoreTable) -> Unit)? = null
    var onItemSelectedListener: ((Int, DemandScoreTable) -> Unit)? = null
    var onDeleteListener: ((Int, DemandScoreTable) -> Unit)? = null

    // ==================== 公共方法（DemandScoreTable） ====================

    fun replaceItems(newItems: List<DemandScoreTable>) {
        items.clear()
        items.addAll(newItems)
        // A full redraw is used because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun appendItems(moreItems: List<DemandScoreTable>) {
        // The size is taken before adding so the inserted range starts at the first new index,
        // e.g. 5 existing plus 3 new gives notifyItemRangeInserted(5, 3).
        val oldSize = items.size
        items.addAll(moreItems)
        notifyItemRangeInserted(oldSize, moreItems.size)
    }

    /**
     * Returns the live backing list rather than a snapshot.
     */
    fun getItems(): List<DemandScoreTable> = items

    fun setPlayingPosition(position: Int) {
        // Every item is rewritten, so at most one row is playing; a position of -1 or past the end
        // clears them all.
        items.forEachIndexed { index, data ->
            data.isPlaying = index == position
        }
        notifyDataSetChanged()
    }

    /**
     * 根据 DemandScoreTable 查找并高亮对应位置的列表项
     */
    fun updatePlayingItem(score: DemandScoreTable) {
        // Matches on mediaInfo.number; each match calls setPlayingPosition, so with duplicates the
        // last match wins, and with no match the current highlight stays.
        items.forEachIndexed { index, data ->
            if (data.mediaInfo.number == score.mediaInfo.number) {
                setPlayingPosition(index)
            }
        }
    }

    fun setItemClickListener(listener: ((Int, DemandScoreTable) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setItemSelectedListener(listener: ((Int, DemandScoreTable) -> Unit)?) {
        onItemSelectedListener = listener
    }

    fun setDeleteListener(listener: ((Int, DemandScoreTable) -> Unit)?) {
        onDeleteListener = listener
    }

    // ==================== ItemTouchHelper 相关 ====================

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // 移动列表中的数据
        if (fromPosition < toPosition) {
            // Moving down, e.g. from 1 to 4, swaps (1,2), (2,3), (3,4), carrying the item to index
            // 4 while the rows between shift up by one.
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            // Moving up, e.g. from 4 to 1, swaps (4,3), (3,2), (2,1); equal positions run no
            // swaps.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        // 通知适配器数据已更改
        notifyItemMoved(fromPosition, toPosition)
    }

    // ==================== RecyclerView.Adapter 实现 ====================

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_performance_play_list, parent, false)
        return PlayListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // ==================== ViewHolder ====================

    class PlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PerformancePlayListItemBinding.bind(itemView)
    }

    // ==================== Private 方法 ====================

    private fun bindItem(holder: PlayListViewHolder, position: Int) {
        // Unqualified names in this block are read from the item's mediaInfo.
        with(items[position].mediaInfo) {
            holder.binding.itemScoreNameTv.text = name

            // 设置演奏者名称
            holder.binding.itemScoreAuthorTv.text = "演唱者：$authorName"

            // 显示类型、调式、节拍信息
            val infoText = "$typeName | $pitchName | $timeName | $tempo"
            holder.binding.ScoreTag1.text = infoText

            // 加载曲谱封面图片
            val defaultIcon = if (mediaType == 0) DrawableRes.ic_item_music_score_def else DrawableRes.ic_item_image_score_def
            // mediaType 0 selects model 0 and the music-score default icon; any other value
            // selects model 1 and the image default; a null typeNumber is looked up as 0.
            val typeModel = if (mediaType == 0) 0 else 1
            val imgUrl = MusicTypeRegistry.findImageUrl(typeModel, typeNumber ?: 0)
            // Without a URL the default icon is set directly; otherwise Glide shows pic_loading
            // while loading and falls back to the same default on error.
            if (imgUrl.isNullOrEmpty()) {
                holder.binding.itemScoreIv.setImageResource(defaultIcon)
            } else {
                Glide.with(holder.itemView.context)
                    .load(imgUrl)
                    .placeholder(DrawableRes.pic_loading)
                    .error(defaultIcon)
                    .into(holder.binding.itemScoreIv)
            }

            // 显示播放状态
            if (items[position].isPlaying) {
                holder.binding.itemScoreLav.setAnimation("lav_playing.json")
                holder.binding.itemScoreLav.playAnimation()
                holder.binding.itemScoreLav.visibility = ViewGroup.VISIBLE
                holder.binding.itemScoreLav.setBackgroundResource(DrawableRes.bg_type_icon_circle)
            } else {
                holder.binding.itemScoreLav.cancelAnimation()
                // INVISIBLE keeps the animation's space in the layout so rows keep the same width
                // whether playing or not.
                holder.binding.itemScoreLav.visibility = ViewGroup.INVISIBLE
                holder.binding.itemScoreLav.setBackgroundResource(0)
            }

            // 设置本地/服务器标签
            val downloadState = DownloadManager.getStatusLabel(number)
            // "本地" shows the label, "云端" hides it, and any other status string is shown as the
            // label's text.
            when (downloadState) {
                "本地" -> {
                    holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
                }
                "云端" -> {
                    holder.binding.itemScoreLocalTv.visibility = View.GONE
                }
                else -> {
                    holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
                    holder.binding.itemScoreLocalTv.text = downloadState
                }
            }

            // 处理删除按钮的显示和点击事件
            if (PlaylistManager.getMode() == PlaylistManager.MODE_PLAYLIST) {
                holder.binding.itemScoreDeleteBtn.visibility = View.VISIBLE
                ScaleTouchHelper.attachScaleTouch(holder.binding.itemScoreDeleteBtn)
                holder.binding.itemScoreDeleteBtn.setOnClickListener { v ->
                    val p = holder.bindingAdapterPosition
                    if (p != RecyclerView.NO_POSITION) handleDeleteClick(p, v)
                }
                holder.binding.itemScoreContainer.setOnLongClickListener { handleItemLongClick(holder, it) }
            } else {
                holder.binding.itemScoreDeleteBtn.visibility = View.GONE
            }

            // 处理点击事件
            ScaleTouchHelper.attachScaleTouch(holder.binding.itemScoreContainer)
            holder.binding.itemScoreContainer.setOnClickListener { v ->
                val p = holder.bindingAdapterPosition
                if (p != RecyclerView.NO_POSITION) handleItemClick(p, holder, v)
            }
        }
    }

    /**
     * The listener gets the holder's adapter position at click time. The highlight uses the holder's
     * current layoutPosition.
     */
    private fun handleItemClick(position: Int, holder: PlayListViewHolder, view: View) {
        // setPlayingPosition redraws every row, not just the old and new playing rows.
        onItemClickListener?.invoke(position, items[position])
        setPlayingPosition(holder.layoutPosition)
    }

    private fun handleDeleteClick(position: Int, view: View) {
        // Only reports the row; this adapter does not remove the item from its list.
        onDeleteListener?.invoke(position, items[position])
    }

    private fun handleItemLongClick(holder: PlayListViewHolder, view: View): Boolean {
        // 设置背景表示选中状态
        holder.itemView.setBackgroundResource(DrawableRes.bg_default_blue)
        // 开始拖拽
        dragStartListener(holder)
        // Returning true consumes the long press so it is not also delivered as a click.
        return true
    }
}

/*
 * Shows a course play list whose rows display a title, a lock icon or playing animation, and a
 * background, all chosen from the isUnLock and isPlaying flags (0 or 1) on each PlayItemInfo.
 * Those flags live on the objects in items and are changed in place. updatePlayingState rewrites
 * every row and redraws them all, while setCurrentPlaying redraws only the old and new playing
 * rows; binding then reads the new values. Focus changes swap focused and normal backgrounds by
 * the same playing rule, and clicks forward the bound position and item to itemClickListener.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import res.LayoutRes
import app.resources.DrawableRes
import app.ui.binding2.ItemCoursePlayListBinding
import com.galralor.derek.score.player.entity.PlayItemInfo

class PlayListAdapter : RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder>() {

    private val items = mutableListOf<PlayItemInfo>()
    /**
     * Gets the position captured at the last bind and the same item object held in items.
     */
    var itemClickListener: ((position: Int, item: PlayItemInfo) -> Unit)? = null

    // 数据绑定方法
    private fun bindPlayItem(holder: PlayListViewHolder, position: Int) {
        val itemData = items[position]

        // 设置标题
        holder.binding.titleTv.text = itemData.mediaName
        
        // 设置未解锁标识
        if (itemData.isUnLock == 0) {
            // 未解锁
            holder.binding.unlockLottieView.visibility = View.VISIBLE
        } else {
            // 已解锁
            holder.binding.unlockLottieView.visibility = View.INVISIBLE
        }
        
        // 设置正在播放标识和背景
        if (itemData.isUnLock == 0) {
            // 未解锁
            holder.binding.unlockLottieView.visibility = View.VISIBLE
            // A locked row always shows the lock icon and white background, whatever its isPlaying
            // value.
            holder.binding.unlockLottieView.setImageResource(DrawableRes.icon_lock)
            holder.binding.root.setBackgroundResource(DrawableRes.bg_item_white)
        } else {
            // Only isPlaying equal to 1 counts as playing; any other value takes the idle branch.
            if (itemData.isPlaying == 1) {
                // 当前正在播放
                holder.binding.unlockLottieView.setAnimation("lav_playing.json")
                holder.binding.unlockLottieView.playAnimation()
                holder.binding.unlockLottieView.visibility = View.VISIBLE
                holder.binding.root.setBackgroundResource(DrawableRes.bg_default_blue)
            } else {
                // 不是当前播放的
                holder.binding.unlockLottieView.cancelAnimation()
                // The animation is cancelled first so a holder recycled from a playing row does
                // not keep animating.
                holder.binding.unlockLottieView.visibility = View.INVISIBLE
                holder.binding.root.setBackgroundResource(DrawableRes.bg_item_white)
            }
        }
        
        // 设置焦点监听器
        holder.binding.root.setOnFocusChangeListener { v, hasFocus ->
            applyFocusBackground(itemData, v, hasFocus)
        }
        
        // 添加缩放效果
        ScaleTouchHelper.attachScaleTouch(holder.binding.root)
        
        // 设置点击事件
        holder.binding.root.setOnClickListener { v ->
            handleItemClick(this, position, itemData, v)
        }
    }

    class PlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemCoursePlayListBinding = ItemCoursePlayListBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_course_play_list, parent, false)
        return PlayListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        bindPlayItem(holder, position)
    }

    override fun getItemCount() = items.size

    fun setItems(newItems: List<PlayItemInfo>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    // 更新指定位置项目的播放状态
    fun updatePlayingState(position: Int) {
        // 更新所有项目的播放状态
        for (index in items.indices) {
            // Every row is unlocked here, not only the playing one.
            items[index].isUnLock = 1 // 设置为已解锁
            items[index].isPlaying = if (index == position) 1 else 0  // 只有指定位置的项目为正在播放状态
        }
        // Any row's flags may change, so the whole list is redrawn rather than single rows.
        notifyDataSetChanged() // 全量更新
    }
    
    // 设置当前播放的位置
    fun setCurrentPlaying(position: Int) {
        var previousPlayingPosition = -1
        
        // 更新所有项目的播放状态
        items.forEachIndexed { index, item ->
            if (item.isPlaying == 1) {
                // Keeps the last index flagged as playing before the flags are rewritten.
                previousPlayingPosition = index
            }
            // 设置当前播放项目为正在播放状态
            if (index == position) {
                // Only the target row is unlocked; the others keep their isUnLock value.
                item.isUnLock = 1 // 确保已解锁
                item.isPlaying = 1
            } else {
                item.isPlaying = 0
            }
        }
        
        // 只更新相关项目
        if (previousPlayingPosition != -1) {
            // Moving from row 1 to row 4 redraws rows 1 and 4; with no previous playing row, only
            // row 4 is redrawn.
            notifyItemChanged(previousPlayingPosition)  // 更新之前播放的项目
        }
        notifyItemChanged(position)  // 更新当前播放的项目
    }

    companion object {
        // 焦点背景处理
        private fun applyFocusBackground(item: PlayItemInfo, view: View, hasFocus: Boolean) {
            // Locked or not-playing rows use white backgrounds and unlocked playing rows use blue,
            // with a focus variant of each; a locked row flagged as playing still gets white.
            if (hasFocus) {
                // 获得焦点
                if (item.isUnLock == 0 || item.isPlaying != 1) {
                    // 未解锁或者不是播放中状态
                    view.setBackgroundResource(DrawableRes.bg_default_white_focuse)
                } else {
                    // 播放中状态
                    view.setBackgroundResource(DrawableRes.bg_default_blue_focus)
                }
            } else {
                // 失去焦点
                if (item.isUnLock == 0 || item.isPlaying != 1) {
                    // 未解锁或者不是播放中状态
                    view.setBackgroundResource(DrawableRes.bg_default_white)
                } else {
                    // 播放中状态
                    view.setBackgroundResource(DrawableRes.bg_default_blue)
                }
            }
        }

        // 点击事件处理方法
        private fun handleItemClick(adapter: PlayListAdapter, position: Int, item: PlayItemInfo, view: View) {
            // 调用回调函数
            adapter.itemClickListener?.invoke(position, item)
        }
    }
}

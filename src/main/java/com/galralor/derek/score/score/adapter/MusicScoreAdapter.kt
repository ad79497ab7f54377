/*
 * Binds paged MusicScoreVo items into score rows for a RecyclerView, and Paging diffs the lists
 * with the shared MusicScoreDiffCallback. onCreateViewHolder inflates item_score once per holder.
 * bindItem then resets every view state a row can change, because holders are recycled between
 * music rows (mediaType 0) and image rows. Clicks and more-menu choices go out through the two
 * nullable listener properties. Download state comes from DownloadManager.getStatusLabel, keyed by
 * the item's number, and is read only at bind time.
 */
package com.galralor.derek.score.score.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import app.ui.binding.ScoreItemBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.lib_downloader.downloader.DownloadManager
import app.resources2.DimensionIds
import app.phone.PhoneInfoManager
import app.resources.DrawableRes
import app.resources.LayoutRes

class MusicScoreAdapter : PagingDataAdapter<MusicScoreVo, MusicScoreAdapter.MusicScoreViewHolder>(
    diffCallback
) {

    var onItemClickListener: ((pos: Int, data: MusicScoreVo) -> Unit)? = null;
    /**
     * Called with the action picked in ItemMoreDialog, the position captured when the row was
     * bound, and the item.
     */
    var onMoreMenuListener: ((action: ItemMoreDialog.MediaItemMenuAction, pos: Int, data: MusicScoreVo) -> Unit)? = null;


    override fun onBindViewHolder(holder: MusicScoreViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun isListEmpty(): Boolean {
        // snapshot().items holds only loaded items, not placeholders, so this is true whenever no
        // page has loaded yet.
        return snapshot().items.isEmpty()
    }


    fun bindItem(holder: MusicScoreViewHolder, position: Int) {
        // getItem returns null for a placeholder that Paging has not loaded; such a row is skipped
        // here and rebound when its item arrives.
        val data: MusicScoreVo? = getItem(position)
        if (data == null) return
        // 加载图片（使用Glide）
        val mediaIcon = (if (data.mediaType == 0) DrawableRes.ic_item_music_score_def else DrawableRes.ic_item_image_score_def)
        // Any mediaType other than 0 counts as an image score, so 1 and 2 both look up 1, and a
        // null typeNumber looks up 0.
        val mediaType = if (data.mediaType == 0) 0 else 1
        val imageUrl: String? = MusicTypeRegistry.findImageUrl(mediaType, data.typeNumber ?: 0)
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .placeholder(DrawableRes.pic_loading)
                .error(mediaIcon)
                .into(holder.binding.itemScoreIv)
        } else {
            // Clearing first cancels any Glide request still pending from this view's previous
            // row, so that request cannot overwrite the default icon set next.
            Glide.with(holder.itemView.context).clear(holder.binding.itemScoreIv)
            holder.binding.itemScoreIv.setImageResource(mediaIcon)
        }

        // 设置文本数据
        holder.binding.itemScoreNameTv.setText(data.name)
        holder.binding.itemScoreAuthorTv.setText("演唱者：" + data.singer)

        //更新控件
        holder.binding.ScoreTag1.setText("${data.typeName} | ${data.pitchName} | ${data.timeName} | ${data.tempo}")


        val shrinkView = holder.binding.root
        ScaleTouchHelper.attachScaleTouch(shrinkView, 0.98f)

        holder.binding.itemScoreContainer.setOnClickListener {
            // The position is read at click time, not captured. NO_POSITION means the row was
            // removed or is being laid out again, so the click is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(pos, data)
            }
        }

        // Returning true consumes the long press on the row.
        holder.binding.root.setOnLongClickListener {
            // 拦截长按事件
            true
        }

        //设置更多菜单事件监听
        if (data.mediaType == 0) {
            holder.binding.itemCourseMoreBtn.isFocusable = true
            val moreButton = holder.binding.itemCourseMoreBtn

            // ★ 统一缩小反馈
            ScaleTouchHelper.attachScaleTouch(moreButton)

            holder.binding.itemCourseMoreBtn.setOnClickListener {
                val view = holder.itemView
                val context = view.context
                val dialog = ItemMoreDialog(context, moreButton,
                    false, false) { action ->
                    // 处理弹窗按钮点击事件
                    onMoreMenuListener?.invoke(action, position, data)
                }
                //弹出dialog时选中
                dialog.setOnDismissListener {
                    // Removes the highlight set just before show, so the row returns to no
                    // background once the menu closes.
                    view.setBackgroundResource(0)
                }
                view.setBackgroundResource(DrawableRes.bg_select_item)
                dialog.show()
            }
        } else {
            // Image rows get no more-menu handler, and clearing it stops a recycled holder from
            // keeping a music row's listener.
            holder.binding.itemCourseMoreBtn.setOnClickListener(null)
        }
        val lockTag = data.memberLockTag
        //设置锁标签
        if (lockTag == null || lockTag == "") {
            holder.binding.itemScoreLockTv.visibility = View.GONE
        } else {
            holder.binding.itemScoreLockTv.visibility = View.VISIBLE
            holder.binding.itemScoreLockTv.setText(data.memberLockTag)
        }
        //设置分数
        holder.binding.itemScoreRatingTv.visibility =
            if (data.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()
            ) View.VISIBLE else View.GONE
        // When a lock tag and the rating badge both show, the badge uses the alternate background
        // and an end margin of the x20 dimension. Otherwise both go back to the plain values,
        // which undoes them on a recycled holder.
        if (lockTag != null && lockTag != "" && data.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()) {
            holder.binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg2)
            val layoutParams = holder.binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = holder.binding.itemScoreRatingTv.context.resources.getDimensionPixelOffset(DimensionIds.x20)
            holder.binding.itemScoreRatingTv.layoutParams = layoutParams
        } else {
            holder.binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg)
            val layoutParams = holder.binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = 0
            holder.binding.itemScoreRatingTv.layoutParams = layoutParams
        }

        if (data.mediaType == 0) {
            // Image rows replace this icon with a local or cloud image, so music rows restore the
            // icon the layout was inflated with.
            holder.binding.itemCourseMoreBtn.setImageDrawable(holder.defaultMoreIcon)

            //显示本地/云端标签
            val statusLabel = DownloadManager.getStatusLabel(data.number)
            // "本地" shows the layout's own tag text, "云端" hides the tag, and any other label is
            // shown as the tag text itself.
            when (statusLabel) {
                "本地" -> {
                    holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
                    holder.binding.itemScoreLocalTv.text = holder.defaultLocalText
                }
                "云端" -> {
                    holder.binding.itemScoreLocalTv.visibility = View.GONE
                }
                else -> {
                    holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
                    holder.binding.itemScoreLocalTv.text = statusLabel
                }
            }
        } else {
            holder.binding.itemScoreLocalTv.visibility = View.GONE

            //画谱使用本地/云端图标
            when (DownloadManager.getStatusLabel(data.number)) {
                "本地" -> {
                    holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_local3)
                }
                "云端" -> {
                    holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_cloud)
                }
            }
        }

        holder.binding.itemScoreContainer.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v?.setBackgroundResource(DrawableRes.bg_default_white_focuse)
            } else {
                v?.setBackgroundResource(DrawableRes.bg_default_white)
            }
        }

    }

    class MusicScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 使用ViewBinding
        val binding = ScoreItemBinding.bind(itemView)
        // The layout's own local tag text and more-menu icon, restored when a row is recycled.
        val defaultLocalText: CharSequence = binding.itemScoreLocalTv.text.toString()
        val defaultMoreIcon: Drawable? = binding.itemCourseMoreBtn.drawable
    }

    class MusicScoreDiffCallback : DiffUtil.ItemCallback<MusicScoreVo>() {
        /**
         * Rows are matched by id and their contents compared with equals, so an item whose fields
         * change but whose id stays the same is rebound in place.
         */
        override fun areItemsTheSame(oldItem: MusicScoreVo, newItem: MusicScoreVo): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MusicScoreVo, newItem: MusicScoreVo): Boolean = oldItem == newItem
    }

    companion object {
        // 静态DiffCallback实例
        val diffCallback = MusicScoreDiffCallback()
    }


    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicScoreAdapter.MusicScoreViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_score, parent, false)
        return MusicScoreViewHolder(view)
    }

}

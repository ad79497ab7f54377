/*
 * Binds paged RecommendScoreVo items into item_score rows for a RecyclerView, with Paging diffing
 * the lists through RecommendScoreDiffCallback. Each bind rewrites the image, texts, tags and
 * listeners of a recycled holder from its item. Music rows (mediaType 0) get a more-menu dialog
 * and a local/cloud text tag, while other rows show the download state as the more button's icon.
 * The status lookup uses scoreNumber, and the title fills the name field.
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
import com.galralor.derek.score.base.vo.RecommendScoreVo
import com.galralor.lib_downloader.downloader.DownloadManager
import app.phone.PhoneInfoManager
import app.resources.DrawableRes
import app.resources.LayoutRes

class RecommendScoreAdapter : PagingDataAdapter<RecommendScoreVo, RecommendScoreAdapter.RecommendScoreViewHolder>(
    diffCallback
) {

    /**
     * Receives the position read when the click happens, plus the item; nothing happens while it
     * is null.
     */
    var onItemClickListener: ((pos: Int, data: RecommendScoreVo) -> Unit)? = null;
    var onMoreMenuListener: ((action: ItemMoreDialog.MediaItemMenuAction, pos: Int, data: RecommendScoreVo) -> Unit)? = null;


    override fun onBindViewHolder(holder: RecommendScoreViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun isListEmpty(): Boolean {
        // Counts only loaded items, so this is true whenever no page has loaded yet.
        return snapshot().items.isEmpty()
    }

    fun bindItem(holder: RecommendScoreViewHolder, position: Int) {
        val data: RecommendScoreVo? = getItem(position)
        // A null item is an unloaded placeholder; the row is left as it is until Paging rebinds
        // it.
        if (data == null) return

        // 加载图片（使用Glide）
        val mediaIcon = (if (data.mediaType == 0) DrawableRes.ic_item_music_score_def else DrawableRes.ic_item_image_score_def)
        // Every non-zero mediaType maps to 1; for example 3 looks up 1, and a missing typeNumber
        // looks up 0.
        val mediaType = if (data.mediaType == 0) 0 else 1
        val imageUrl: String? = MusicTypeRegistry.findImageUrl(mediaType, data.typeNumber ?: 0)
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .placeholder(DrawableRes.pic_loading)
                .error(mediaIcon)
                .into(holder.binding.itemScoreIv)
        } else {
            // Cancels any Glide load left from this view's previous row before the default icon is
            // set.
            Glide.with(holder.itemView.context).clear(holder.binding.itemScoreIv)
            holder.binding.itemScoreIv.setImageResource(mediaIcon)
        }

        // 设置文本数据
        holder.binding.itemScoreNameTv.setText(data.title)
        holder.binding.itemScoreAuthorTv.setText("演唱者：" + data.singer)

        //更新控件
        holder.binding.ScoreTag1.setText("${data.typeName} | ${data.pitchName} | ${data.timeName} | ${data.tempo}")

        val shrinkView = holder.binding.root
        ScaleTouchHelper.attachScaleTouch(shrinkView, 0.98f)

        holder.binding.itemScoreContainer.setOnClickListener {
            // A row removed since binding reports NO_POSITION, and its click is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(pos, data)
            }
        }

        // Consumes long presses so they go no further.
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

            // Each click builds a new dialog anchored to the more button, and the row stays
            // highlighted until that dialog is dismissed.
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
                    view.setBackgroundResource(0)
                }
                view.setBackgroundResource(DrawableRes.bg_select_item)
                dialog.show()
            }
        } else {
            // Drops a more-menu listener that a recycled holder may still carry from a music row.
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
        // The rating badge shows only for play-scored items when PhoneInfoManager's flag is set;
        // its background and margin are left as they are here.
        holder.binding.itemScoreRatingTv.visibility =
            if (data.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()
            ) View.VISIBLE else View.GONE

        if (data.mediaType == 0) {
            // Restores the inflated icon, because image rows overwrite it with a download-state
            // image.
            holder.binding.itemCourseMoreBtn.setImageDrawable(holder.defaultMoreIcon)

            //显示本地/云端标签
            val statusLabel = DownloadManager.getStatusLabel(data.scoreNumber)
            // "本地" restores the layout's own text, "云端" hides the tag, and any other status string
            // is shown as is.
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
            // Image rows show download state as the button icon, and only "本地" and "云端" change it.
            when (DownloadManager.getStatusLabel(data.scoreNumber)) {
                "本地" -> {
                    holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_local3)
                }
                "云端" -> {
                    holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_cloud)
                }
            }
        }

        // 设置焦点监听
        holder.binding.itemScoreContainer.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v?.setBackgroundResource(DrawableRes.bg_default_white_focuse)
            } else {
                v?.setBackgroundResource(DrawableRes.bg_default_white)
            }
        }

    }

    class RecommendScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 使用ViewBinding
        val binding = ScoreItemBinding.bind(itemView)
        /**
         * Captured once at creation, before any bind changes the tag, so binds can restore the
         * layout's own text.
         */
        val defaultLocalText: CharSequence = binding.itemScoreLocalTv.text.toString()
        /**
         * The more button's inflated drawable, kept so music rows can put it back after an image
         * row replaced it.
         */
        val defaultMoreIcon: Drawable? = binding.itemCourseMoreBtn.drawable
    }

    class RecommendScoreDiffCallback : DiffUtil.ItemCallback<RecommendScoreVo>() {
        /**
         * Identity is the id and contents use equals, so an item that keeps its id but changes a
         * field is rebound rather than moved.
         */
        override fun areItemsTheSame(oldItem: RecommendScoreVo, newItem: RecommendScoreVo): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: RecommendScoreVo, newItem: RecommendScoreVo): Boolean = oldItem == newItem
    }

    companion object {
        // 静态DiffCallback实例
        val diffCallback = RecommendScoreDiffCallback()
    }
    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendScoreViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_score, parent, false)
        return RecommendScoreViewHolder(view)
    }

}

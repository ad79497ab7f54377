/*
 * Shows a download-history list in a RecyclerView, mixing section headers with music-score,
 * image-score and course rows, and reports taps on media rows through a callback. getItemViewType
 * turns each item into a view type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder pairs holder and item types to fill the row. Score rows derive tags, a lock
 * badge, a rating badge and a category image from whichever of the music or image value objects
 * applies. Source labels come from DownloadManager. The DiffUtil callback decides row identity, so
 * list updates through submitList animate per item.
 */
package com.galralor.derek.score.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galralor.derek.score.network.vo.DownloadHistoryListVo
import com.galralor.lib_downloader.downloader.DownloadManager

import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.setting.ScoreListItem
import app.phone.PhoneInfoManager
import app.res2.IdRes
import app.res2.LayoutRes
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import animation.VipChecker

import binding.DownloadRecordCourseBinding
import binding.DownloadRecordScoreBinding

class ScoreHistoryAdapter :
    ListAdapter<ScoreListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read when a row is tapped, not when it is bound, so it can be set or replaced at any time.
     * While it is null, taps do nothing.
     */
    var onItemClick: ((DownloadHistoryListVo) -> Unit)? = null

    /**
     * Header rows are 0, and media rows map mediaType 0, 1 and 2 to types 1, 2 and 3. Any other
     * mediaType throws IllegalArgumentException while the list is laid out.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is ScoreListItem.HeaderItem -> 0
        is ScoreListItem.MediaItem -> when (item.vo.mediaType) {
            0 -> 1  // 音乐曲谱
            1 -> 2  // 图片曲谱
            2 -> 3  // 课程
            else -> throw IllegalArgumentException("Unknown media type: ${item.vo.mediaType}")
        }
    }

    /**
     * Types 1 and 2 share ScoreViewHolder. onBindViewHolder tells music from image rows by
     * mediaType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_header, parent, false))
        1, 2 -> ScoreViewHolder(DownloadRecordScoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        3 -> CourseViewHolder(DownloadRecordCourseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }

    /**
     * Each branch runs only when holder and item types agree. A mismatched pair skips the data
     * binding but still gets the focus and touch handling at the end, unless the course branch
     * returned early.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is HeaderViewHolder && item is ScoreListItem.HeaderItem -> {
                holder.bindTitle(item.title)
            }

            holder is ScoreViewHolder && item is ScoreListItem.MediaItem -> {
                val vo = item.vo
                holder.binding.apply {
                    // 统一处理音乐/图片的数据字段
                    val isMusic = vo.mediaType == 0
                    val title = if (isMusic) vo.musicScoreListVo?.title else vo.imageScoreListVo?.title
                    val singer = if (isMusic) vo.musicScoreListVo?.singer else vo.imageScoreListVo?.singer
                    val type = if (isMusic) vo.musicScoreListVo?.typeName else vo.imageScoreListVo?.typeName
                    val pitchName = if (isMusic) vo.musicScoreListVo?.pitchName else vo.imageScoreListVo?.pitchName // 音乐和图片都有的属性
                    val timeName = if (isMusic) vo.musicScoreListVo?.timeName else vo.imageScoreListVo?.timeName
                    val tempo = if (isMusic) vo.musicScoreListVo?.tempo else vo.imageScoreListVo?.tempo
                    // Image scores always get 0 here, so their rating badge stays hidden.
                    val isPlayScore = if (isMusic) vo.musicScoreListVo?.isPlayScore else 0
                    // Null parts are dropped. For example, type "A", no pitch, time "4/4" and
                    // tempo 120 give "A | 4/4 | 120". If all four are null, the result is empty
                    // and the tag view is hidden.
                    val tags = listOfNotNull(type, pitchName, timeName, tempo?.toString()).joinToString(" | ")
                    val lockTag = if (isMusic) vo.musicScoreListVo?.memberLockTag else vo.imageScoreListVo?.memberLockTag

                    //是否被锁定。是VIP用户就不锁定
                    val isLocked = if(lockTag != null && lockTag.isNotEmpty() && !VipChecker.isVipUser()) true else false

                    // 设置公共字段
                    itemScoreNameTv.text = title
                    itemScoreAuthorTv.text = "演唱者：$singer"
                    ScoreTag1.text = tags
                    ScoreTag1.visibility = if (tags.isNotEmpty()) View.VISIBLE else View.GONE
                    // The lock text is set even while the badge is hidden.
                    itemScoreLockTv.visibility = if (isLocked) View.VISIBLE else View.GONE
                    itemScoreLockTv.text = lockTag

                    //隐藏 itemScoreRatingTv 的条件：不是伴奏谱（isPlayScore != 1）或 isAccompanyFlagO() 为 false

                    val isAccompanyMusic = if (isPlayScore != null &&
                        isPlayScore == 1 &&
                        PhoneInfoManager.isAccompanyFlagO()
                    ) true else false
                    // Visible only when isPlayScore is exactly 1 and
                    // PhoneInfoManager.isAccompanyFlagO() returns true.
                    itemScoreRatingTv.visibility = if (!isAccompanyMusic) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    //曲谱被锁定且为伴奏谱时，使用不同的底色和右边距
                    if(isLocked && isAccompanyMusic){
                        // Both branches set the background and marginEnd every time. Holders are
                        // recycled, and a row bound after a locked accompaniment row would
                        // otherwise keep the x20 margin and the second background.
                        itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg2)
                        val lp = itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams // 获取当前 LayoutParams 并转换为 MarginLayoutParams
                        lp.marginEnd =
                            itemScoreRatingTv.context.resources.getDimensionPixelOffset(DimensionIds.x20) // 修改 marginEnd 属性
                        itemScoreRatingTv.layoutParams = lp // 重新设置修改后的 LayoutParams
                    }else{
                        itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg)
                        val lp = itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams // 获取当前 LayoutParams 并转换为 MarginLayoutParams
                        lp.marginEnd =
                            0 // 修改 marginEnd 属性
                        itemScoreRatingTv.layoutParams = lp // 重新设置修改后的 LayoutParams
                    }

                    //加载曲谱分类图片，音乐曲谱或者图片曲谱底下的分类
                    val typeNumber = (if (isMusic) vo.musicScoreListVo?.typeNumber else vo.imageScoreListVo?.typeNumber) ?: 0
                    // A missing value object falls back to typeNumber 0. The icon chosen here
                    // serves as the local image when no URL is found, and as Glide's error image.
                    val iconRes = if (isMusic) DrawableRes.ic_item_music_score_def else DrawableRes.ic_item_image_score_def
                    // Looked up by mediaType and typeNumber. A null or empty result skips Glide
                    // and shows the default icon.
                    val imageUrl = MusicTypeRegistry.findImageUrl(vo.mediaType, typeNumber)
                    if (imageUrl.isNullOrEmpty()) {
                        itemScoreIv.setImageResource(iconRes)
                    } else {
                        Glide.with(holder.itemView.context)
                            .load(imageUrl)
                            .placeholder(DrawableRes.pic_loading)
                            .error(iconRes)
                            .into(itemScoreIv)
                    }

                    // 绑定源标签
                    itemCourseLocalBtn.bindSourceLabel(vo.mediaNumber)

                    // 绑定点击事件
                    holder.itemView.setOnClickListener { onItemClick?.invoke(vo) }

                }
            }

            holder is CourseViewHolder && item is ScoreListItem.MediaItem -> {
                val vo = item.vo
                // When a course has no lesson data, the row is blanked. Any pending Glide load
                // into the image is cancelled so it cannot overwrite the fallback icon, and the
                // click listener is removed. The return leaves onBindViewHolder, so this row gets
                // no focus listener or scale touch on this bind.
                val lesson = vo.lessonListVo ?: run {
                    holder.binding.apply {
                        itemCourseDownloadRecordTitle.text = ""
                        itemCourseDownloadRecordAuthor.text = ""
                        Glide.with(holder.itemView.context).clear(itemCourseDownloadRecordIv)
                        itemCourseDownloadRecordIv.setImageResource(DrawableRes.icon_course)
                        itemCourseLocalBtn.bindSourceLabel(vo.mediaNumber)
                    }
                    holder.itemView.setOnClickListener(null)
                    return
                }
                holder.binding.apply {
                    // 设置课程信息
                    itemCourseDownloadRecordTitle.text = "${lesson.sequenceNumber ?: ""} ${lesson.title}"
                    itemCourseDownloadRecordAuthor.text = "作者：${lesson.author}"

                    // 加载封面图
                    Glide.with(holder.itemView.context)
                        .load(lesson.ossUrl)
                        .placeholder(DrawableRes.pic_loading)
                        .error(DrawableRes.icon_course)
                        .into(itemCourseDownloadRecordIv)

                    // 绑定源标签
                    itemCourseLocalBtn.bindSourceLabel(vo.mediaNumber)

                    // 课程点击事件
                    holder.itemView.setOnClickListener { onItemClick?.invoke(vo) }
                }
            }
        }

        // 应用焦点效果
        holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(
                if (hasFocus) DrawableRes.bg_default_white_focuse
                else DrawableRes.bg_default_white
            )
        }
        // The focus listener swaps the default white background for its focused variant. Both the
        // listener and the scale touch are attached again on every bind that reaches this point.
        ScaleTouchHelper.attachScaleTouch(holder.itemView)
    }

    // 绑定源标签到 TextView
    private fun TextView.bindSourceLabel(s: String) {
        // Two specific status labels are shown as icon backgrounds with empty text. Any other
        // label is shown as text with no background.
        DownloadManager.getStatusLabel(s).let {
            when {
                it == "本地" -> {
                    this.text = ""
                    this.setBackgroundResource(DrawableRes.ic_local3)
                }
                it == "云端" -> {
                    this.text = ""
                    this.setBackgroundResource(DrawableRes.ic_cloud)
                }
                else -> {
                    this.text = it
                    // Resource 0 removes the background, so a recycled view does not keep a
                    // previous row's icon.
                    this.setBackgroundResource(0)
                }
            }
        }
    }

    // 头部 ViewHolder
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks the title view up on every bind, because the holder keeps no reference to it.
         */
        fun bindTitle(title: String) {
            itemView.findViewById<TextView>(IdRes.headerTitle).text = title
        }
    }

    // 曲谱条目 ViewHolder
    class ScoreViewHolder(itemV: DownloadRecordScoreBinding) : RecyclerView.ViewHolder(itemV.root) {
        /**
         * Exposed so onBindViewHolder can reach the row's views directly.
         */
        val binding = itemV
    }

    // 课程 ViewHolder
    class CourseViewHolder(itemV: DownloadRecordCourseBinding) : RecyclerView.ViewHolder(itemV.root) {
        val binding = itemV
    }

    companion object {
        /**
         * Media rows count as the same item when their mediaNumber matches, and headers when their
         * titles match. A header and a media row never match.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ScoreListItem>() {
            override fun areItemsTheSame(oldItem: ScoreListItem, newItem: ScoreListItem): Boolean {
                return when {
                    oldItem is ScoreListItem.MediaItem && newItem is ScoreListItem.MediaItem ->
                        oldItem.vo.mediaNumber == newItem.vo.mediaNumber

                    oldItem is ScoreListItem.HeaderItem && newItem is ScoreListItem.HeaderItem ->
                        oldItem.title == newItem.title

                    else -> false
                }
            }

            override fun areContentsTheSame(oldItem: ScoreListItem, newItem: ScoreListItem): Boolean {
                // Relies on the items' equals. When identity matches but this returns false, the
                // row is rebound in place rather than removed and inserted.
                return oldItem == newItem
            }
        }

    }

}

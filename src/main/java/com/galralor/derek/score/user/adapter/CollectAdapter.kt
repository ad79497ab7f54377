/*
 * Shows a paged list of collected items in two layouts: one for score entries (mediaType 0 or 1)
 * and one for courses (any other mediaType). getItemViewType reports each item's mediaType, and
 * onCreateViewHolder and ViewHolder turn that value into the matching layout and binding. bindItem
 * then picks a branch by the binding's class, and inside the score layout it picks a branch by
 * mediaType. The caller sets click, long-click and menu lambdas through the setters. Each view
 * listener reads the holder's current position when it fires and forwards it, with the item
 * captured at bind time, to the stored lambda.
 */
package com.galralor.derek.score.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.phone.PhoneInfoManager
import app.resources.DrawableRes
import app.resources2.DimensionIds
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import binding.CollectCourseBinding
import binding.CollectScoreBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.dialog.ItemMoreDialog.MediaItemMenuAction
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.lib_downloader.downloader.DownloadManager
import app.res2.LayoutRes

/**
 * 收藏适配器 - 处理乐谱和课程两种类型的数据展示
 */
class CollectAdapter : PagingDataAdapter<CollectInfoVo, CollectAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Paging identifies an item by mediaNumber and compares its contents with equals. An item
         * that keeps its mediaNumber but changes a field is rebound in place rather than removed
         * and inserted again.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CollectInfoVo>() {
            override fun areItemsTheSame(oldItem: CollectInfoVo, newItem: CollectInfoVo): Boolean {
                return oldItem.mediaNumber == newItem.mediaNumber
            }

            override fun areContentsTheSame(oldItem: CollectInfoVo, newItem: CollectInfoVo): Boolean {
                return oldItem == newItem
            }
        }
    }

    private var lastViewType: Int = 0
    /**
     * While a listener is null, the events meant for it are ignored, so set the listeners before
     * users can tap.
     */
    private var onItemClickListener: ((Int, CollectInfoVo) -> Unit)? = null
    private var onItemLongClickListener: ((Int, CollectInfoVo) -> Unit)? = null
    private var moreClickListener: ((MediaItemMenuAction, Int, CollectInfoVo) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, CollectInfoVo) -> Unit) {
        this.onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (Int, CollectInfoVo) -> Unit) {
        this.onItemLongClickListener = listener
    }

    /**
     * A placeholder (null item) falls back to type 0 and so gets the score layout. For example,
     * mediaType 2 gives the course layout, and 0 or 1 give the score layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val viewType = item?.mediaType ?: 0
        lastViewType = viewType
        return viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * showMoreMenu reads the menu listener through this getter when an action is picked, so it
     * sees a listener that was replaced after binding.
     */
    fun getMoreClickListener(): ((MediaItemMenuAction, Int, CollectInfoVo) -> Unit)? = moreClickListener

    fun getOnItemClickListener(): ((Int, CollectInfoVo) -> Unit)? = onItemClickListener

    fun setMoreClickListener(listener: (MediaItemMenuAction, Int, CollectInfoVo) -> Unit) {
        this.moreClickListener = listener
    }

    /**
     * Placeholders return here without touching the views. Each bind sets both visibility and
     * content on every branch it uses, because holders are reused for other items.
     */
    fun bindItem(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        val binding = holder.getBinding()

        when (binding) {
            is CollectScoreBinding -> {
                // In the score layout, mediaType 0 reads musicScoreListVo and any other value
                // reads imageScoreListVo. The same choice repeats for each field below.
                val defImg = if (item.mediaType == 0) DrawableRes.ic_item_music_score_def else DrawableRes.ic_item_image_score_def

                // A missing nested object gives typeNumber 0. The cover URL comes from
                // MusicTypeRegistry, keyed by mediaType and typeNumber.
                val typeNumber = if (item.mediaType == 0) item.musicScoreListVo?.typeNumber ?: 0 else item.imageScoreListVo?.typeNumber ?: 0
                val cover = MusicTypeRegistry.findImageUrl(item.mediaType, typeNumber)
                if (!cover.isNullOrEmpty()) {
                    Glide.with(holder.itemView.context)
                        .load(cover)
                        .placeholder(DrawableRes.pic_loading)
                        .error(defImg)
                        .into(binding.itemScoreIv)
                } else {
                    // Clearing the Glide request first cancels any load still running for the item
                    // this holder showed before, so it cannot replace the default image later.
                    Glide.with(holder.itemView.context).clear(binding.itemScoreIv)
                    binding.itemScoreIv.setImageResource(defImg)
                }

                val title = (if (item.mediaType == 0) item.musicScoreListVo?.title else item.imageScoreListVo?.title)
                binding.itemScoreNameTv.text = title

                // A missing singer shows as "未知". A missing title is not replaced.
                val singer = (if (item.mediaType == 0) item.musicScoreListVo?.singer else item.imageScoreListVo?.singer) ?: "未知"
                binding.itemScoreAuthorTv.text = "演唱者：$singer"

                val typeName = if (item.mediaType == 0) item.musicScoreListVo?.typeName else item.imageScoreListVo?.typeName
                val pitchName = if (item.mediaType == 0) item.musicScoreListVo?.pitchName else item.imageScoreListVo?.pitchName
                val timeName = if (item.mediaType == 0) item.musicScoreListVo?.timeName else item.imageScoreListVo?.timeName
                val tempo = if (item.mediaType == 0) item.musicScoreListVo?.tempo else item.imageScoreListVo?.tempo
                // The four fields are joined with " | " in a fixed order: type, pitch, time
                // signature, tempo.
                binding.ScoreTag1.text = "$typeName | $pitchName | $timeName | $tempo"

                if(item.mediaType == 0){
                    // The download status is looked up on every bind, so a status change appears
                    // only after the row is bound again.
                    val localTag1 = DownloadManager.getStatusLabel(item.mediaNumber)
                    // "本地" shows the tag with that label, "云端" hides it, and any other status label is
                    // shown as the tag's text.
                    when (localTag1) {
                        "本地" -> {
                            binding.itemScoreLocalTv.visibility = View.VISIBLE
                            binding.itemScoreLocalTv.text = localTag1
                        }
                        "云端" -> {
                            binding.itemScoreLocalTv.visibility = View.GONE
                        }
                        else -> {
                            binding.itemScoreLocalTv.visibility = View.VISIBLE
                            binding.itemScoreLocalTv.text = localTag1
                        }
                    }

                    // The lock tag is shown with its own text only when it is non-empty. Otherwise
                    // it is hidden.
                    val lockTag = item.musicScoreListVo?.memberLockTag
                    if (!lockTag.isNullOrEmpty()) {
                        binding.itemScoreLockTv.visibility = View.VISIBLE
                        binding.itemScoreLockTv.text = item.musicScoreListVo?.memberLockTag
                    } else {
                        binding.itemScoreLockTv.visibility = View.GONE
                    }

                    // The rating tag needs both isPlayScore == 1 and the device flag from
                    // PhoneInfoManager. A null musicScoreListVo makes the comparison false, which
                    // hides the tag.
                    val v = (item.musicScoreListVo?.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO())
                    binding.itemScoreRatingTv.visibility = if (v) View.VISIBLE else View.GONE

                    // When the lock tag and the rating tag both show, the rating tag gets the
                    // second background and an x20 end margin. The else branch restores the plain
                    // background and a zero margin, so a reused view does not keep the layout from
                    // an earlier locked row.
                    if(!item.musicScoreListVo?.memberLockTag.isNullOrEmpty() && item.musicScoreListVo?.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()) {
                        binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg2)
                        val layoutParams = binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginEnd = binding.itemScoreRatingTv.context.resources.getDimensionPixelOffset(DimensionIds.x20)
                        binding.itemScoreRatingTv.layoutParams = layoutParams
                    }else{
                        binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg)
                        val layoutParams = binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginEnd = 0
                        binding.itemScoreRatingTv.layoutParams = layoutParams
                    }
                }else{
                    // For image scores the more button shows the download status as an icon.
                    // Labels other than "本地" and "云端" leave the current icon unchanged.
                    val localTag2 = DownloadManager.getStatusLabel(item.mediaNumber)
                    if (localTag2 == "本地") {
                        binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_local3)
                    } else if (localTag2 == "云端") {
                        binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_cloud)
                    }
                }

                // Only music scores (mediaType 0) get the more-menu click handler and the
                // press-scale effect on that button.
                if(item.mediaType == 0){
                    binding.itemCourseMoreBtn.isFocusable = true
                    ScaleTouchHelper.attachScaleTouch(binding.itemCourseMoreBtn)
                    // The item is captured at bind time; the position is read from the holder when
                    // the listener fires.
                    binding.itemCourseMoreBtn.setOnClickListener { view: View ->
                        val pos = holder.bindingAdapterPosition
                        // A holder with NO_POSITION has been removed or is waiting for a layout
                        // update, so the tap is dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            showMoreMenu(holder, this, pos, item, view)
                        }
                    }
                }

                // Pressing the whole row scales it to 98 %. The helper is attached again on each
                // bind.
                ScaleTouchHelper.attachScaleTouch(binding.itemScoreContainer, 0.98f)
                binding.itemScoreContainer.setOnClickListener { view: View ->
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        dispatchItemClick(this, pos, item, view)
                    }
                }
                binding.itemScoreContainer.setOnLongClickListener { view: View ->
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        dispatchItemLongClick(this, pos, item, view)
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    true
                }
            }

            is CollectCourseBinding -> {
                // Course covers come straight from ossUrl. The empty case follows the same
                // clear-then-default steps as score covers.
                val imageUrl = item.courseListVo?.ossUrl
                if (!imageUrl.isNullOrEmpty()) {
                    Glide.with(holder.itemView.context)
                        .load(imageUrl)
                        .placeholder(DrawableRes.pic_loading)
                        .error(DrawableRes.item_default_course)
                        .into(binding.itemCourseIv)
                } else {
                    Glide.with(holder.itemView.context).clear(binding.itemCourseIv)
                    binding.itemCourseIv.setImageResource(DrawableRes.item_default_course)
                }

                binding.itemCourseName.text = item.courseListVo?.title
                binding.itemCourseAuthorTv.text = item.courseListVo?.author

                // A null lesson count shows as 0. For example, a count of 12 gives "全12节".
                val lessonCount = item.courseListVo?.lessonCount?.toString() ?: "0"
                binding.itemCourseEpisodesTv.text = "全$lessonCount" + "节"

                ScaleTouchHelper.attachScaleTouch(binding.itemCourseRootContainer, 0.98f)
                binding.itemCourseRootContainer.setOnClickListener { view: View ->
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        dispatchCourseClick(this, pos, item, view)
                    }
                }
                binding.itemCourseRootContainer.setOnLongClickListener { view: View ->
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        dispatchCourseLongClick(this, pos, item, view)
                    }
                    // Returning true consumes the long press, as in the score branch.
                    true
                }
            }
        }
    }

    /**
     * This uses the same mapping as ViewHolder: 0 or 1 inflates the score layout, and any other
     * type inflates the course layout. The two must agree, or bind() fails on the wrong view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            0, 1 -> {
                LayoutInflater.from(parent.context).inflate(LayoutRes.item_collect_score, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(LayoutRes.item_collect_course, parent, false)
            }
        }
        return ViewHolder(view, viewType)
    }

    /**
     * The binding is made once per holder, from the viewType it was created for. bindItem then
     * tells the two layouts apart with an is check on getBinding().
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        private val binding: ViewBinding = when (viewType) {
            0, 1 -> {
                CollectScoreBinding.bind(itemView)
            }
            else -> {
                CollectCourseBinding.bind(itemView)
            }
        }

        fun getBinding(): ViewBinding = binding
    }

    /**
     * 显示更多操作菜单
     */
    private fun showMoreMenu(holder: ViewHolder, adapter: CollectAdapter, position: Int, itemData: CollectInfoVo, view: android.view.View) {
        // The cast holds because only the score branch with mediaType 0 attaches the handler that
        // calls this method.
        val binding = holder.getBinding() as CollectScoreBinding
        val context = holder.itemView.context
        val anchor = binding.itemCourseMoreBtn
        // The dialog is anchored to the more button. A chosen action is forwarded with the
        // position and item from the moment of the click, not from the moment the action is
        // picked.
        val dialog = com.galralor.derek.score.base.dialog.ItemMoreDialog(context, anchor, true, false) { action ->
            adapter.getMoreClickListener()?.invoke(action, position, itemData)
        }
        // The highlight set below must be undone when the dialog closes for any reason. Dismiss
        // covers both picking an action and cancelling.
        dialog.setOnDismissListener {
            // 恢复背景
            resetItemBackground(holder)
        }
        // The row is highlighted before the dialog shows, so it stays marked while the menu is
        // open.
        holder.itemView.setBackgroundResource(DrawableRes.bg_select_item)
        dialog.show()
    }

    private fun resetItemBackground(holder: ViewHolder) {
        // Resource 0 removes the background, leaving the row with no background of its own.
        holder.itemView.setBackgroundResource(0)
    }

    /**
     * Score and course clicks both go to the same onItemClickListener, so the caller has to tell
     * them apart, for example by item.mediaType.
     */
    private fun dispatchItemClick(adapter: CollectAdapter, position: Int, itemData: CollectInfoVo, view: android.view.View) {
        adapter.onItemClickListener?.invoke(position, itemData)
    }

    private fun dispatchItemLongClick(adapter: CollectAdapter, position: Int, itemData: CollectInfoVo, view: android.view.View): Boolean {
        // Long presses also share a single listener for both layouts. The caller receives the
        // position read when the press happened.
        adapter.onItemLongClickListener?.invoke(position, itemData)
        return true
    }

    private fun dispatchCourseClick(adapter: CollectAdapter, position: Int, itemData: CollectInfoVo, view: android.view.View) {
        // This goes to the same lambda as score clicks. No course-specific listener exists in this
        // adapter.
        adapter.onItemClickListener?.invoke(position, itemData)
    }

    private fun dispatchCourseLongClick(adapter: CollectAdapter, position: Int, itemData: CollectInfoVo, view: android.view.View): Boolean {
        adapter.onItemLongClickListener?.invoke(position, itemData)
        return true
    }
}

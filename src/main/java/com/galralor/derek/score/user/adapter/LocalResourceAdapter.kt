/*
 * Shows paged MediaInfoTable rows in a RecyclerView, using a score layout for media types 0 and 1
 * and a course layout for every other type. getItemViewType passes the type to onCreateViewHolder,
 * which uses it to pick the layout and the binding the holder wraps. onBindViewHolder then
 * branches on the class of that binding to fill in text, cover, tags, checkbox and listeners.
 * Clicks, long clicks and more-menu actions go to the three nullable listener properties.
 * selectionMode and selectedPositions are shared state. Checkboxes read both only while binding,
 * so the owner must rebind items after changing them for the screen to update.
 */
package com.galralor.derek.score.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import binding.LocalResourceCourseBinding
import binding.LocalResourceScoreBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import app.resources2.DimensionIds
import app.phone.PhoneInfoManager
import app.res2.LayoutRes

class LocalResourceAdapter : PagingDataAdapter<MediaInfoTable, LocalResourceAdapter.LocalResourceViewHolder>(diffCallback) {

    /**
     * Gets the holder's layoutPosition at the moment of the click, not the position it had at bind
     * time, together with the item captured when the row was bound.
     */
    var onItemClickListener: ((position: Int, itemData: MediaInfoTable) -> Unit)? = null
    var onItemLongClickListener: ((position: Int, itemData: MediaInfoTable) -> Unit)? = null
    var onMoreClickListener: ((action: ItemMoreDialog.MediaItemMenuAction, pos: Int, itemData: MediaInfoTable) -> Unit)? = null
    /**
     * Only read in onBindViewHolder, so changing it affects only rows bound afterwards.
     */
    var selectionMode: Boolean = false
    /**
     * Holds adapter layout positions rather than item numbers, so an entry refers to wherever a
     * row sat when it was checked.
     */
    val selectedPositions = ArrayList<Int>()

    companion object {
        // Rows with the same number count as the same item, so a row whose other fields change is
        // rebound in place. Contents are compared with MediaInfoTable's equals.
        val diffCallback = object : DiffUtil.ItemCallback<MediaInfoTable>() {
            override fun areContentsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable): Boolean {
                return oldItem.number == newItem.number
            }
        }
    }

    // View types 0 and 1 use the score layout, all others the course layout
    class LocalResourceViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * The property's static type is the common supertype of both bindings, so onBindViewHolder
         * has to test it with is. The viewType here must match the one that chose the layout in
         * onCreateViewHolder, or bind would not find the expected views.
         */
        val binding = if (viewType == 0 || viewType == 1)
            LocalResourceScoreBinding.bind(itemView)
        else
            LocalResourceCourseBinding.bind(itemView)
    }


    override fun getItemViewType(position: Int): Int {
        // Paging returns null for placeholders not loaded yet. These map to 0, so a placeholder
        // gets a score holder.
        val item = getItem(position)
        return item?.mediaType ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalResourceViewHolder {
        // For example, mediaType 2 inflates the course layout, while 0 or 1 inflates the score
        // layout.
        val view = when (viewType) {
            0, 1 -> LayoutInflater.from(parent.context).inflate(LayoutRes.item_local_resource_score, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(LayoutRes.item_local_resource_course, parent, false)
        }
        return LocalResourceViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: LocalResourceViewHolder, position: Int) {
        // A placeholder is skipped, so a recycled holder keeps its previous content and listeners
        // until the real item is bound.
        val item = getItem(position) ?: return
        if (holder.binding is LocalResourceScoreBinding) {
            val binding = holder.binding
            // Type 0 gets the music-score default and type 1 the image-score one. The same icon is
            // also Glide's error image.
            val defaultIcon = if (item.mediaType == 0)
                DrawableRes.ic_item_music_score_def
            else
                DrawableRes.ic_item_image_score_def
            // 封面
            val typeMode = if (item.mediaType == 0) 0 else 1
            // Any mediaType other than 0 maps to 1, and a null typeNumber is looked up as 0.
            val imageUrl = MusicTypeRegistry.findImageUrl(typeMode, item.typeNumber ?: 0)
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                Glide.with(holder.itemView.context)
                    .load(imageUrl)
                    .placeholder(DrawableRes.pic_loading)
                    .error(defaultIcon)
                    .into(binding.itemScoreIv)
            } else {
                // Clearing cancels a Glide load still pending from this holder's previous item, so
                // that load cannot overwrite the default icon set next.
                Glide.with(holder.itemView.context).clear(binding.itemScoreIv)
                binding.itemScoreIv.setImageResource(defaultIcon)
            }
            binding.itemScoreNameTv.text = item.name
            binding.itemScoreAuthorTv.text = "演唱者：${item.authorName ?: "未知"}"
            // 刷新类型信息
            binding.ScoreTag1.text = "${item.typeName} | ${item.pitchName} | ${item.timeName} | ${item.tempo}"
            // 多选模式
            binding.itemCourseLocalCb.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.itemCourseLocalCb.isChecked = selectedPositions.contains(holder.layoutPosition)
            // The listener from the previous bind is still attached when isChecked is set above.
            // That value came from selectedPositions for the same position, so any callback it
            // fires only confirms the list's current state.
            binding.itemCourseLocalCb.setOnCheckedChangeListener { button, ischeck ->
                onScoreCheckChanged(holder, button, ischeck)
            }
            // 标签等
            if (item.memberLockTag.isNullOrEmpty()) {
                binding.itemScoreLockTv.visibility = View.GONE
            } else {
                binding.itemScoreLockTv.visibility = View.VISIBLE
                binding.itemScoreLockTv.text = item.memberLockTag
            }
            // The rating tag shows only when isPlayScore is 1 and
            // PhoneInfoManager.isAccompanyFlagO() returns true.
            if (item.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()) {
                binding.itemScoreRatingTv.visibility = View.VISIBLE
            } else {
                binding.itemScoreRatingTv.visibility = View.GONE
            }
            // The second background and the end margin apply only when the lock tag and the rating
            // tag are both visible. For example, a lock tag with isPlayScore 0 gets
            // shape_rating_tg_bg and marginEnd 0. The params are assigned back so the new margin
            // takes effect.
            if (item.memberLockTag.isNullOrEmpty() || item.isPlayScore != 1 || !PhoneInfoManager.isAccompanyFlagO()) {
                binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg)
                val params = binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = 0
                binding.itemScoreRatingTv.layoutParams = params
            } else {
                binding.itemScoreRatingTv.setBackgroundResource(DrawableRes.shape_rating_tg_bg2)
                val params = binding.itemScoreRatingTv.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = binding.itemScoreRatingTv.context.resources.getDimensionPixelOffset(DimensionIds.x20)
                binding.itemScoreRatingTv.layoutParams = params
            }
            // 弹出菜单
            ScaleTouchHelper.attachScaleTouch(binding.itemCourseLocalMoreBtn)
            // The more-menu handler, like the click handlers, reads layoutPosition when the click
            // happens.
            binding.itemCourseLocalMoreBtn.setOnClickListener { v -> showMoreMenu(holder, item, this@LocalResourceAdapter, holder.layoutPosition, v) }
            ScaleTouchHelper.attachScaleTouch(binding.itemScoreContainer, 0.98f)
            // Score and course rows report clicks through the same onItemClickListener, so the
            // owner tells them apart by the item's mediaType.
            binding.itemScoreContainer.setOnClickListener { v -> onScoreClick(holder, item, v) }
            binding.itemScoreContainer.setOnLongClickListener { v -> onScoreLongClick(holder, item, v) }
        } else if (holder.binding is LocalResourceCourseBinding) {
            val binding = holder.binding
            // Course rows show empty text instead of the text "null" when name or lessonName is
            // missing.
            binding.itemCourseLocalNameTv.text = item.name ?: ""
            binding.itemCourseLocalChapterTv.text = item.lessonName ?: ""
            binding.itemCourseLocalAuthorTv.text = "作者：${item.authorName ?: "未知"}"
            // 多选模式
            binding.itemCourseLocalCb.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.itemCourseLocalCb.isChecked = selectedPositions.contains(holder.layoutPosition)
            binding.itemCourseLocalCb.setOnCheckedChangeListener { button, ischeck ->
                onCourseCheckChanged(holder, button, ischeck)
            }
            ScaleTouchHelper.attachScaleTouch(binding.itemCourseLocalContainer, 0.98f)
            binding.itemCourseLocalContainer.setOnClickListener { v -> onCourseClick(holder, item, v) }
            binding.itemCourseLocalContainer.setOnLongClickListener { v -> onCourseLongClick(holder, item, v) }
        }
    }

    private fun onScoreClick(holder: LocalResourceViewHolder, item: MediaInfoTable, view: View) {
        onItemClickListener?.invoke(holder.layoutPosition, item)
    }

    private fun onScoreLongClick(holder: LocalResourceViewHolder, item: MediaInfoTable, view: View): Boolean {
        onItemLongClickListener?.invoke(holder.layoutPosition, item)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

    private fun onCourseClick(holder: LocalResourceViewHolder, item: MediaInfoTable, view: View) {
        onItemClickListener?.invoke(holder.layoutPosition, item)
    }

    private fun onCourseLongClick(holder: LocalResourceViewHolder, item: MediaInfoTable, view: View): Boolean {
        onItemLongClickListener?.invoke(holder.layoutPosition, item)
        return true
    }

    // Helper functions used in binding
    private fun showMoreMenu(holder: LocalResourceViewHolder, item: MediaInfoTable, adapter: LocalResourceAdapter, position: Int, v: View) {
        // Casts to the score binding, so it is only valid from the score branch. The action chosen
        // in the dialog is passed on with the position and item captured when the button was
        // clicked.
        val context = holder.itemView.context
        val dialog = ItemMoreDialog(
            context,
            (holder.binding as LocalResourceScoreBinding).itemCourseLocalMoreBtn,
            true,
            true,
            item.mediaType == 1
        ) { action -> adapter.onMoreClickListener?.invoke(action, position, item) }
        // Setting resource 0 removes the highlight set below whenever the dialog closes.
        dialog.setOnDismissListener {
            holder.itemView.setBackgroundResource(0)
        }
        // The highlight is set before show, so the row stays marked while the menu is open.
        holder.itemView.setBackgroundResource(DrawableRes.bg_select_item)
        dialog.show()
    }

    private fun onScoreCheckChanged(holder: LocalResourceViewHolder, button: CompoundButton, ischeck: Boolean) {
        if (ischeck) {
            // The contains check keeps each position in the list at most once. remove drops the
            // matching value, not the element at that index.
            if (!selectedPositions.contains(holder.layoutPosition)) {
                selectedPositions.add(holder.layoutPosition)
            }
        } else {
            if (selectedPositions.contains(holder.layoutPosition)) {
                selectedPositions.remove(holder.layoutPosition)
            }
        }
    }

    /**
     * Same logic as onScoreCheckChanged. Both write to the one shared selectedPositions list.
     */
    private fun onCourseCheckChanged(holder: LocalResourceViewHolder, button: CompoundButton, ischeck: Boolean) {
        if (ischeck) {
            if (!selectedPositions.contains(holder.layoutPosition)) {
                selectedPositions.add(holder.layoutPosition)
            }
        } else {
            if (selectedPositions.contains(holder.layoutPosition)) {
                selectedPositions.remove(holder.layoutPosition)
            }
        }
    }

}

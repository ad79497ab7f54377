/*
 * Shows a list of MusicScoreVo entries as score cards and routes taps to listeners set by the
 * caller. Each bind loads the cover through MusicTypeRegistry and Glide, fills in the text, lock
 * tag, rating badge, row number and download status, and sets up the click, focus and scale-touch
 * handlers. Only rows whose mediaType is 0 get a working more button. That button opens an
 * ItemMoreDialog, whose chosen action goes to moreClickListener. The row stays highlighted while
 * the dialog is open. setItems replaces the whole list and rebinds every row.
 */
package com.galralor.derek.score.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.MusicTypeRegistry
import animation.ScaleTouchHelper
import app.ui.binding.ScoreItemBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import com.galralor.derek.score.base.dialog.ItemMoreDialog.MediaItemMenuAction
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.player.dialog.SearchMediasDialog
import com.galralor.lib_downloader.downloader.DownloadManager
import app.phone.PhoneInfoManager
import app.resources.DrawableRes
import app.resources.LayoutRes

class MusicScoreAdapter : RecyclerView.Adapter<MusicScoreAdapter.ScoreViewHolder>() {

    /**
     * Holds the very list passed to setItems, not a copy of it.
     */
    private var items = java.util.ArrayList<MusicScoreVo>()
    /**
     * Can be read from outside but set only through setOnMoreClickListener. While it is null, menu
     * choices are dropped.
     */
    var moreClickListener: ((MediaItemMenuAction, position: Int, itemData: MusicScoreVo) -> Unit)? = null
        private set
    private var itemClickListener: ((position: Int, itemData: MusicScoreVo) -> Unit)? = null
    fun setOnItemClickListener(listener: (position: Int, itemData: MusicScoreVo) -> Unit) {
        this.itemClickListener = listener
    }
    private fun onItemClick(position: Int, itemData: MusicScoreVo, view: View) {
        itemClickListener?.invoke(position, itemData)
    }
    /**
     * Returning true marks the long press as handled, so it has no further effect.
     */
    private fun onItemLongClick(view: View): Boolean {
        return true
    }
    /**
     * The dialog is anchored to the row's more button. Its callback passes on the chosen action
     * with the position and item captured when the row was bound. The row gets the selected
     * background before show(), and onMoreDismiss removes it.
     */
    private fun onMoreClick(holder: ScoreViewHolder, position: Int, itemData: MusicScoreVo, view: View) {
        // The dialog's last flag keeps its default value
        val dialog = ItemMoreDialog(holder.itemView.context, holder.binding.itemCourseMoreBtn, false, false) {
            moreClickListener?.invoke(it, position, itemData)
        }
        dialog.setOnDismissListener {
            onMoreDismiss(holder)
        }
        holder.itemView.setBackgroundResource(DrawableRes.bg_select_item)
        dialog.show()
    }
    /**
     * Resource 0 removes the background entirely; it does not restore a focus drawable.
     */
    private fun onMoreDismiss(holder: ScoreViewHolder) {
        holder.itemView.setBackgroundResource(0)
    }
    class ScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ScoreItemBinding = ScoreItemBinding.bind(itemView)
    }
    fun setOnMoreClickListener(listener: (MediaItemMenuAction, position: Int, itemData: MusicScoreVo) -> Unit) {
        this.moreClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_score, parent, false)
        return ScoreViewHolder(view)
    }
    override fun getItemCount(): Int = items.size
    /**
     * A null view is ignored.
     */
    private fun applyFocusBackground(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.bg_default_white_focuse)
        } else {
            v?.setBackgroundResource(DrawableRes.bg_default_white)
        }
    }
    override fun onBindViewHolder(holder: ScoreViewHolder, position: Int) {
        bindItem(holder, position)
    }
    fun setItems(newItems: List<MusicScoreVo>) {
        items = newItems as java.util.ArrayList<MusicScoreVo>
        notifyDataSetChanged()
    }

    fun bindItem(holder: ScoreViewHolder, position: Int) {
        val item = items[position]
        // mediaType 0 counts as a music score; any other value falls back to the image-score
        // drawable.
        val defaultImage = if (item.mediaType == 0) {
            DrawableRes.ic_item_music_score_def
        } else {
            DrawableRes.ic_item_image_score_def
        }
        // The registry lookup folds mediaType into 0 or 1 and uses 0 when typeNumber is null.
        val imageUrl = MusicTypeRegistry.findImageUrl(if (item.mediaType == 0) 0 else 1,  item.typeNumber?:0)
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .placeholder(DrawableRes.pic_loading)
                .error(defaultImage)
                .into(holder.binding.itemScoreIv)
        } else {
            // Clearing cancels any pending Glide load on this recycled view, so an earlier request
            // cannot replace the default drawable later.
            Glide.with(holder.itemView.context).clear(holder.binding.itemScoreIv)
            holder.binding.itemScoreIv.setImageResource(defaultImage)
        }
        holder.binding.itemScoreNameTv.text = item.name
        holder.binding.itemScoreAuthorTv.text = "演唱者：" + item.singer
        holder.binding.ScoreTag1.text = "${item.typeName} | ${item.pitchName} | ${item.timeName} | ${item.tempo}"
        ScaleTouchHelper.attachScaleTouch(holder.binding.root, 0.98f)
        holder.binding.itemScoreContainer.setOnClickListener { onItemClick(position, item, it) }
        holder.binding.root.setOnLongClickListener { onItemLongClick(it) }
        // Music scores get a focusable, clickable more button and the focus background. Other
        // types lose the button listener and get the oval shadow background.
        if (item.mediaType == 0) {
            holder.binding.itemCourseMoreBtn.isFocusable = true
            ScaleTouchHelper.attachScaleTouch(holder.binding.itemCourseMoreBtn)
            holder.binding.itemCourseMoreBtn.setOnClickListener { onMoreClick(holder, position, item, it) }
            applyFocusBackground(holder.binding.itemScoreContainer, holder.binding.itemScoreContainer.hasFocus())
        } else {
            holder.binding.itemCourseMoreBtn.setOnClickListener(null)
            holder.binding.itemScoreContainer.setBackgroundResource(DrawableRes.bg_def_oval_shadow_image)
        }
        if (!item.memberLockTag.isNullOrEmpty()) {
            holder.binding.itemScoreLockTv.visibility = View.VISIBLE
            holder.binding.itemScoreLockTv.text = item.memberLockTag
        } else {
            holder.binding.itemScoreLockTv.visibility = View.GONE
        }
        // The rating label appears only when isPlayScore is 1 and the PhoneInfoManager flag is
        // also set.
        holder.binding.itemScoreRatingTv.visibility = if (item.isPlayScore == 1 && PhoneInfoManager.isAccompanyFlagO()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Numbering offset depends on the current media tab and the media type
        val tab = SearchMediasDialog.mediaType
        // With tab 0 or 1, layoutPosition 0 shows "1". On any other tab, a mediaType 0 item at
        // layoutPosition 0 shows "1" and any other type shows "7".
        val incrementPosition = if (tab == 0 || tab == 1) 1 else if (item.mediaType == 0) 1 else 7
        holder.binding.itemScorePosition.text = (holder.layoutPosition + incrementPosition).toString()
        holder.binding.itemScorePosition.visibility = View.VISIBLE
        // The status label is looked up by item.number. It can be 本地, 云端 or any other text.
        val downloadStatus = DownloadManager.getStatusLabel(item.number)
        if (item.mediaType == 0) {
            // For music scores, 本地 shows the local tag, 云端 hides it, and any other label is shown
            // as the tag's text.
            if (downloadStatus == "本地") {
                holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
            } else if (downloadStatus == "云端") {
                holder.binding.itemScoreLocalTv.visibility = View.GONE
            } else {
                holder.binding.itemScoreLocalTv.visibility = View.VISIBLE
                holder.binding.itemScoreLocalTv.text = downloadStatus
            }
        } else {
            // For image scores, the status appears as the more button's icon. Labels other than
            // these two leave the icon as it was.
            if (downloadStatus == "本地") {
                holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_local3)
            } else if (downloadStatus == "云端") {
                holder.binding.itemCourseMoreBtn.setImageResource(DrawableRes.ic_cloud)
            }
        }
        // Set on every bind. Once focus changes, this white focus background also replaces the
        // oval shadow on image-score rows.
        holder.binding.itemScoreContainer.setOnFocusChangeListener { v, hasFocus ->
            applyFocusBackground(v, hasFocus)
        }
    }
}

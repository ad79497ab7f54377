/*
 * Lists local MediaInfoTable videos from paged data. DIFF_CALLBACK compares content by number, and
 * each row's mediaType is its view type. When showCheckbox is on, each row shows a checkbox whose
 * state is tracked as layout positions in selectedPositions. Row taps and long presses report the
 * bind-time position. Taps on lessonClickView report the holder's current layoutPosition instead.
 */
package course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.course.LayoutIds
import course.binding.LocalChapterItemBinding
import log.AppLog

/**
 * 本地视频
 */
class LocalChapterAdapter():PagingDataAdapter<MediaInfoTable, LocalChapterAdapter.LocalChapterViewHolder>(
    DIFF_CALLBACK) {

    class LocalChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: LocalChapterItemBinding = LocalChapterItemBinding.bind(itemView)

    }

    companion object{
        /**
         * Identity uses equals on the whole table. Content sameness uses only number.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaInfoTable>(){
            override fun areItemsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable): Boolean {
                return oldItem == newItem
            }

            /**
             * 注意：根据视频资源的编号判断
             */
            override fun areContentsTheSame(oldItem: MediaInfoTable, newItem: MediaInfoTable): Boolean {
                return oldItem.number == newItem.number
            }

        }
    }

    /**
     * Returns mediaType, or 0 when the item has not loaded. onCreateViewHolder ignores viewType,
     * so every type inflates the same layout. RecyclerView still keeps a separate recycle pool for
     * each type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item?.mediaType?:0
    }


    override fun onBindViewHolder(holder: LocalChapterViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: LocalChapterViewHolder, position: Int) {
        val itemData = getItem(position)?:return
        // e.g. sortNumber 2 and lessonName "Intro" give "2 Intro". A null lessonName gives "2 ".
        holder.binding.lessonNameTv.text = itemData.sortNumber.toString() + ' ' + (itemData.lessonName?:"")
        holder.binding.authorNameTv.text = "作者："+(itemData.authorName?:"未知")

        // Logs the sort number on every bind.
        AppLog.d("课程排序  ->"+itemData.sortNumber)

        // 勾选框触发显示，默认隐藏
        holder.binding.itemCourseLocalCb.isVisible = showCheckbox
        // Restores the checked state by looking up the holder's layout position in
        // selectedPositions.
        holder.binding.itemCourseLocalCb.isChecked = selectedPositions.contains(holder.layoutPosition)
        // A position is added only if absent and removed only if present, so the list never holds
        // duplicates. remove on a list of Int removes the value, not the element at that index.
        holder.binding.itemCourseLocalCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                if (!selectedPositions.contains(holder.layoutPosition)){
                    selectedPositions.add(holder.layoutPosition)
                }
            }else{
                if (selectedPositions.contains(holder.layoutPosition)){
                    selectedPositions.remove(holder.layoutPosition)
                }
            }
        }

        // Reads layoutPosition when the tap happens, not the bind-time position that the root
        // listeners use.
        holder.binding.lessonClickView.setOnClickListener {
            onItemHolderClickListener?.invoke(holder.layoutPosition, itemData)
        }

        ScaleTouchHelper.attachScaleTouch(holder.binding.root, factor = 0.98f)

        holder.binding.root.setOnClickListener {
            onItemClickListener?.invoke(position, itemData)
        }

        // Returning true marks the long press as handled.
        holder.binding.root.setOnLongClickListener {
            onItemLongClickListener?.invoke(position, itemData)
            return@setOnLongClickListener true
        }
    }

    var onItemClickListener: ((position: Int, table: MediaInfoTable) ->Unit)?=null
    var onItemLongClickListener: ((position: Int, table: MediaInfoTable) ->Unit)?=null
    /**
     * Fires only for taps on lessonClickView. Taps elsewhere on the row go to onItemClickListener.
     */
    var onItemHolderClickListener: ((position: Int, table: MediaInfoTable) ->Unit)?=null
    /**
     * Read only in bindItem, so rows that are already bound must be rebound before a change shows.
     */
    var showCheckbox:Boolean = false

    /**
     * Holds the layout positions of checked rows, in the order they were checked. Only checkbox
     * toggles in bindItem change it.
     */
    val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalChapterViewHolder {
        // Every view type inflates item_local_chapter.
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_local_chapter, parent,false)
        return LocalChapterViewHolder(itemView)
    }


}

/*
 * Shows paged CourseInfoTable rows as course cards. Paging supplies items through getItem, and
 * DIFF_CALLBACK compares them, with content sameness based on number. bindItem draws a row even
 * when the item is null, falling back to default text. Taps go to onItemClickListener and long
 * presses to onItemLongClickListener, each with the position and the possibly null table.
 */
package course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.ui.binding.CourseItemBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.db.table.CourseInfoTable

/**
 * 课程列表
 */
class CourseTableAdapter() : PagingDataAdapter<CourseInfoTable, CourseTableAdapter.CourseTableViewHolder>(DIFF_CALLBACK) {

    class CourseTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: CourseItemBinding = CourseItemBinding.bind(itemView)

    }


    companion object {
        /**
         * Item identity uses equals on the whole table. Content sameness uses only number.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CourseInfoTable>() {
            override fun areItemsTheSame(
                oldItem: CourseInfoTable,
                newItem: CourseInfoTable
            ): Boolean {
                return oldItem == newItem
            }

            /**
             * 注意：根据课程的编号判断
             */
            override fun areContentsTheSame(
                oldItem: CourseInfoTable,
                newItem: CourseInfoTable
            ): Boolean {
                return oldItem.number == newItem.number
            }
        }
    }


    override fun onBindViewHolder(holder: CourseTableViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: CourseTableViewHolder, position: Int) {
        // There is no early return, so an unloaded placeholder is still bound. Each field below
        // falls back on its own: the name becomes empty, the author becomes 未知, and a null
        // lessonCount prints as "null" inside 全…集.
        val itemData = getItem(position)
        holder.binding.courseItemName.text = itemData?.name?:""
        // The author gets a 作者： prefix, e.g. a null authorName gives 作者：未知.
        holder.binding.courseItemAuthorTv.text = "作者：${itemData?.authorName?:"未知"}"
        holder.binding.courseItemEpisodesTv.text = "全${itemData?.lessonCount}集"
        // This Glide request is tied to the item view. coverUrl may be null when the item itself
        // is null.
        Glide.with(holder.itemView)
            .load(itemData?.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(holder.binding.courseItemIv)

        ScaleTouchHelper.attachScaleTouch(holder.binding.root, factor = 0.98f)

        // The position and the nullable itemData are captured at bind time and passed on
        // unchanged.
        holder.binding.root.setOnClickListener {
            dispatchItemClick(position, itemData, it)
        }

        // dispatchItemLongClick returns true, which tells Android the long press was handled.
        holder.binding.root.setOnLongClickListener {
            dispatchItemLongClick(position, itemData, it)
        }
    }

    /**
     * Both callbacks may receive a null table for placeholder rows. A null callback ignores the
     * gesture.
     */
    var onItemClickListener: ((position: Int, table:CourseInfoTable?) ->Unit)?=null
    var onItemLongClickListener: ((position: Int, table:CourseInfoTable?) ->Unit)?=null

    private fun dispatchItemClick(position: Int, table:CourseInfoTable?, view:View){
        onItemClickListener?.invoke(position, table)
    }

    /**
     * Returns true whether or not a listener is set, so a long press counts as handled either way.
     */
    private fun dispatchItemLongClick(position: Int, table:CourseInfoTable?, view:View):Boolean{
        onItemLongClickListener?.invoke(position, table)
        return true
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseTableViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_course, parent, false)
        return CourseTableViewHolder(itemView)
    }


}

/*
 * Turns paged CourseInfoVo items into course cards. PagingDataAdapter supplies items through
 * getItem and compares them with DIFF_CALLBACK. bindItem fills in the title, author and lesson
 * count and loads the cover with Glide. Tapping a card passes its position and item to
 * onItemClickListener.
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
import com.galralor.derek.score.network.vo.CourseInfoVo

/**
 * 课程列表
 */
class CourseInfoAdapter : PagingDataAdapter<CourseInfoVo, CourseInfoAdapter.CourseViewHolder>(
    DIFF_CALLBACK) {

    /**
     * Null means taps are ignored. When set, the callback always gets a non-null item, because
     * bindItem returns early on null.
     */
    var onItemClickListener: ((position: Int, itemData:CourseInfoVo) ->Unit)?=null

    private fun dispatchItemClick(position: Int, itemData:CourseInfoVo, view:View){
        onItemClickListener?.invoke(position, itemData)
    }

    class CourseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding: CourseItemBinding = CourseItemBinding.bind(itemView)
    }

    companion object {
        /**
         * areItemsTheSame compares whole objects with equals. areContentsTheSame compares only id.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CourseInfoVo>() {
            override fun areItemsTheSame(oldItem: CourseInfoVo, newItem: CourseInfoVo): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: CourseInfoVo, newItem: CourseInfoVo): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }


    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: CourseViewHolder, position: Int) {
        // getItem can return null for a placeholder that has not loaded yet. In that case nothing
        // is bound and no click listener is set.
        val itemData = getItem(position)?:return
        holder.binding.courseItemName.text = itemData.title
        holder.binding.courseItemAuthorTv.text = itemData.authorName
        // Shows the lesson count as 全N节, e.g. lessonCount 12 gives 全12节.
        holder.binding.courseItemEpisodesTv.text = "全${itemData.lessonCount}节"
        // Glide shows pic_loading while coverUrl is loading and pic_load_error if the load fails.
        Glide.with(holder.itemView.context)
            .load(itemData.coverUrl)
            .placeholder(DrawableRes.pic_loading)
            .error(DrawableRes.pic_load_error)
            .into(holder.binding.courseItemIv)

        // Each bind passes the scale factor 0.98f to the shared touch helper.
        ScaleTouchHelper.attachScaleTouch(holder.binding.root, factor = 0.98f)
        // The click reports the position and item captured when the row was bound.
        holder.binding.root.setOnClickListener {
            dispatchItemClick(position, itemData, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutRes.item_course, parent,false)
        return CourseViewHolder(itemView)
    }
}

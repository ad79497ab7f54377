/*
 * Shows one course's lessons from a list the adapter owns. replaceItems swaps in a new list, and
 * the two mark methods set isSubs to 1 in place and then redraw. bindItem draws each row and sends
 * clicks to onItemClickListener with the row's position and lesson.
 */
package course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import com.galralor.derek.score.course.LayoutIds
import com.galralor.derek.score.network.vo.CourseLessonVO
import course.binding.ChapterItemBinding

/**
 * 单个课程内的章节列表
 */
class ChapterAdapter() : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ChapterItemBinding.bind(itemView)
    }

    /**
     * bindItem and getItemCount read this list. Changes made to it directly don't appear until a
     * notify call, which replaceItems and the mark methods make.
     */
    val items: ArrayList<CourseLessonVO> = ArrayList()

    /**
     * Null means clicks do nothing. The lesson argument is declared nullable, but
     * dispatchItemClick only ever passes a non-null item.
     */
    var onItemClickListener: ((position: Int, itemData:CourseLessonVO?) ->Unit)?=null

    private fun dispatchItemClick(position: Int, itemData:CourseLessonVO, view:View){
        onItemClickListener?.invoke(position, itemData)
    }

    /**
     * Clearing first means no old rows remain. An empty list leaves the adapter empty, and every
     * row is redrawn.
     */
    fun replaceItems(list: List<CourseLessonVO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 更新全部已经订阅
     */
    fun markAllSubscribed(position: Int) {
        items.forEach {
            it.isSubs = 1
        }
        notifyDataSetChanged()
    }

    /**
     * 单个已经订阅
     */
    fun markSubscribedAt(position: Int) {
        // Only the item whose index equals position changes; all other items keep their isSubs.
        // Only that one row is then refreshed.
        items.forEachIndexed { index, courseLessonVO ->
            if (index == position) {
                courseLessonVO.isSubs = 1
            }
        }
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: ChapterViewHolder, position: Int) {
        val itemData = items[position]
        // Joins the sequence number and the title with four spaces, e.g. 3 and "Intro" give "3
        // Intro".
        holder.binding.chapterTitleTv.text =
            itemData.sequenceNumber.toString() + "    " + itemData.title

        // The lock icon is hidden only when isSubs is 1; any other value shows it.
        holder.binding.itemChapterLockIv.isVisible = !(itemData.isSubs == 1)


        // This runs on every bind, including binds of recycled rows.
        ScaleTouchHelper.attachScaleTouch(holder.binding.root)

        // The lambda captures position and itemData at bind time, and the click reports those
        // captured values.
        holder.binding.root.setOnClickListener {
            dispatchItemClick(position, itemData, it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_course_chapter, parent,false)
        return ChapterViewHolder(itemView)
    }


}

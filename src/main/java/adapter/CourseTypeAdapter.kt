/*
 * Shows course types as a list of cards, each with an icon loaded by Glide and a name. The caller
 * supplies data through setItems, which copies it into the adapter's own list and redraws every
 * row. The caller also registers one click listener, which receives the bound position and its
 * CourseTypeVo. Focus changes swap the card background between its focused and normal drawables.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMainCourseTypeBinding
import app.resources.DrawableRes
import animation.ScaleTouchHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galralor.derek.score.LayoutRes
import com.galralor.derek.score.network.vo.CourseTypeVo

class CourseTypeAdapter : RecyclerView.Adapter<CourseTypeAdapter.CourseTypeViewHolder>() {

    private var items: ArrayList<CourseTypeVo> = ArrayList()
    private var onItemClickListener: ((Int, CourseTypeVo) -> Unit)? = null

    override fun onBindViewHolder(holder: CourseTypeViewHolder, position: Int) {
        val vo = items[position]
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded image on disk. The
        // loading drawable shows while fetching, and the course icon replaces a failed load.
        Glide.with(holder.itemView.context).load(vo.imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(DrawableRes.pic_loading).error(DrawableRes.icon_course)
            .into(holder.binding.typeIcon)
        holder.binding.typeName.text = vo.name
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view?.setBackgroundResource(DrawableRes.bg_instrument_item_focuse)
            } else {
                view?.setBackgroundResource(DrawableRes.bg_instrument_item)
            }
        }
        ScaleTouchHelper.scaleTouch(holder.binding.root, 0.98f)
        holder.binding.root.setOnClickListener {
            // The position passed here is the one captured at bind time, not one read from the
            // holder when the click happens.
            onItemClickListener?.invoke(position, vo)
        }
    }

    inner class CourseTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemMainCourseTypeBinding = ItemMainCourseTypeBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseTypeViewHolder {
        return CourseTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes.item_main_couser_type,
                parent,
                false
            )
        )
    }

    fun setItems(list: List<CourseTypeVo>) {
        // Clearing and refilling the adapter's own list means later changes to the caller's list
        // don't reach the adapter until setItems runs again.
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // 设置项目点击监听器的方法
    fun setOnItemClickListener(listener: ((Int, CourseTypeVo) -> Unit)?) {
        onItemClickListener = listener
    }
}

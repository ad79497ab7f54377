/*
 * Shows MemberSubsPlanVo plans as selectable rows with a duration, the current and struck original
 * price, an optional tag, optional bonus time and an image. setItems refills the adapter's own
 * list. onBindViewHolder fills each row and wires its focus and click handlers. A click runs
 * selectItem, which moves the isSelect flag, redraws the affected rows and calls the listener. The
 * isSelect flags on the plan objects hold the selection, and each row's focus handler reads them
 * again.
 */
package adapters

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutRes
import app.ui.binding.VipItemBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.vo.MemberSubsPlanVo

class MemberPlanAdapter : RecyclerView.Adapter<MemberPlanAdapter.MemberPlanViewHolder>() {
    private var items = mutableListOf<MemberSubsPlanVo>()
    /**
     * Receives the index and the plan only when a click changes the selection.
     */
    private var onSelectListener: ((Int, MemberSubsPlanVo) -> Unit)? = null

    class MemberPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: VipItemBinding = VipItemBinding.bind(itemView)
    }

    fun setOnSelectListener(listener: ((Int, MemberSubsPlanVo) -> Unit)?) {
        onSelectListener = listener
    }

    /**
     * Starts at -1, so with no plan flagged, no row counts as the previous selection.
     */
    private fun selectItem(position: Int) {
        var lastSelect = -1
        // One pass clears every flag except the one at position and notes the last row that was
        // flagged before.
        items.forEachIndexed { index, mediaPrice ->
            if (mediaPrice.isSelect) {
                lastSelect = index
            }
            mediaPrice.isSelect = (index == position)
        }

        // A click on the row already selected does nothing. Otherwise, the old row (when one
        // existed) and the new row are redrawn, and then the listener runs.
        if (lastSelect != position) {
            if (lastSelect >= 0) notifyItemChanged(lastSelect)
            notifyItemChanged(position)
            onSelectListener?.invoke(position, items[position])
        }
    }

    fun setItems(rvs: List<MemberSubsPlanVo>?) {
        this.items.clear()
        // Null and empty both give an empty adapter. Entries are copied, so later changes to the
        // caller's list do not affect it.
        if (!rvs.isNullOrEmpty()) {
            this.items.addAll(rvs)
        }
        notifyDataSetChanged()
    }


    fun getItems(): List<MemberSubsPlanVo> {
        return items
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MemberPlanViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_vip_view, parent, false)
        return MemberPlanViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MemberPlanViewHolder,
        position: Int
    ) {
        val item = items[position]
        // daysUnit 0 and 1 pick their own unit words, and any other value falls to the last one;
        // for example, days 3 with daysUnit 1 gives "3 个月".
        holder.binding.itemVipName.text = "${item.days} ${if (item.daysUnit == 0)
            "天" else if (item.daysUnit == 1) "个月" else "年"}"
        holder.binding.itemVipPrice.text = "¥${item.price}"

        val text = "¥${item.originalPrice}"
        val spannable = SpannableString(text)
        // Here the strike covers the whole text, ¥ sign included.
        spannable.setSpan(StrikethroughSpan(), 0, text.length, 0)
        holder.binding.itemVipOriginalPrice.text = spannable

        if (!item.tag?.trim().isNullOrEmpty()) {
            holder.binding.itemVipTag.visibility = View.VISIBLE
            holder.binding.itemVipTag.text = item.tag
        } else {
            holder.binding.itemVipTag.visibility = View.INVISIBLE
        }
        if (item.isSelect) {
            holder.binding.root.setBackgroundResource(app.resources.DrawableRes.shape_tab_select_bg)
        } else {
            holder.binding.root.setBackgroundDrawable(null)
        }
        // A null give counts as 0 and hides the bonus line. For give 7, giveUnit 1 formats the
        // month string with 7, 2 uses the year string, and any other unit uses the generic time
        // string.
        if ((item.give ?: 0) > 0) {
            holder.binding.itemVipGiveTime.visibility = View.VISIBLE
            holder.binding.itemVipGiveTime.text = when (item.giveUnit) {
                1 -> {
                    holder.itemView.context.resources.getString(
                        app.resources.AppStrings.open_vip_give_month,
                        item.give
                    )
                }

                2 -> {
                    holder.itemView.context.resources.getString(
                        app.resources.AppStrings.open_vip_give_year,
                        item.give
                    )
                }

                else -> {
                    holder.itemView.context.resources.getString(
                        app.resources.AppStrings.open_vip_give_time,
                        item.give
                    )
                }
            }
        } else {
            holder.binding.itemVipGiveTime.visibility = View.GONE
        }
        // The image loads on every bind, so a recycled holder shows this plan's picture.
        Glide.with(holder.itemView.context)
            .load(item.imageUrl)
            .into(holder.binding.itemVipIv)

        // The handler reads isSelect when focus changes, so it reflects selections made after
        // binding.
        holder.binding.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (item.isSelect) {
                    holder.binding.root.setBackgroundResource(app.resources.DrawableRes.shape_tab_select_bg_focus)
                } else {
                    holder.binding.root.setBackgroundResource(app.resources.DrawableRes.shape_tab_bg_focus)
                }
            } else {
                if (item.isSelect) {
                    holder.binding.root.setBackgroundResource(app.resources.DrawableRes.shape_tab_select_bg)
                } else {
                    holder.binding.root.background = null
                }
            }
        }
        animation.ScaleTouchHelper.attachScaleTouch(holder.binding.root)
        // The position is captured at bind time.
        holder.binding.root.setOnClickListener { view ->
            selectItem(position)
        }
    }

    override fun getItemCount(): Int = items.size
}

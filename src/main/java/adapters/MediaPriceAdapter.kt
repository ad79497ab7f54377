/*
 * Shows MediaPrice options as selectable rows and reports which one the user picks. setItems
 * refills the adapter's own list and redraws it. onBindViewHolder fills each row and wires its
 * focus and click handlers. A click runs selectItem, which moves the isSelect flag to that row,
 * redraws the changed rows and calls the listener. The isSelect flags on the MediaPrice objects
 * hold the selection, and each row's focus handler reads them again.
 */
package adapters

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.IdRes
import app.resources.LayoutRes
import app.ui.binding.MediaPriceItemBinding
import com.galralor.derek.score.base.entity.MediaPrice

class MediaPriceAdapter : RecyclerView.Adapter<MediaPriceAdapter.MediaPriceViewHolder>() {
    /**
     * setItems clears and refills this list rather than replacing it, so getItems always hands
     * back the same object.
     */
    private var items = mutableListOf<MediaPrice>()
    private var onSelectListener: ((Int, MediaPrice) -> Unit)? = null

    class MediaPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: MediaPriceItemBinding = MediaPriceItemBinding.bind(itemView)
    }

    fun getOnSelectListener(): ((Int, MediaPrice) -> Unit)? {
        return onSelectListener
    }

    fun setOnSelectListener(listener: ((Int, MediaPrice) -> Unit)?) {
        onSelectListener = listener
    }

    /**
     * In one pass, this clears the flag on every row except position and records in lastSelect the
     * last row that was flagged before the pass.
     */
    private fun selectItem(position: Int) {
        var lastSelect = -1
        items.forEachIndexed { index, mediaPrice ->
            if (mediaPrice.isSelect) {
                lastSelect = index
            }
            mediaPrice.isSelect = (index == position)
        }

        // A click on the row already selected changes nothing and fires no listener. For example,
        // with row 1 flagged, a click on row 2 redraws rows 1 and 2 and passes (2, items[2]).
        if (lastSelect != position) {
            notifyItemChanged(lastSelect)
            notifyItemChanged(position)
            if (onSelectListener != null) {
                onSelectListener!!(position, items[position])
            }
        }
    }

    /**
     * Null and empty both leave the adapter empty. Entries are copied in, so later changes to the
     * caller's list do not reach it.
     */
    fun setItems(rvs: List<MediaPrice>?) {
        this.items.clear()
        if (rvs != null && rvs.isNotEmpty()) {
            this.items.addAll(rvs)
        }
        notifyDataSetChanged()
    }


    fun getItems(): List<MediaPrice> {
        return items
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MediaPriceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_media_price_view, parent, false)
        return MediaPriceViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MediaPriceViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.binding.vipName.text = item.name
        val text = "¥${item.originPrice}"
        val spannable = SpannableString(text)
        // The strike starts at index 1, so the currency sign stays plain: originPrice 30 gives
        // "¥30" with only "30" struck.
        spannable.setSpan(StrikethroughSpan(), 1, text.length, 0)
        holder.binding.originalPrice.text = spannable
        // A presentPrice of "0" or "0.00" shows the free string; a value such as "9.9" shows as
        // "¥9.9".
        holder.binding.presentPrice.text =
            if (item.presentPrice != "0" && item.presentPrice != "0.00") "¥${item.presentPrice}" else holder.itemView.resources.getString(
                app.resources.AppStrings.free
            )

        // For buyType 3, the prices are hidden and one summary view is shown per equityList entry.
        // Any other type shows both prices and hides the equity area.
        if (item.buyType == 3) {
            holder.binding.vipIcon.visibility = View.VISIBLE
            holder.binding.originalPrice.visibility = View.GONE
            holder.binding.presentPrice.visibility = View.GONE
            holder.binding.equityLayout.visibility = View.VISIBLE
            // Holders are recycled, so old equity views are removed first; otherwise a rebind
            // would add them again. A null equityList leaves the area empty.
            holder.binding.equityLayout.removeAllViews()
            item.equityList?.forEach { equity ->
                val equityView = LayoutInflater.from(holder.itemView.context)
                    .inflate(LayoutRes.layout_equity_summary, null, false)
                val nameTv: TextView = equityView.findViewById(IdRes.equityNameTv)
                nameTv.text = equity
                holder.binding.equityLayout.addView(equityView)
            }
        } else {
            holder.binding.shortDramTip.text = ""
            holder.binding.vipIcon.visibility = View.GONE
            holder.binding.originalPrice.visibility = View.VISIBLE
            holder.binding.presentPrice.visibility = View.VISIBLE
            holder.binding.equityLayout.visibility = View.GONE
        }

        // A tag of only spaces counts as missing. INVISIBLE keeps the tag's space in the layout.
        if (!item.tagText?.trim().isNullOrEmpty()) {
            holder.binding.vipTag.visibility = View.VISIBLE
            holder.binding.vipTag.text = item.tagText
        } else {
            holder.binding.vipTag.visibility = View.INVISIBLE
        }
        if (item.isSelect) {
            holder.binding.root.setBackgroundResource(app.resources.DrawableRes.shape_tab_select_bg)
        } else {
            holder.binding.root.setBackgroundResource(0)
        }
        // The handler reads item.isSelect when focus changes, not at bind time, so it follows
        // later selectItem changes to the same object.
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
                    holder.binding.root.setBackgroundResource(0)
                }
            }
        }
        if (item.isSelect) {
            holder.binding.root.setBackgroundResource(app.resources.DrawableRes.bg_item_selected)
        } else {
            holder.binding.root.setBackgroundResource(0)
        }
        animation.ScaleTouchHelper.attachScaleTouch(holder.binding.root)
        // The position is captured at bind time.
        holder.binding.root.setOnClickListener { view ->
            selectItem(position)
        }
    }

    override fun getItemCount(): Int = items.size
}

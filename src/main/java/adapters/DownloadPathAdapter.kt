/*
 * Shows download destinations as radio-button rows, each with a label and, unless a system
 * property hides it, the free and total space of its path. A click goes through handleItemClick,
 * which first moves the single selection in updateSelection and then hands the position and item
 * to onItemClickListener. Focus swaps each row between a grey and a grey focus background. The
 * list starts empty and is filled only by setItems, which rebinds every row.
 */
package adapters

import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.FormatUtils
import app.device.SystemPropertyUtils
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.ui.binding.DownloadPathItemBinding
import log.AppLog

class DownloadPathAdapter : RecyclerView.Adapter<DownloadPathAdapter.DownloadViewHolder>() {

    /**
     * setItems copies references into this list, so later changes to the caller's list don't reach
     * the rows. The selected flags written here still land on the caller's own DownloadItem
     * objects.
     */
    private val items = ArrayList<DownloadItem>()
    var onItemClickListener: ((Int, DownloadItem) -> Unit)? = null

    class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = DownloadPathItemBinding.bind(itemView)
    }

    /**
     * Replaces the list in place and redraws every row.
     */
    fun setItems(newItems: List<DownloadItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Clears every selected flag except the one at newPosition and remembers the last row that was
     * selected. For example, with row 1 selected, a click on row 2 redraws rows 1 and 2, while a
     * second click on row 1 redraws nothing.
     */
    private fun updateSelection(newPosition: Int) {
        var oldPosition: Int = -1
        items.forEachIndexed { index, item ->
            if (item.selected) {
                oldPosition = index
            }
            item.selected = (index == newPosition)
        }
        if (oldPosition != newPosition) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(newPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_download_path, parent, false)
        return DownloadViewHolder(view)
    }

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        val item = items[position]
        
        holder.binding.itemDownloadPthRb.isChecked = item.selected
        holder.binding.itemDownloadPthRb.text = item.label
        
        // If either boolean system property is set, the space line is hidden on every row.
        if (SystemPropertyUtils.getBooleanProperty("persist.sys.ktv.hide_local") ||
            SystemPropertyUtils.getBooleanProperty("ro.galralor.flash.feigned")) {
            holder.binding.itemDownloadPathCanUseTv.visibility = View.GONE
        } else {
            holder.binding.itemDownloadPathCanUseTv.visibility = View.VISIBLE

            holder.binding.itemDownloadPathCanUseTv.text = describeStorage(item.path)
        }
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->

            setFocusBackground(v, hasFocus)
        }
        holder.itemView.setOnClickListener {
            // handleItemClick updates the selection before it calls the listener, so the listener
            // already sees the new selected flags.
            handleItemClick(this@DownloadPathAdapter, position, item, it)
        }
    }

    /**
     * Returns the available size and the total size joined by fixed text, or an empty string for a
     * null or empty path. A path that StatFs rejects also gives an empty string.
     */
    fun describeStorage(mountPoint: String?): String {
        AppLog.debug("挂载路径："+mountPoint)
        if (mountPoint.isNullOrEmpty()) {
            return ""
        }

        // A path that is no longer mounted, such as a removed USB disk, shows no sizes.
        val stat = try { StatFs(mountPoint) } catch (e: IllegalArgumentException) { return "" }
        // StatFs.availableBytes counts only the space usable by apps, which can be less than the
        // free space.
        val availableBytes: Long = stat.availableBytes
        val totalBytes: Long = stat.totalBytes

        val availableSize = FormatUtils.formatSize(availableBytes)
        val totalSize = FormatUtils.formatSize(totalBytes)

        val result = "${availableSize}可用/共${totalSize}"

        // 打印信息
        AppLog.debugWithTag("USB Disk", "Available space: $availableSize")
        AppLog.debugWithTag("USB Disk", "Total space: $totalSize")
        return result
    }

    override fun getItemCount(): Int = items.size

    companion object {
        fun handleItemClick(
            adapter: DownloadPathAdapter,
            position: Int,
            item: DownloadItem,
            view: View
        ) {
            adapter.updateSelection(position)
            adapter.onItemClickListener?.invoke(position, item)
        }

        private fun setFocusBackground(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                view.setBackgroundResource(DrawableRes.bg_default_grey_focus)
            } else {
                view.setBackgroundResource(DrawableRes.bg_default_grey)
            }
        }
    }

    /**
     * The fields are mutable, and selected is rewritten by updateSelection on each click.
     */
    class DownloadItem {
        var label: String = ""
        var path: String = ""
        var selected: Boolean = false
    }
}

/*
 * Lists download tasks, showing each task's title, progress bar, downloaded size, speed and a
 * status icon. A full bind fills every view and wires the status icon and the delete icon to two
 * listeners that the caller sets. A partial bind triggered with a "progress" payload refreshes
 * only the progress bar, size, speed and icon, so frequent progress updates avoid rebinding titles
 * and listeners. Status codes map to icons in updateStatusIcon, which both binds call after
 * setting the speed text.
 */
package adapter

import download.DownloadTask
import animation.ScaleTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemDownloadListBinding
import app.resources.AppStrings
import com.galralor.derek.score.DrawableRes
import com.galralor.derek.score.LayoutRes
import animation.FormatUtils

class DownloadListAdapter : RecyclerView.Adapter<DownloadListAdapter.DownloadViewHolder>() {

    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onItemActionListener: ((Int, DownloadTask) -> Unit)? = null

    private var items: List<DownloadTask> = ArrayList()

    override fun onBindViewHolder(
        holder: DownloadViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = items[position]
        // 仅更新进度相关的视图
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Payloads other than "progress" are ignored, leaving the row as it was.
        if (payloads.contains("progress")) {
            holder.binding.progressBar.progress = item.progress
            holder.binding.currentSize.text = "${FormatUtils.formatSize(item.downloadedBytes)}"
            holder.binding.speed.text = "${FormatUtils.formatSize(item.speed)}/s"
            // This runs after the speed text is set, so status 4 can overwrite that text with the
            // completed string.
            updateStatusIcon(holder, item.status)
        }
    }

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        val item = items[position]
        // Rows are numbered from 1, so the row at position 0 shows "1".
        holder.binding.index.text = "${holder.layoutPosition + 1}"
        holder.binding.title.text = item.title
        holder.binding.subName.text = item.subName
        holder.binding.currentSize.text = "${FormatUtils.formatSize(item.downloadedBytes)}"
        holder.binding.speed.text = "${FormatUtils.formatSize(item.speed)}/s"
        holder.binding.progressBar.progress = item.progress
        updateStatusIcon(holder, item.status)
        ScaleTouchHelper.scaleTouch(holder.binding.icon)
        ScaleTouchHelper.scaleTouch(holder.binding.deleteIcon)
        // 设置事件监听器
        holder.binding.icon.setOnClickListener {
            // layoutPosition is read when the click happens, so the index passed reflects the
            // row's current place.
            onItemClickListener?.invoke(holder.layoutPosition)
        }
        holder.binding.deleteIcon.setOnClickListener {
            // The task passed is the one captured at bind time, while the index is read at click
            // time.
            onItemActionListener?.invoke(holder.layoutPosition, item)
        }
    }

    /**
     * Statuses 0, 1, 2, 3 and 5 show the icon, each with its own drawable. Status 4 hides the icon
     * and replaces the speed text with the completed string. Any other value changes nothing, so a
     * recycled row keeps whatever icon it last had.
     */
    private fun updateStatusIcon(holder: DownloadViewHolder, status: Int) {
        when (status) {
            0 -> {
                holder.binding.icon.run {
                    visibility = View.VISIBLE
                    setImageResource(DrawableRes.ic_download_down)
                }
            }

            1 -> {
                holder.binding.icon.run {
                    visibility = View.VISIBLE
                    setImageResource(DrawableRes.ic_download_wait)
                }
            }

            2 -> {
                holder.binding.icon.run {
                    visibility = View.VISIBLE
                    setImageResource(DrawableRes.ic_download_pause)
                }
            }

            3 -> {
                holder.binding.icon.run {
                    visibility = View.VISIBLE
                    setImageResource(DrawableRes.ic_download_downloading)
                }
            }

            4 -> {
                holder.binding.icon.run {
                    visibility = View.GONE
                }
                holder.binding.speed.text = holder.itemView.resources.getString(AppStrings.download_complete)
            }

            5 -> {
                holder.binding.icon.run {
                    visibility = View.VISIBLE
                    setImageResource(DrawableRes.ic_download_error)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        return DownloadViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutRes.item_download_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemDownloadListBinding = ItemDownloadListBinding.bind(itemView)
    }

    fun setItems(list: ArrayList<DownloadTask>) {
        // The caller's list is stored by reference, so the adapter reads any later changes to that
        // list; RecyclerView only learns of them through notify calls.
        this.items = list
        notifyDataSetChanged()
    }

    // 设置删除按钮点击监听的方法
    fun setOnActionListener(listener: ((Int, DownloadTask) -> Unit)?) {
        onItemActionListener = listener
    }

    // 设置项目点击监听器的方法
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }
}

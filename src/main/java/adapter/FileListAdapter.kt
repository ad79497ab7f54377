/*
 * Shows a file browser list whose rows are device roots, folders, files and a "返回上一级" entry for
 * going up. Icons come from isFile, the path and the size field. Labels come from StorageUtils for
 * device roots and from the base name otherwise, and a check box appears in select mode. Call
 * setDevices before setItems, since setItems uses the device list to decide whether to prepend the
 * back entry, and setDevices does not refresh the rows itself.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemFileBinding
import animation.FileUtils
import app.device.StorageUtils
import app.resources.AppStrings
import app.resources.DrawableRes
import com.galralor.derek.score.entity.FileItem

class FileListAdapter : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {
    private var items: ArrayList<FileItem> = ArrayList()
    private var devices: ArrayList<String> = ArrayList()
    private var onItemClickListener: ((Int, FileItem) -> Unit)? = null
    private var selectMode: Boolean = false

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = items[position]
        // When isFile is true, the icon is the back arrow for the back entry and a folder for
        // anything else. When it is false, size 1 to 4 picks an image, music, video or app icon,
        // and any other size picks the unknown-file icon.
        if (item.isFile) {
            if (item.path == "返回上一级") {
                holder.binding.icon.setImageResource(DrawableRes.ic_file_back)
            } else {
                holder.binding.icon.setImageResource(DrawableRes.ic_folder)
            }
        } else {
            when (item.size) {
                1 -> {
                    holder.binding.icon.setImageResource(DrawableRes.ic_images)
                }

                2 -> {
                    holder.binding.icon.setImageResource(DrawableRes.ic_music)
                }

                3 -> {
                    holder.binding.icon.setImageResource(DrawableRes.ic_video)
                }

                4 -> {
                    holder.binding.icon.setImageResource(DrawableRes.ic_app)
                }

                else -> {
                    holder.binding.icon.setImageResource(com.galralor.derek.score.DrawableRes.ic_file_unkown)
                }
            }
        }
        var label = ""
        // Device roots get a storage name. A USB path gives its device name, a mounted external
        // storage root gets the internal card label, a mounted external SD path gets the external
        // card label, and anything else gets an empty label.
        if (devices.contains(item.path)) {
            val context = holder.binding.root.context
            val path = item.path
            label = if (StorageUtils.isUsbStoragePath(context, path)) {
                StorageUtils.getDeviceName(context, path)
            } else if (StorageUtils.isExternalStorageRoot(path) && StorageUtils.isMountedPath(
                    context, path
                )
            ) {
                context.getString(AppStrings.device_internal_card)
            } else if (StorageUtils.isExternalSdPath(path, context) && StorageUtils.isMountedPath(
                    context, path
                )
            ) {
                context.getString(AppStrings.device_external_card)
            } else {
                ""
            }
        } else {
            label = FileUtils.getBaseName(item.path, true)
        }
        holder.binding.label.text = label
        holder.binding.checkBox.isChecked = item.isSelected
        // 控制 CheckBox 的显示
        if (selectMode) {
            // 选择模式下显示文件夹的复选框
            if (item.isDirectory && !devices.contains(item.path) && item.path != "返回上一级") {
                holder.binding.checkBox.visibility = View.VISIBLE
            } else {
                holder.binding.checkBox.visibility = View.GONE
            }
        } else {
            holder.binding.checkBox.visibility = View.GONE
        }
        holder.binding.root.setOnClickListener {
            // The position passed is the one captured at bind time, together with the item.
            onItemClickListener?.invoke(position, item)
        }
    }

    class FileViewHolder(itemV: ListItemFileBinding) : RecyclerView.ViewHolder(itemV.root) {
        val binding: ListItemFileBinding = itemV
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val itemView = ListItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    fun setItems(list: ArrayList<FileItem>) {
        this.items = list
        // An empty list, or one whose first path is not a device root, gets the back entry at
        // index 0; a list of device roots therefore shows no back entry. The entry is inserted
        // into the caller's list itself, because that list is kept by reference.
        if (list.isEmpty() || !devices.contains(list.get(0).path)) {
            items.add(0, FileItem(false, 0, "返回上一级"))
        }
        notifyDataSetChanged()
    }

    fun setDevices(devices: ArrayList<String>) {
        this.devices = devices
    }

    fun getItems(): ArrayList<FileItem> {
        return items
    }

    fun setOnItemClickListener(listener: ((Int, FileItem) -> Unit)?) {
        onItemClickListener = listener
    }

    fun getOnItemClickListener(): ((Int, FileItem) -> Unit)? {
        return onItemClickListener
    }
}

/*
 * Shows a list of strings as clickable key views and passes the clicked string to the listener
 * from setOnItemClickListener. Each bind gives the row the normal key background, the scale touch
 * effect and the current focusable setting.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.ui.binding.KeyboardLetterItemBinding

class RecognizerAdapter : RecyclerView.Adapter<RecognizerAdapter.RecognizerViewHolder>() {
    private var items = arrayListOf<String>()
    private var onItemClickListener: ((String) -> Unit)? = null
    /**
     * Read only in onBindViewHolder, so setItemFocusable affects rows when they are next bound,
     * not those already shown.
     */
    private var focusable: Boolean = true
    inner class RecognizerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: KeyboardLetterItemBinding = KeyboardLetterItemBinding.bind(itemView)
    }

    fun setItemFocusable(focusable: Boolean) {
        this.focusable = focusable
    }

    fun setItems(recognizerList: ArrayList<String>) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show up here
        // without any redraw call.
        this.items = recognizerList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecognizerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_recognizer, parent, false)
        return RecognizerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecognizerViewHolder, position: Int) {
        val item = items[position]
        holder.binding.letterText.text = item
        holder.binding.root.setBackgroundResource(DrawableRes.keyboard_normal_bg)
        animation.ScaleTouchHelper.attachScaleTouch(holder.itemView)
        holder.itemView.setOnClickListener { view ->
            handleItemClick(position, view)
        }
        holder.binding.root.isFocusable = focusable
    }

    private fun handleItemClick(position: Int, view: View) {
        // Looks up the string at the position captured when the row was bound.
        onItemClickListener?.invoke(items[position])
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Shows an on-screen keyboard whose rows are text keys and reports each clicked key's text through
 * onKeyClickListener. Two fixed labels get their own backgrounds and all other keys share a normal
 * one. setKeys keeps the caller's list itself and rebinds every row.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import app.resources.LayoutRes
import app.ui.binding.KeyboardLetterItemBinding

class KeyboardAdapter : RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder>() {

    private var keys: ArrayList<String> = arrayListOf()
    var onKeyClickListener: ((String) -> Unit)? = null// 点击监听，返回输入的字符
    var focusable = true

    companion object {

        /**
         * Reads the key text from the adapter's current list when the click happens, not from the
         * value bound earlier.
         */
        fun dispatchKeyClick(adapter: KeyboardAdapter, position: Int, view: View) {

            // 回调被点击按键的文本
            adapter.onKeyClickListener?.invoke(adapter.keys[position])
        }
    }

    inner class KeyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding = KeyboardLetterItemBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        // 创建item布局
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_keyboard_letter, parent, false)
        return KeyViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        // 绑定数据
        val key = keys[position]
        holder.binding.rootView.text = key

        // 检查key的值来设置背景
        when (key) {
            "搜索" -> { // 使用中文描述
                holder.binding.root.setBackgroundResource(DrawableRes.keyboard_search_bg)
            }
            "删除" -> { // 使用中文描述
                holder.binding.root.setBackgroundResource(DrawableRes.keyboard_delete_bg)
            }
            else -> {
                holder.binding.root.setBackgroundResource(DrawableRes.keyboard_normal_bg)
            }
        }
        ScaleTouchHelper.attachScaleTouch(holder.itemView)
        // 处理键盘点击事件
        holder.itemView.setOnClickListener {
            dispatchKeyClick(this@KeyboardAdapter, position, it)
        }

        // focusable is read only here, at bind time, so a change shows on visible keys only after
        // they are rebound.
        holder.binding.root.isFocusable = focusable
    }

    override fun getItemCount(): Int = keys.size

    // 更新数据
    fun setKeys(keyboardList: ArrayList<String>) {
        // The reference itself is kept, so later edits to the caller's list change the keys
        // without any redraw notice.
        this.keys = keyboardList
        notifyDataSetChanged()
    }
}

/*
 * Backs a list of SettingItem entries, showing each entry's title in the item_setting layout and
 * reusing convertView when one is passed in.
 */
package com.galralor.derek.score.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.setting.SettingItem
import app.res2.IdRes
import app.res2.LayoutRes

class SettingAdapter(private val context: Context, private val items: List<SettingItem>) : BaseAdapter() {

    override fun getCount(): Int = items.size
   override fun getItem(position: Int): Any = items[position]
    /**
     * The position doubles as the id, so ids stay the same only while the list keeps its order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

     override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRes.item_setting, parent, false)

         val item = items[position]
        view.findViewById<TextView>(IdRes.tv_item_text).text = item.title
        return view
    }
}

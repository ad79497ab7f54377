package com.galralor.derek.score.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMainMenuBinding
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources.DrawableRes

/**
 * The main screen's side menu: dynamic, static and exam scores, tutorials, local, favourites and
 * the user center, in that order. A click selects the row and reports its index.
 */
class MainMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val names = intArrayOf(
        AppStrings.dynamic_score, AppStrings.static_score, AppStrings.exam_score, AppStrings.course,
        AppStrings.local, AppStrings.my_favorite, AppStrings.user_center
    ).map { context.getString(it) }
    private var selected = 0
    private var onClickItem: ((Int) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = MenuAdapter()
    }

    fun setOnClickItemListener(listener: (Int) -> Unit) {
        onClickItem = listener
    }

    fun getSelectMenuName(): String = names[selected]

    fun selectIndex(index: Int) {
        selected = index
        adapter?.notifyDataSetChanged()
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        adapter?.notifyDataSetChanged()
    }

    private inner class MenuHolder(val binding: ItemMainMenuBinding) : ViewHolder(binding.root)

    private inner class MenuAdapter : Adapter<MenuHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MenuHolder(ItemMainMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = names.size

        override fun onBindViewHolder(holder: MenuHolder, position: Int) {
            val isSelected = position == selected
            holder.binding.label.text = names[position]
            holder.binding.label.setTextColor(ContextCompat.getColor(context,
                if (isSelected) ColorIds.main_menu_select_color else ColorIds.main_menu_color))
            holder.binding.root.setBackgroundResource(if (isSelected) DrawableRes.bg_main_menu_select else DrawableRes.bg_menu_unselect)
            holder.itemView.setOnClickListener {
                // Read before selectIndex: redrawing the list leaves the holder without a position.
                val index = holder.bindingAdapterPosition
                selectIndex(index)
                onClickItem?.invoke(index)
            }
        }
    }
}

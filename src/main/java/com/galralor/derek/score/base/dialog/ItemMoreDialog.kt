/*
 * Builds a popup of stacked text items beside an anchor view and reports the chosen item through
 * onAction. The init block fills the menu in a fixed order: play, add to list unless image, delete
 * for local items or download otherwise, then a favourite item. Each item dismisses the popup
 * before calling onAction. show drops the popup below the anchor and moves focus into it.
 */
package com.galralor.derek.score.base.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.resources.AppStrings
import app.resources.DrawableRes

/**
 * 列表项的"更多"菜单：挂在条目的更多按钮旁的弹窗，点一项即关闭并回传所选动作。
 * collected: 条目在收藏列表里，收藏一项显示为取消收藏；local: 本地条目，以删除代替下载；
 * image: 看图曲谱，不进播放列表。
 */
class ItemMoreDialog(
    context: Context,
    private val anchor: View,
    collected: Boolean,
    local: Boolean,
    image: Boolean = false,
    private val onAction: (MediaItemMenuAction) -> Unit
) : PopupWindow(context) {

    enum class MediaItemMenuAction { PLAY, ADD_TO_LIST, DOWNLOAD, FAVORITE, DELETE }

    init {
        val menu = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        menu.addItem(AppStrings.action_play, MediaItemMenuAction.PLAY)
        if (!image) menu.addItem(AppStrings.action_add_to_list, MediaItemMenuAction.ADD_TO_LIST)
        if (local) {
            menu.addItem(AppStrings.delete, MediaItemMenuAction.DELETE)
        } else {
            menu.addItem(AppStrings.action_download, MediaItemMenuAction.DOWNLOAD)
        }
        // The cancel-collect label needs collected and not local: collected=true with local=true
        // still shows the plain favourite label, and both labels report FAVORITE.
        val favorite = if (collected && !local) AppStrings.cancel_collect else AppStrings.action_favorite
        menu.addItem(favorite, MediaItemMenuAction.FAVORITE)
        contentView = menu
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Lets the popup take key input so focus can move between the focusable items.
        isFocusable = true
        setBackgroundDrawable(context.getDrawable(DrawableRes.popup_background))
    }

    private fun LinearLayout.addItem(text: Int, action: MediaItemMenuAction) {
        addView(TextView(context).apply {
            setText(text)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(40, 16, 40, 16)
            isFocusable = true
            setBackgroundResource(DrawableRes.default_focus_selector)
            setOnClickListener {
                dismiss()
                onAction(action)
            }
        })
    }

    fun show() {
        showAsDropDown(anchor)
        // Requesting focus on the non-focusable menu layout passes it down to one of its focusable
        // items.
        contentView.requestFocus()
    }
}

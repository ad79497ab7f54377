/*
 * Keeps one app-wide builder and adds a draggable floating view to an activity's content view,
 * where it is found again by its tag. layout() replaces the builder, so later show calls use the
 * new settings. A click runs the listener, then shows mScorePlayListDialog if one is set.
 */
package com.galralor.derek.score.player.view

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galralor.derek.score.player.dialog.PlayListDialog
import com.galralor.derek.score.player.view.floatingview.EnFloatingView

/**
 * The floating playlist button laid over each screen the user opens, except the black-listed
 * ones. A click calls the listener and shows the score playlist dialog when one was built.
 */
object EasyFloat {

    var mScorePlayListDialog: PlayListDialog? = null
    private var builder = Builder()

    fun layout(): Builder = Builder().also { builder = it }

    fun show(activity: Activity) = builder.show(activity)

    fun dismiss(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The view is found by the EasyFloat object, which Builder.show sets as its tag.
        content.findViewWithTag<EnFloatingView>(EasyFloat)?.let { content.removeView(it) }
    }

    class Builder {
        private var blackList: List<Class<*>> = emptyList()
        private var layoutParams: FrameLayout.LayoutParams? = null
        private var dragEnable = true
        private var autoMoveToEdge = true
        private var listener: () -> Unit = {}

        /**
         * Each setter returns the builder, so calls chain.
         */
        fun blackList(list: MutableList<Class<*>>) = apply { blackList = list }
        fun layoutParams(params: FrameLayout.LayoutParams) = apply { layoutParams = params }
        fun dragEnable(enable: Boolean) = apply { dragEnable = enable }
        fun setAutoMoveToEdge(enable: Boolean) = apply { autoMoveToEdge = enable }
        fun listener(onClick: () -> Unit) = apply { listener = onClick }

        fun show(activity: Activity) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // Matches the activity's exact class, so subclasses of a listed class still get the
            // view; the tag check keeps one view per content view.
            if (activity.javaClass in blackList || content.findViewWithTag<EnFloatingView>(EasyFloat) != null) {
                return
            }
            val view = EnFloatingView(activity)
            view.tag = EasyFloat
            view.setDragEnable(dragEnable)
            view.setAutoMoveToEdge(autoMoveToEdge)
            view.setOnClickListener {
                listener()
                mScorePlayListDialog?.show()
            }
            // Without layoutParams the view wraps its content at the frame's default position.
            content.addView(view, layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

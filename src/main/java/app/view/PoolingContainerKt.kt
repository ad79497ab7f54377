/*
 * Gives each view a listener holder, created on demand and stored under a view tag. Callers can
 * dispose the holders of a view and all its descendants, or of a group's direct children only.
 * They can also mark a view as a pooling container through a second tag.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

internal val poolingContainerListenerHolderTag = ViewTags.pooling_container_listener_holder_tag

internal val isPoolingContainerTag = ViewTags.is_pooling_container_tag

/**
 * allViews includes this view itself as well as every nested descendant.
 */
fun View.disposeDescendants() {
    allViews.forEach { view ->
        view.getPoolingContainerListenerHolder().dispose()
    }
}

fun ViewGroup.disposeChildren() {
    children.forEach { view ->
        view.getPoolingContainerListenerHolder().dispose()
    }
}

/**
 * Attaches a new holder on first access, so disposing a view that never had one still creates and
 * tags a holder.
 */
private fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    var holder = getTag(poolingContainerListenerHolderTag) as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(poolingContainerListenerHolderTag, holder)
    }
    return holder
}

fun View.setPoolingContainer(isPoolingContainer: Boolean) {
    setTag(isPoolingContainerTag, isPoolingContainer)
}

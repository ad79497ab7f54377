package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Measures and lays out [view] at [width] x [height] pixels, as a screen that has drawn it would. */
fun layOut(view: View, width: Int, height: Int) {
    view.measure(0, 0)
    view.layout(0, 0, width, height)
}

/** [view] and every view below it, in drawing order. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The text of every text view in [view], in drawing order. */
fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }

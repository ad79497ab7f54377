/*
 * Checks PageStateLayoutView on its own under a plain Application. An added content view is hidden
 * while the error state shows its message and retry button, and shown again once the state returns
 * to CONTENT.
 */
package com.galralor.derek.score.base.view.pagestates

import android.app.Application
import android.view.View
import android.widget.TextView
import app.resources.IdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageStateLayoutViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun showsOnlyTheViewOfTheCurrentStateOverTheContent() {
        val layout = PageStateLayoutView(context)
        val content = View(context)
        layout.addView(content)
        var retried = 0
        // Counts retry clicks, so the test can prove that one click calls the listener exactly
        // once.
        layout.setErrorStateRetryListener { retried++ }

        layout.showState(pagestate.PageState(PageStateLayoutView.PageState.ERROR, "播放地址为空"))

        assertEquals(View.VISIBLE, layout.errorView.visibility)
        assertEquals(View.GONE, layout.emptyView.visibility)
        // The content becomes INVISIBLE while the unused state views are GONE.
        assertEquals(View.INVISIBLE, content.visibility)
        val message = layout.errorView.findViewById<TextView>(IdRes.text_status_layout_exception_tv)!!
        assertEquals("播放地址为空", message.text.toString())
        layout.errorView.findViewById<View>(IdRes.text_status_layout_exception_refresh)!!.performClick()
        assertEquals(1, retried)

        // The overload that takes a bare state, with no message.
        layout.showState(PageStateLayoutView.PageState.CONTENT)

        assertEquals(PageStateLayoutView.PageState.CONTENT, layout.pageState)
        assertEquals(View.GONE, layout.errorView.visibility)
        assertTrue(content.visibility == View.VISIBLE)
    }
}

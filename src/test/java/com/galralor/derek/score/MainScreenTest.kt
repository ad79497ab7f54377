package com.galralor.derek.score

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.runLooper

/** The main screen as the splash hands over to it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            Backend.server
        }
    }

    @Test
    fun dynamicScoreTileShowsTheHomePageTypes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.mainInstrumentRv)

        main.findViewById<View>(R.id.musicScoreTab).performClick()
        runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1600, 900)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mainContainer).visibility)
        val names = (0 until list.childCount).map { i ->
            (list.getChildAt(i) as android.view.ViewGroup).let { row ->
                (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text?.toString() }
            }
        }.flatten()
        assertEquals(listOf(true, true), listOf("流行" in names, "古典" in names))
        assertEquals(false, "儿歌" in names)
    }
}

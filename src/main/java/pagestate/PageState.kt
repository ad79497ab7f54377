package pagestate

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView

/** What a page shows, as a view model hands it to PageStateLayoutView, with an optional message. */
data class PageState(
    val state: PageStateLayoutView.PageState,
    val message: String? = null
)

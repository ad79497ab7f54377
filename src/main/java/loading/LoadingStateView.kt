package loading

import android.view.View

/** The view shown while a page loads. */
interface LoadingStateView {
    fun setPromptMessage(msg: String)
    fun setLoadingVisible(visible: Boolean)
    fun getView(): View
}

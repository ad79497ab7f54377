/*
 * Reloads the download list through the activity's view model, then shows a toast saying the
 * download path has changed.
 */
package com.galralor.derek.score

import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.viewmodel.DownloadListViewModel
import app.toast.ToastManager

class DownloadPathChangedAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val viewModel: DownloadListViewModel? = activity.viewModel
        viewModel?.loadDownloads()
        // The toast uses the application instance, not the activity, as its context.
        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("下载路径已更改")
    }
}

/*
 * Used as a confirm dialog's action: it loads the detail for the chosen collected item's media
 * type and number, then closes the dialog.
 */
package com.galralor.derek.score

import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.derek.score.user.viewmodel.MediaDetailViewModel

class CollectConfirmAction(
    private val activity: MainActivity,
    private val itemData: CollectInfoVo,
    private val confirmDialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        val viewModel: MediaDetailViewModel? = activity.viewModel
        // With a null viewModel no load happens, but the dialog below is still dismissed.
        viewModel?.loadDetail(itemData.mediaType, itemData.mediaNumber)
        confirmDialog.dismiss()
    }
}

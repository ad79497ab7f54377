/*
 * Taps mainSetIcon in code, then dismisses pickerDialog; each step is skipped when its reference
 * is null.
 */
package com.galralor.derek.score

class ClearSelectionAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.binding?.mainSetIcon?.performClick()
        activity.pickerDialog?.dismiss()
    }
}

/*
 * Scrolls mainCollectRecyclerView to the position equal to collectAdapter's item count, and does
 * nothing when the adapter is null.
 */
package com.galralor.derek.score

import app.binding.ActivityMainBinding

class SavedListCountCallback(
    private val activity: MainActivity,
    private val binding: ActivityMainBinding
) : () -> Unit {
    override fun invoke() {
        activity.collectAdapter?.itemCount?.let { binding.mainCollectRecyclerView.scrollToPosition(it) }
    }
}

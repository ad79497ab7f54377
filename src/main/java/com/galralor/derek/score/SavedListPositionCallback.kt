/*
 * Scrolls mainCollectRecyclerView to the given position, but only in PlaylistManager's online mode
 * and only when collectAdapter is set.
 */
package com.galralor.derek.score

import app.binding.ActivityMainBinding
import app.network.PlaylistManager

class SavedListPositionCallback(
    private val activity: MainActivity,
    private val binding: ActivityMainBinding
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (PlaylistManager.getMode() == PlaylistManager.MODE_ONLINE) {
            activity.collectAdapter?.let { adapter ->
                adapter.itemCount
                // Here it is still the invoke parameter, because the inner lambda names its own
                // argument adapter.
                binding.mainCollectRecyclerView.scrollToPosition(it)
            }
        }
    }
}

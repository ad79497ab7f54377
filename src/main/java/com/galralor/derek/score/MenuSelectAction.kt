/*
 * Smoothly scrolls mainMenuView until the item at the fixed position 5 is visible.
 */
package com.galralor.derek.score

import app.binding.ActivityMainBinding

class MenuSelectAction(private val binding: ActivityMainBinding) : () -> Unit {
    override fun invoke() {
        binding.mainMenuView.smoothScrollToPosition(5)
    }
}

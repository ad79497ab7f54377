/*
 * A view click handler that ignores its view and does nothing.
 */
package com.galralor.derek.score

import android.view.View

object NoOpViewClick : (View) -> Unit {
    override fun invoke(view: View) {
    }
}

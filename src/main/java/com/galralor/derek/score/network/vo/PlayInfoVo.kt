/*
 * Play data; both URLs are nullable vars and can be reassigned after construction.
 */
package com.galralor.derek.score.network.vo

data class PlayInfoVo(var videoUrl: String?, val isFavorites: Int, val isPurchase: Int, var midiUrl: String?)

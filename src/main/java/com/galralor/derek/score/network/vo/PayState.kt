/*
 * Wraps a single Boolean status in a data class.
 */
package com.galralor.derek.score.network.vo

data class PayState(val status: Boolean)

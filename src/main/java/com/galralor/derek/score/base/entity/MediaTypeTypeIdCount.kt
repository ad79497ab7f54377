/*
 * Immutable triple pairing a media type and type id with a quantity.
 */
package com.galralor.derek.score.base.entity

data class MediaTypeTypeIdCount(val mediaType: Int, val typeId: Long, val quantity: Int)

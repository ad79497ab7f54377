/*
 * Immutable value record of one image's id, name, URL and format.
 */
package com.galralor.derek.score.base.vo

data class ImagesScoreInfoVo(
    val imageId: String,
    val imageName: String,
    val imageUrl: String,
    val format: String
)

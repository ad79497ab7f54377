package com.galralor.derek.score.base.vo

/** A newer app version: what it brings (version), where its package is (url) and its MD5. */
data class AppUpdate(
    val version: Version?,
    val url: String?,
    val md5: String?
)

/*
 * Immutable value record of a login QR code's state, URL and expiry time.
 */
package com.galralor.derek.score.base.vo

data class LoginQrCodeVo(
    val state: String,
    val url: String,
    val expiresTime: Int,
)

/*
 * Immutable value holding a login page, a state and an expiry time, all nullable.
 */
package com.galralor.derek.score.base.vo

data class PhoneLoginQrCodeVo(
    val loginPage: String?,
    val state: String?,
    val expiresTime: Int?
)

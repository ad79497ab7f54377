/*
 * Immutable data class holding one account's identity, profile, device and login details; only
 * memberLevel and registrationDate may be null.
 */
package com.galralor.derek.score.network.vo

data class AccountVo(
    val id: Long,
    val avatarUrl: String,
    val nickName: String,
    val userNumber: String,
    val deviceId: String,
    val lastLoginDate: String,
    val memberLevel: String?,
    val registrationDate: String?,
    val isRegisteredUser: Int,
    val isCurrentLoginUser: Int
)

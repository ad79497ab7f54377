/*
 * Describes a device's identifiers, modes and minimum app version code; every field but
 * loginMethod is nullable.
 */
package com.galralor.derek.score.network.vo

data class DevicesVo(
    val deviceId: String?,
    val modelId: String?,
    val workMode: Int?,
    val chargeMode: Int?,
    val emergencyMode: Int?,
    val mac: String?,
    val sn: String?,
    val minAppVersionCode: Int?,
    val loginMethod: String
)

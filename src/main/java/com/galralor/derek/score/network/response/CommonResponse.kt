package com.galralor.derek.score.network.response

/**
 * The update server's answer: statusCode 1 is success, anything else a failure whose text is
 * message.
 */
data class CommonResponse<T>(
    val statusCode: Int,
    val message: String?,
    val data: T?
)

/*
 * Wraps an API payload with a status code and message; only code 200 counts as success.
 */
package com.galralor.derek.score.network.response

data class BaseResponse<T>(
    val data:T,
    val code:Int = 0,
    val msg:String= ""
){
    fun isFailed() = code != 200
}

package com.galralor.derek.score.base.vo

/**
 * 验证码
 */
data class VerificationCodeVo(
    val isSuccess: Boolean?
)

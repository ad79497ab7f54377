package com.galralor.derek.score.base.vo

/**
 * 用户信息
 */
data class UserInfoVo(
    //会员信息
    var vip: VipVo?,
    //用户信息
    val user: UserVo?,
    //用户TOKEN
    var token: String?
)

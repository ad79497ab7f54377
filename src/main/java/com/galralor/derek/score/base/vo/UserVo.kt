package com.galralor.derek.score.base.vo

/**
 * 用户基本信息
 */
data class UserVo (

    val id: String,

    val number: String,
    val nickName: String?,
    val avatarUrl: String,
    val phone: String,
    val lastLoginDate: String,
    val createTime: String
)

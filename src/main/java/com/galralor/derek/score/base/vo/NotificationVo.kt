package com.galralor.derek.score.base.vo

/**
 * @param noticeId 消息ID
 * @param noticeType 消息类型
 * @param noticeTitle 消息标题
 * @param imgUrl 图片
 * @param noticeContent 消息内容
 * @param status 是否已读
 * @param remark 消息备注（唯一标识）
 */
data class NotificationVo constructor(
    /**
     * 消息ID
     */
    val noticeId: Long,
    /**
     * 消息类型
     */
    val noticeType: Int,

    /**
     * 消息标题
     */
    val noticeTitle: String?,

    /**
     * 图片
     */
    val imgUrl: String?,

    /**
     * 消息内容
     */
    val noticeContent: String,

    /**
     * 是否已读
     */
    val status: Int,

    /**
     * 消息备注（唯一标识）
     */
    val remark: String,
    val createTime: String,
    val updateTime: String
)

package com.galralor.derek.score.base.vo

/**
 * @param id 主键
 * @param number 编号
 * @param mediaType 媒体类型 1:图片 2:视频 3:图片+视频 4:试听
 * @param name 名称
 * @param acronym 简拼
 * @param typeId 主分类ID
 * @param typeNumber 分类编号
 * @param typeName 主分类名称
 * @param singer 歌手
 * @param status 状态(仅管理台数据) copyrightId 版权ID copyrightName 版权名称 [price] 价格 [grade] 难度 [pitchId] 音调ID [pitchName] 音调 [timeId] 拍子ID [timeName] 拍子 [tempo] 速度 [lyricist] 词作 [composer] 曲作 [ossId] 文件ID [format] 乐谱格式 0:PHOTO 1:PDF [scoreKey] 乐谱下载KEY [url] 乐谱下载URL
 * @param isSubs 是否已认购 0 否 1 是
 * @param isFavorites 是否已收藏 0 否 1 是
 * @param coverUrl 乐谱封面URL
 * @param memberLockTag 会员锁标识值 正常乐谱为0 -1 无需打折即可查看乐谱（无溢价的普通专辑）
 * @param isPlayScore 暂时为预留字段 0-不是播放乐谱 1-播放乐谱
 */
data class MusicScoreVo constructor(
    /**
     * 主键
     */
    val id: String,
    /**
     * 编号
     */
    val number: String,
    /**
     * 媒体类型 1:图片 2:视频 3:图片+视频 4:试听
     */
    val mediaType: Int,
    /**
     * 名称
     */
    var name: String,
    /**
     * 简拼
     */
    val acronym: String,
    /**
     * 主分类ID
     */
    val typeId: Long,
    /**
     * 分类编号
     */
    val typeNumber: Int?,
    /**
     * 主分类名称
     */
    val typeName: String,
    /**
     * 歌手
     */
    val singer: String,
    /**
     * 状态(仅管理台数据)
     * copyrightId 版权ID
     * copyrightName 版权名称
     * [price] 价格
     * [grade] 难度
     * [pitchId] 音调ID
     * [pitchName] 音调
     * [timeId] 拍子ID
     * [timeName] 拍子
     * [tempo] 速度
     * [lyricist] 词作
     * [composer] 曲作
     * [ossId] 文件ID
     * [format] 乐谱格式 0:PHOTO 1:PDF
     * [scoreKey] 乐谱下载KEY
     * [url] 乐谱下载URL
     */
    var status: Int,
    val copyrightId: Long,
    val copyrightName: String,
    val price: Float,
    val grade: String,
    val pitchId: Long,
    val pitchName: String?,
    val timeId: Long,
    val timeName: String?,
    val tempo: Int?,
    val lyricist: String,
    val composer: String,
    val ossId: String,
    val encrypted: String,
    val format: String,
    val scoreKey: String,
    val url: String,
    /**
     * 是否已认购 0 否 1 是
     */
    var isSubs: Int,
    /**
     * 是否已收藏 0 否 1 是
     */
    var isFavorites: Int,
    /**
     * 乐谱封面URL
     */
    val coverUrl: String,
    /**
     * 会员锁标识值
     * 正常乐谱为0
     * -1 无需打折即可查看乐谱（无溢价的普通专辑）
     */
    val memberLockTag: String?,
    /**
     * 暂时为预留字段
     * 0-不是播放乐谱
     * 1-播放乐谱
     */
    val isPlayScore: Int? = 0,
)

package com.netease.daxue.model

/**
 * 消息模块
 */
data class MessageModel(
    val msgLogId: Long? = null,//消息日志id
    var isRead: Boolean? = null,//是否已读
    val msgTitle: String? = null,//消息标题
    val msgTypeId: Long? = null,//消息类型id
    val msgAbstract: String? = null,//消息摘要
    val redirectType: Int? = null,//跳转类型
    val msgTime: String? = null,//消息时间
    val msgTypeIcon: String? = null,//消息类型icon
    val msgTypeName: String? = null,//消息类型名称
    val msgImage: String? = null,//消息图片
    val msgLink: String? = null//消息跳转链接
) : BaseModel()

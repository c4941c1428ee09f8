package com.netease.daxue.model

/**
 * 会员状态
 */
data class VipStatus(
    var serviceStatus: Int? = null,
    var serviceTip: String? = null
) : BaseModel()

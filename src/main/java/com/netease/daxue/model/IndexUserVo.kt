package com.netease.daxue.model

/**
 * 用户冲刺学校点信息
 */
data class IndexUserVo(
    val type: Int? = null,
    val event: String? = null,
    val rush: Int? = null,
    val safe: Int? = null,
    val floor: Int? = null,
    val schoolNum: Int? = null,
    val cityNum: Int? = null,
    val majorNum: Int? = null,
    val img: String? = null
) : BaseModel()

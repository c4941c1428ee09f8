package com.netease.daxue.model

/**
 * 函数开关 Model
 */
data class ApiSwitchBase(
    val configInfo: ConfigInfo?,
    val switchInfo: SwitchInfo?
) : BaseModel()

package com.netease.daxue.model

/**
 * Every switch is a nullable Int, so callers must handle a missing field separately from any sent
 * value.
 */
data class SwitchInfo(
    val aliPayAN: Int?, //是否显示 支付宝支付
    val weXinPayAN: Int?, //是否显示 微信支付
    val jdPayAN: Int?, //是否显示 京东钱包
    val jdPayFlagAN: Int?, //是否显示 京东支付标识
    val channel: Int?, //当前渠道
    val surprise_match: Int?,
    val leagueMatch_cms_doc: Int?,
    val chatGiftSwitch: Int?,  //送花按钮开关
    val newUserTrain: Int?,  //新用户引导开关
    val collectData: Int?,  //埋点服务开关
    val europeCupRegion :Int? , // 是否为欧洲杯地区
    val ursWapSHttps:Int? ,// 是否开启https 开关
    val couponList: Int?    // 我的优惠券开关
) : BaseModel()

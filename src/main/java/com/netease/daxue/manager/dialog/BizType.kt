/*
 * Defines the dialog business types, each pairing a numeric code, a Chinese display name and a
 * string key.
 */
package com.netease.daxue.manager.dialog

enum class BizType(val bizType: Int, val typeName: String, val bizKey: String) {
    DEFAULT_COMMON(0, "默认通用活动图片弹窗", "default"),
    SEND_COUPON(1, "优惠券发送弹窗", "sendCoupon"),
    COUPON_USED(2, "优惠券使用弹窗", "couponUsed"),
    NOT_LOGIN_COUPON(3, "未登录提示弹窗", "notLoginCoupon"),
    NEW_YEAR_BATCH(4, "批次线更新提示", "newYearBatch"),
}

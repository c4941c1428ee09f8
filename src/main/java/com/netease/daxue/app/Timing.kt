/*
 * Trigger moments, each pairing an integer code from 0 to 6 with a Chinese display label, and
 * ANYTIME taking code 0.
 */
package com.netease.daxue.app

enum class Timing(val timing: Int, val text: String) {
    ANYTIME(0, "任何时机"),

    ENTER_INDEX(1, "进入首页"),

    ENTER_PERSONAL_CENTER(2, "进入个人中心"),

    ENTER_SCHOOL_CENTER(3, "进入大学详情页"),

    ENTER_NEWS_CENTER(4, "进入资讯详情页"),

    ENTER_UNIVERSITY(5, "大学TABLE页"),

    ENTER_NEWS_TABLE(6, "咨询TABLE页")
}

/*
 * Holds one school's record along with its enrollment-plan and admission-score figures. Every
 * field is optional with a null default, so a partial payload still builds an instance. Only focus
 * and isSelect are mutable flags, and both default to false.
 */
package com.netease.daxue.model

/**
 * Because focus and isSelect are constructor properties, flipping either one changes equals and
 * hashCode.
 */
data class School(
    val city: String? = null,
    val createTime: Long? = null,
    val dataId: String? = null,
    val logo: String? = null,
    val name: String? = null,
    val owner: String? = null,
    val property: String? = null,
    val province: String? = null,
    val rank: Int? = null,
    val schoolId: Int? = null,
    val schoolType: String? = null,
    val tags: String? = null,
    val updateTime: Long? = null,
    var focus: Boolean = false,
    val focusId: Long? = null,
    val noStyleName: String? = null,
    val planYear: Int? = null,
    val planNum: Int? = null,
    val planCode: String? = null,
    val scoreYear: Int? = null,
    val scoreNum: Int? = null,
    val minScore: Int? = null,
    val scoreRank: Int? = null,
    var isSelect: Boolean = false
) : BaseModel()

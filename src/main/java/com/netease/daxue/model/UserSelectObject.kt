/*
 * Carries a user's selection data, such as province, year, score, rank and batch, in a data class
 * whose fields are all nullable and default to null.
 */
package com.netease.daxue.model

/**
 * Every field is a mutable var except aspirationFull and aspirationSelect, which are read-only
 * vals.
 */
data class UserSelectObject(
    var batch: String? = null,
    var floor: Int? = null,
    var objectFull: String? = null,
    var objectSelect: String? = null,
    var provinceCode: String? = null,
    var provinceFullName: String? = null,
    var provinceName: String? = null,
    var policyType: Int? = null,
    var rank: Int? = null,
    var rush: Int? = null,
    var safe: Int? = null,
    var score: Int? = null,
    var userId: Int? = null,
    var year: Int? = null,
    val aspirationFull: Int? = null,
    val aspirationSelect: Int? = null
) : BaseModel()

package com.netease.daxue.model

/**
 * Each filter defaults to null, which compares unequal to an empty list.
 */
data class SchoolSearchConditionModel(
    val level: List<String>? = null,
    val property: List<String>? = null,
    val province: List<String>? = null,
    val tag: List<String>? = null,
    val type: List<String>? = null
) : BaseModel()

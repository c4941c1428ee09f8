package com.netease.daxue.model

/**
 * 专业信息
 * @param majorId 专业id
 */
data class Major(
    val code: String? = null,
    val degree: String? = null,
    val firstCategoryName: String? = null,
    val level: String? = null,
    val limitTag: List<String>? = null,
    val majorId: Int? = null,
    val name: String? = null,
    val secondCategoryName: String? = null,
    val tagList: List<String>? = null,
    val year: String? = null,
    var focus: Boolean = false,
    val focusId: Long? = null,
    var isSelect: Boolean = false
) : BaseModel()

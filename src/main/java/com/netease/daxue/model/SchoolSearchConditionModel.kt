/*
 * Carries the lists of filter options for a school search; each list, and each entry in it, may be
 * null.
 */
package com.netease.daxue.model

data class SchoolSearchConditionModel(
    val level: MutableList<String?>? = null,
    val property: MutableList<String?>? = null,
    val province: MutableList<String?>? = null,
    val tag: MutableList<String?>? = null,
    val type: MutableList<String?>? = null
) : BaseModel()

/*
 * Forms a tree of search conditions: each node's voList holds its child conditions, or null.
 */
package com.netease.daxue.model

data class MajorSearchCondition(
    var id: Int? = null,
    var name: String? = null,
    var voList: List<MajorSearchCondition>? = null
) : BaseModel()

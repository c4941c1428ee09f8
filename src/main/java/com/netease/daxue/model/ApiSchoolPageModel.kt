/*
 * Pairs a nullable list of nullable School entries with a nullable totalHits count.
 */
package com.netease.daxue.model

data class ApiSchoolPageModel(
    val result: MutableList<School?>? = null,
    val totalHits: Int? = null
) : BaseModel()

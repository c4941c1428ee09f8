/*
 * Pairs an optional, read-only free trial count with a batch list whose entries may themselves be
 * null.
 */
package com.netease.daxue.model

data class FreeTrialNum(
    val batchList: MutableList<String?>? = null,
    val freeTrialNum: Int? = null
): BaseModel()

/*
 * Mutable batch-line record: nullable text fields default to null, both flags to false.
 */
package com.netease.daxue.model

data class BatchLineInfoModel(
    var batchLineDesc: String? = null,
    var batchName: String? = null,
    var classify: String? = null,
    var isDefaultBatch: Boolean = false,
    var isSelect: Boolean = false,
): BaseModel()

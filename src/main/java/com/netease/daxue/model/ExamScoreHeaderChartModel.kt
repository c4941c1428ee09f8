/*
 * Mutable chart point with integer x and y, both defaulting to zero.
 */
package com.netease.daxue.model

data class ExamScoreHeaderChartModel(
    var x: Int = 0,
    var y: Int = 0,
): BaseModel()

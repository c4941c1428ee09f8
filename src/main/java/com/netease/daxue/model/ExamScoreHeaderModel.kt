/*
 * Carries a score summary with chart entries, rank data, a same-score count and point coordinates.
 */
package com.netease.daxue.model

/**
 * Every field is mutable and defaults to null, so any subset may be set.
 */
data class ExamScoreHeaderModel (
    var chartList: List<ExamScoreHeaderChartModel>? = null,
    var objectSelect: String? = null,
    var pointX: Int? = null,
    var pointY: Int? = null,
    var rankPercent: Float? = null,
    var rankRegion: String? = null,
    var sameScoreNum: Int? = null,
    var score: String? = null,
    var userId: Long? = null,
    var year: Int? = null,
    var desc: String? = null,
): BaseModel()

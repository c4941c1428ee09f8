/*
 * Carries a score table for one province, classify and year, with string lists of the available
 * years, classifies and scores.
 */
package com.netease.daxue.model

/**
 * Every field defaults to null, and the lists are MutableList so their entries can change in
 * place.
 */
data class ExamScoreListModel(
    var classify: Int? = null,
    var classifyList: MutableList<String>? = null,
    var classifyName: String? = null,
    var highLightLine: Int? = null,
    var list: MutableList<ScoreModel>? = null,
    var provinceCode: String? = null,
    var provinceName: String? = null,
    var scoreList: MutableList<String>? = null,
    var year: Int? = null,
    var yearList: MutableList<String>? = null
): BaseModel()

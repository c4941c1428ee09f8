package com.netease.daxue.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * Fields default to Compose state holders, so composables reading them recompose on change; the
 * read-only-typed lists start as snapshot state lists.
 */
data class SubjectRequestModel(
    var provinceInfo: MutableState<ProvinceInfo?> = mutableStateOf(null),
    var provinceInfoList: List<ProvinceInfo>? = mutableStateListOf(),
    val requireList: List<Subject> = mutableStateListOf(),
    val optionList: List<Subject> = mutableStateListOf(),
    var score: MutableState<String> = mutableStateOf(""),
    var batch: MutableState<BatchLineInfoModel?> = mutableStateOf(null),
    var directionList: List<BatchLineInfoModel> = mutableStateListOf(),
) : BaseModel()

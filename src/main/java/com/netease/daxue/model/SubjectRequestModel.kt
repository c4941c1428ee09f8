package com.netease.daxue.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * Fields default to Compose state holders, so composables reading them recompose on change; the
 * lists start as snapshot state lists and are edited in place.
 */
data class SubjectRequestModel(
    var provinceInfo: MutableState<ProvinceInfo?> = mutableStateOf(null),
    var provinceInfoList: MutableList<ProvinceInfo>? = mutableStateListOf(),
    val requireList: MutableList<Subject> = mutableStateListOf(),
    val optionList: MutableList<Subject> = mutableStateListOf(),
    var score: MutableState<String> = mutableStateOf(""),
    var batch: MutableState<BatchLineInfoModel?> = mutableStateOf(null),
    var directionList: MutableList<BatchLineInfoModel> = mutableStateListOf(),
) : BaseModel()

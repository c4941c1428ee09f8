package com.netease.daxue.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.HashMap

/**
 *  省份信息
 */
data class ProvinceInfo(
    var gKPolicy: Int? = null,
    var gKPolicyName: String? = null,
    var highestScore: Int? = null,
    var isCurrentProvince: Boolean? = null,
    var provinceCode: String? = null,
    var provinceName: String? = null,
    var isSorePublish: Boolean? = null,
    var optional: List<Subject>? = null,
    var required: List<Subject>? = null,
    var batchLineInfo: HashMap<String,List<BatchLineInfoModel>>? = null,
    var isSelect: MutableState<Boolean> = mutableStateOf(false) //是否被选中
) : BaseModel()

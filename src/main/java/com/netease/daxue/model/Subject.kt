package com.netease.daxue.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.SerializedName

/**
 * 单科实体类
 */
data class Subject(
    @SerializedName(value = "objectCode") var subjectCode: Int? = null,
    @SerializedName(value = "objectName") var subjectName: String? = null,
    var batchKey: String = "",
    var isSelect: MutableState<Boolean> = mutableStateOf(false)
) : BaseModel()

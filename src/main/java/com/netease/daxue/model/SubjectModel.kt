package com.netease.daxue.model

import com.google.gson.annotations.SerializedName

/**
 * 科目实体类
 */
class SubjectModel(
    var batch: String? = null,
    var direction: Int? = null,
    @SerializedName(value = "objectList")
    var subjectList: List<Subject>? = null,
    var provinceInfo: ProvinceInfo? = null,
    var provinceInfoList: List<ProvinceInfo>? = null,
    var score: Int? = null,
    var updateCountLess: Int? = null,
    var userId: Int? = null,
    var year: Int? = null,
    var subjectListStr: String = ""
) : BaseModel()

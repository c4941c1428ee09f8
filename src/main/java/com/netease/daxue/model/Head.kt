/*
 * Holds one header image record as nullable fields, each defaulting to null so any subset can be
 * given; it extends BaseModel.
 */
package com.netease.daxue.model

data class Head(
    val backImageUrl: String? = null,
    val createTime: Long? = null,
    val description: String? = null,
    val headImageStatus: String? = null,
    val headImageType: String? = null,
    val headImgGroup: Int? = null,
    val headImgId: Int? = null,
    val headImgLocation: Int? = null,
    val imgUrl: String? = null,
    val redirectUrl: String? = null,
    val updateTime: Long? = null
) : BaseModel()

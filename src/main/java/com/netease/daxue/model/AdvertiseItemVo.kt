/*
 * Holds one advertisement entry; every field is nullable and defaults to null.
 */
package com.netease.daxue.model

data class AdvertiseItemVo(
    var content: String? = null,
    var imgUrl: String? = null,
    var linkContent: String? = null,
    var linkType: Int? = null,
    var position: Int? = null
) : BaseModel()

/*
 * Holds one recommendation entry's image, index, name, tip text and link type and URL.
 */
package com.netease.daxue.model

/**
 * Every property is nullable and defaults to null, so absent values stay null.
 */
data class SpecialRecommend(
    val image: String? = null,
    val index: Int? = null,
    val name: String? = null,
    val nameTips: String? = null,
    val linkType: String? = null,
    val linkUrl: String? = null,
) : BaseModel()

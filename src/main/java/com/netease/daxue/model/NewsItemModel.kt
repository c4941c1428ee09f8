/*
 * Holds one news item as a data class; every field is nullable and defaults to null, so partially
 * filled items still construct.
 */
package com.netease.daxue.model

data class NewsItemModel(
    val docId: String? = null,//新闻id
    val id: Int? = null,
    val imgsrc: String? = null,//图片
    val nickname: String? = null,
    val ptime: String? = null,//新闻时间
    val source: String? = null,
    val title: String? = null,//新闻标题
    val url: String? = null,//新闻link
    val focusId: Long? = null
) : BaseModel()

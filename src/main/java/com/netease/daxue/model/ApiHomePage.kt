/*
 * Groups home page data, namely advertisements, news items, config, topics, special
 * recommendations and user objects. Every field is nullable, and each list may also hold null
 * entries.
 */
package com.netease.daxue.model

data class ApiHomePage(
    val advertiseVos: MutableList<AdvertiseItemVo?>? = null,
    val cmsDocList: MutableList<NewsItemModel?>? = null,
    val config: Config? = null,
    val indexTopic: MutableList<String?>? = null,
    val specialRecommend: MutableList<SpecialRecommend?>? = null,
    val userSelectObject: UserSelectObject? = null,
    val indexUserVo: IndexUserVo? = null
) : BaseModel()

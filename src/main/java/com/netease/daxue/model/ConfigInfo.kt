/*
 * Three nullable strings without defaults, so every construction must supply all three.
 */
package com.netease.daxue.model

data class ConfigInfo(
    val leagueMatch_cms_doc: String?,
    val nano_basketball_live_param: String?,
    val nano_live_param: String?
): BaseModel()

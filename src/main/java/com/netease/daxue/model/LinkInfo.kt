/*
 * Carries two optional strings, _rec_name and _rec_key, plus the constant key LINK_INFO.
 */
package com.netease.daxue.model

data class LinkInfo(
    val _rec_name: String? = null,
    val _rec_key: String? = null
) : BaseModel() {
    companion object {
        const val LINK_INFO = "LinkInfo"
    }
}

/*
 * Mutable share payload; every field defaults to zero or null, so a partial payload still builds.
 */
package com.netease.daxue.share

import com.netease.daxue.model.BaseModel

data class ShareFromWebModel(
    var type: Int = 0,
    var shareType: Int = 0,
    var imageType: Int = 0,
    var image: String? = null,
    var title: String? = null,
    var content: String? = null,
    var webpageUrl: String? = null
): BaseModel()

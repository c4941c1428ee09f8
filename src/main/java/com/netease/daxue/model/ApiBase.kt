/*
 * Generic wrapper pairing a nullable payload with a code (default -1) and a message.
 */
package com.netease.daxue.model

data class ApiBase<out Data>(
    val code: Int = -1,
    val data: Data? = null,
    val message: String? = null
) : BaseModel()

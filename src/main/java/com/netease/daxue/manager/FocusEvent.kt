/*
 * Event data with an optional type, id and state, all defaulting to null.
 */
package com.netease.daxue.manager

import com.netease.daxue.model.BaseModel

data class FocusEvent(
    val type: Int? = null,
    val id: String? = null,
    val state: Boolean? = null
) : BaseModel()

/*
 * Immutable holder for a title and two button labels, all optional.
 */
package com.netease.daxue.model

data class Config(
    val buttonName: String? = null,
    val buttonNameSmall: String? = null,
    val title: String? = null,
): BaseModel()

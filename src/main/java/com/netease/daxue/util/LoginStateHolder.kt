/*
 * Process-wide observable login flag that starts as true until a collector-visible update sets it
 * false.
 */
package com.netease.daxue.util

import kotlinx.coroutines.flow.MutableStateFlow

object LoginStateHolder {
    val loginState = MutableStateFlow(true)
}

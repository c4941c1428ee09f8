/*
 * Start hook for the info flow; it does nothing before collection.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

internal val MessageInfoOnStart: suspend FlowCollector<ApiBase<Int>>.() -> Unit = {}

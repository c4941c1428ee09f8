/*
 * Completion hook for the info flow; it ignores any Throwable.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

internal val MessageInfoOnCompletion: suspend FlowCollector<ApiBase<Int>>.(Throwable?) -> Unit = {}

/*
 * Completion hook for the load-more flow; it runs on success or failure and does nothing.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.MessageModel
import kotlinx.coroutines.flow.FlowCollector

internal val LoadMoreOnCompletion: suspend FlowCollector<ApiBase<List<MessageModel>>>.(Throwable?) -> Unit =
    {}

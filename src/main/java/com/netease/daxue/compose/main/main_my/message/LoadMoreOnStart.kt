/*
 * Builds, for a given vm, the onStart hook that sets loadMoreStatus to Loading before the
 * load-more request is collected.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.MessageModel
import kotlinx.coroutines.flow.FlowCollector

internal val LoadMoreOnStart: (MessageVM) -> suspend FlowCollector<ApiBase<List<MessageModel>>>.() -> Unit =
    { vm ->
        { vm.loadMoreStatus.value = LoadMoreStatus.Loading }
    }

/*
 * Fetches the dialog list through ApiFlows and collects each response with DialogListCollector,
 * which adds successful data to DialogListCache.
 */
package com.netease.daxue.manager.dialog

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.DialogModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

object DialogListRequest {
    suspend fun requestDialogList() {
        ApiFlows.requestFlow { ApiFlows.getApiService().getDialogList() }
            .onStart {
            }
            .onCompletion {
            }
            .collect(DialogListCollector)
    }

    object DialogListCollector : FlowCollector<ApiBase<List<DialogModel>>> {
        override suspend fun emit(value: ApiBase<List<DialogModel>>) {
            // Responses with any other code, or with null data, are dropped without touching the
            // cache.
            if (value.code == 200) {
                value.data?.let {
                    // Appends rather than replaces, so each successful call adds onto the entries
                    // stored by earlier calls.
                    DialogListCache.dialogs.addAll(it)
                }
            }
        }
    }
}

/*
 * Fetches dialogs for a timing value from the API service and appends them to a Compose snapshot
 * list, which recomposes observers. getDialogListFromService collects the request flow into
 * DialogCollector, which filters responses.
 */
package com.netease.daxue.manager.dialog

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.DialogModel
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 *
 * 描述: 对话框加载管理器
 *
 */
class DialogListLoader {
    /**
     * Suspends until the flow finishes, so it must be called from a coroutine.
     */
    suspend fun getDialogListFromService(timing: Int, showList: SnapshotStateList<DialogModel>) {
        requestFlow { getApiService().getDialogListByTiming(timing) }
            .onStart {
                // 请求开始
            }
            .onCompletion { throwable ->
                // 请求结束
            }
            .collect(DialogCollector(showList))
    }

    class DialogCollector(private val showList: SnapshotStateList<DialogModel>) :
        FlowCollector<ApiBase<List<DialogModel>>> {
        override suspend fun emit(value: ApiBase<List<DialogModel>>) {
            val data = value.data
            // A non-200 code or null data leaves showList unchanged.
            if (value.code == 200 && data != null) {
                // Appends without clearing, so repeated calls can add duplicates.
                showList.addAll(data)
            }
        }
    }
}

/*
 * On 200 it replaces SwitchCache.switchConfig, persists it under the key SwitchCache loads from,
 * and reapplies the collection flag. On -1 or any other code it reports an error to
 * LoginCallbacks.listener and shows a toast.
 */
package com.netease.daxue.manager

import com.netease.core.util.DataStoreUtil
import com.netease.core.util.ToastUtils
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.ApiSwitchBase
import kotlinx.coroutines.flow.FlowCollector
import util.JsonUtils

object SwitchResultCollector: FlowCollector<ApiBase<ApiSwitchBase>> {
    override suspend fun emit(value: ApiBase<ApiSwitchBase>) {
        when (value.code) {
            200 -> {
                // A null data value also replaces the config, which then leaves collection off.
                SwitchCache.switchConfig = value.data
                DataStoreUtil.setString("SwitchManager",JsonUtils.toJson(SwitchCache.switchConfig))
                SwitchCache.applyCollectSetting()
            }

            -1 -> {
                LoginCallbacks.listener?.onError()
                ToastUtils.showToast("网络连接问题，请稍后再试")
            }

            else -> {
                LoginCallbacks.listener?.onError()
                // No toast is shown when the message is null.
                value.message?.let { ToastUtils.showToast(it) }
            }
        }
    }

}

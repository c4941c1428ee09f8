/*
 * Reacts to each emitted API result by its code: 200 refreshes user info and shows a success
 * toast, while any other code shows a failure toast.
 */
package com.netease.daxue.compose.main.main_my

import com.netease.core.util.ToastUtils
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

object UpdateExamYearCollector: FlowCollector<ApiBase<Any>> {
    override suspend fun emit(value: ApiBase<Any>) {
        // Only exactly 200 counts as success, so any other code takes the failure branch.
        if (value.code == 200) {
            UserManager.refreshUserInfo()
            ToastUtils.showToast("修改成功")
        } else {
            ToastUtils.showToast("修改失败，请稍后重试")
        }
    }
}

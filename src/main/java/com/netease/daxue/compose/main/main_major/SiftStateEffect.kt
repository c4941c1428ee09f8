/*
 * Runs only while the ViewModel is loading. It sets the sift state from the current user, with no
 * user counting as false.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import com.netease.daxue.manager.UserManager

/**
 * loading 为 true 时，按用户是否已选科更新筛选状态；
 * 筛选参数未变化时直接刷新
 */
suspend fun SiftStateEffect(vm: MajorVM, siftState: MutableState<Boolean>) {
    if (vm.loading.value) {
        val user = UserManager.getUser()
        siftState.value = user?.hasSelectObject ?: false
        // Example: a user with selected subjects yields "true". If sift already holds "true", the
        // refresh call is made instead.
        if (vm.searchParams["sift"] != siftState.value.toString()) {
            vm.searchParams["sift"] = siftState.value.toString()
        } else {
            vm.refresh(vm.searchParams)
        }
    }
}

/*
 * Sends the number and code to the bind-mobile endpoint through ApiFlows, setting vm.loadingState
 * true on start and false on completion. A 200 response saves the phone onto the cached user,
 * launches UserInfoCoroutine on the IO dispatcher and sets the logged_on flag. Any other code sets
 * step 6 and toasts the server message.
 */
package com.netease.daxue.compose.login

import com.netease.core.util.DataStoreUtil
import com.netease.core.util.ToastUtils
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class BindMobileAction(
    private val number: String,
    private val code: String,
    private val vm: LoginVM,
) {

    suspend fun run() {
        ApiFlows.requestFlow {
            ApiFlows.getApiService().bindMobile(number, code)
        }
            .onStart { vm.loadingState.value = true }
            .onCompletion { vm.loadingState.value = false }
            .collect { base ->
                if (base.code == 200) {
                    val current = UserManager.getUser()
                    // When no user is cached, current is null and saveUser receives null.
                    UserManager.saveUser(current?.copy(phone = number))
                    // The run block writes the flag right after launch returns, without waiting
                    // for the launched job.
                    CoroutineScope(Dispatchers.IO).launch(block = UserInfoCoroutine(vm)).run {
                        DataStoreUtil.setBoolean("logged_on", true)
                    }
                } else {
                    vm.stepState.value = 6
                    ToastUtils.showToast(base.message.toString())
                }
            }
    }

}

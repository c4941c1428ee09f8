/*
 * Holds the login step, which starts at -1, and a loading flag as state flows that callbacks and
 * actions write to.
 */
package com.netease.daxue.compose.login

import androidx.lifecycle.ViewModel
import com.netease.daxue.model.UserModel
import kotlinx.coroutines.flow.MutableStateFlow

class LoginVM : ViewModel() {
    val stepState = MutableStateFlow(-1)
    val loadingState = MutableStateFlow(false)

    companion object {
        @JvmStatic
        fun updateStepFromUser(vm: LoginVM, model: UserModel?) {
            // A null model leaves the step unchanged. Otherwise the step becomes 5 when
            // hasSelectObject is true, and 8 when it is false or null.
            model?.let {
                val selected = it.hasSelectObject == true
                vm.stepState.value = if (selected) 5 else 8
            }
        }
    }
}

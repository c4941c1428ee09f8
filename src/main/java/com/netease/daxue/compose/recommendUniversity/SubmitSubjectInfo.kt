/*
 * Sends the province code, subject choice, score and batch to the API, then acts on the response.
 * A 200 code sets the view model's submitSuccess flag and refreshes user info. Any other code
 * shows the response message as a toast.
 */
package com.netease.daxue.compose.recommendUniversity

import com.netease.core.util.ToastUtils
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class SubmitSubjectInfo(private val vm: ScoreCollectVM) {
    suspend operator fun invoke(
        provinceCode:String,
        `object`:String,
        score:String,
        batch:String,
    ) {
        ApiFlows.requestFlow {
            ApiFlows.getApiService().addUserObject(
                provinceCode,
                `object`,
                score,
                batch,
            )
        }
            .onStart { }
            .onCompletion { }
            .collect {
                if (it.code == 200) {
                    // The flag is set before the user-info refresh is called, so it stays set even
                    // if that refresh throws.
                    vm.submitSuccess.value=true
                    UserManager.refreshUserInfo()
                } else {
                    ToastUtils.showToast(it.message.toString())
                }
            }
    }
}

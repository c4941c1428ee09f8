/*
 * Submits feedback text as a multipart form. submit wraps the request in ApiFlows.requestFlow and
 * sets the view model's submitting flag to true on start and false on completion. It passes each
 * response to FeedbackResultCollector, which shows a toast and writes Success or Failed into
 * requestStatus.
 */
package com.netease.daxue.compose.main.main_my.feedback

import com.netease.core.util.ToastUtils
import com.netease.daxue.app.RequestStatus
import com.netease.daxue.model.ApiBase
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import okhttp3.MultipartBody

class FeedbackSubmit(val vm: FeedbackVM) {

    object SubmitFeedbackRequest {
        suspend fun send(content: String): ApiBase<Any> {
            val service = ApiFlows.getApiService()
            // The text travels as a single form part named content.
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("content", content)
                .build()
            return service.sendCoupleBackMessage(body)
        }
    }

    class FeedbackResultCollector(private val vm: FeedbackVM) : FlowCollector<ApiBase<Any>> {
        override suspend fun emit(value: ApiBase<Any>) {
            // Codes other than 200 and -1 show no toast and leave requestStatus unchanged.
            when (value.code) {
                200 -> {
                    ToastUtils.showToast("感谢您的反馈")
                    vm.requestStatus.value = RequestStatus.Success
                }
                -1 -> {
                    // If message is null, toString yields the text "null".
                    ToastUtils.showToast(value.message.toString())
                    vm.requestStatus.value = RequestStatus.Failed
                }
            }
        }
    }

    /**
     * onCompletion also runs when the flow fails or is cancelled, so submitting is reset in those
     * cases too.
     */
    suspend fun submit(content: String) {
        ApiFlows
            .requestFlow { SubmitFeedbackRequest.send(content) }
            .onStart { vm.submitting.value = true }
            .onCompletion { vm.submitting.value = false }
            .collect(FeedbackResultCollector(vm))
    }

}

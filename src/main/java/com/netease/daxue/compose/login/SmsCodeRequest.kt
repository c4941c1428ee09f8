/*
 * Asks the API service obtained through ApiFlows to send a code to the stored number, and returns
 * the wrapped response to the flow.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService

/**
 * 短信验证码请求
 *
 * 调用 ApiService.sendMobileCode 接口。
 */
class SmsCodeRequest(private val number: String) :
    suspend (ApiService) -> ApiBase<Any> {

    override suspend fun invoke(api: ApiService): ApiBase<Any> {
        return ApiFlows.getApiService().sendMobileCode(number)
    }
}

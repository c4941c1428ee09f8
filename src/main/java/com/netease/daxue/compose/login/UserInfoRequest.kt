/*
 * Fetches the current user's info from the API service obtained through ApiFlows, and returns the
 * wrapped response to the flow.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService

/**
 * 获取用户信息请求
 *
 * 调用 ApiService.getUserInfo()
 */
class UserInfoRequest : suspend (ApiService) -> ApiBase<UserModel> {

    override suspend fun invoke(api: ApiService): ApiBase<UserModel> {
        return ApiFlows.getApiService().getUserInfo()
    }
}

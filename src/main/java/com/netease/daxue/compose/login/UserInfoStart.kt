/*
 * Start hook for the user-info flow that does nothing, so no loading state changes when this
 * request begins.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 拉取用户信息开始时的回调，不做任何处理
 */
class UserInfoStart : suspend (FlowCollector<ApiBase<UserModel>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ApiBase<UserModel>>) {
    }
}
